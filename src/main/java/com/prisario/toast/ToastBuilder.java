package com.prisario.toast;

import android.content.Context;

/** What a toast shows (a text or a string resource) and where (ToastParams). */
public class ToastBuilder {

    final Context context;
    CharSequence text;
    int textRes;
    ToastParams params = new ToastParams();

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public ToastBuilder setParams(ToastParams params) {
        this.params = params;
        return this;
    }

    /** The text to show: the resource when one is set, else the plain text. */
    CharSequence getText() {
        return textRes != 0 ? context.getString(textRes) : text;
    }
}
