/*
 * Runs an UnzipTask's callback, passing the task's zip path and list position to its listener.
 */
package com.prisario.camera.watermarks;

class PostUnzipRunnable implements Runnable {

    final UnzipTask outer;

    PostUnzipRunnable(UnzipTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.listener.unziped(outer.zipPath, outer.position);
    }
}
