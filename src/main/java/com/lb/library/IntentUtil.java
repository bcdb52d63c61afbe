package com.lb.library;

import android.content.Intent;

/**
 * A copy of an intent with its action, data, type, categories, extras and flags, so it can be
 * re-targeted without changing the original.
 */
public class IntentUtil {

    public static Intent copy(Intent intent) {
        return intent == null ? new Intent() : new Intent(intent);
    }
}
