/*
 * Runnable posted by PaintingsViewAdapter.setEntities that calls the owning activity's
 * playVideoAnd$ when the pager runs it.
 */
package com.android.camera.adapter;

final class PlayVideoTask implements Runnable {
    final PaintingsViewAdapter owner;

    PlayVideoTask(PaintingsViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.playVideoAnd$();
    }
}
