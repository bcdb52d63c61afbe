package com.lb.library.image;

import android.content.Context;

/**
 * The library's image loader set-up: init records the application and the default options that
 * loads started through the library use.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private Context mContext;
    private ImageOptions mDefaultOptions = new ImageOptions();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ImageOptions options) {
        mContext = context.getApplicationContext();
        mDefaultOptions = options;
    }

    public void init(Context context, ImageOptionsBuilder builder) {
        init(context, builder.build());
    }
}
