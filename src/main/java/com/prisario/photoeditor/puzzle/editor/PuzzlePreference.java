/*
 * Keeps the puzzle editor's settings in the private "preference_puzzle" shared preferences: a
 * stroke defaulting to 4, a tag defaulting to 0, the free-mode skin path defaulting to null, and
 * one template index per photo count. Every setter uses apply, so writes return at once and are
 * persisted asynchronously.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.content.SharedPreferences;

public final class PuzzlePreference {

    public PuzzlePreference(Context context) {
        mPrefence = context.getSharedPreferences("preference_puzzle", 0);
    }

    public final int getStroke() {
        return mPrefence.getInt("key_puzzle_stroke", 4);
    }

    public final void setStroke(int stroke) {
        mPrefence.edit().putInt("key_puzzle_stroke", stroke).apply();
    }

    public final int getTag() {
        return mPrefence.getInt("key_puzzle_tag", 0);
    }


    public final void setTag(int tag) {
        mPrefence.edit().putInt("key_puzzle_tag", tag).apply();
    }

    public final String getFreeSkin() {
        return mPrefence.getString("key_free_skin", null);
    }

    public final void setFreeSkin(String skin) {
        mPrefence.edit().putString("key_free_skin", skin).apply();
    }

    public final int getTemplateIndex(int count) {
        // The key includes the count, so each photo count keeps its own index. For example, count
        // 3 reads "key_template_index_3" and falls back to 0.
        return mPrefence.getInt(new StringBuilder("key_template_index_").append(count).toString(), 0);
    }

    public final void setTemplateIndex(int count, int index) {
        mPrefence.edit().putInt(new StringBuilder("key_template_index_")
                .append(count)
                .toString(), index)
                .apply();
    }

    private SharedPreferences mPrefence;
}
