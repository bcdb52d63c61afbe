/*
 * Loads the puzzle's pictures. Photos and skins are decoded off the main thread (scaled down to
 * MAX_SIZE on their longer side, which is plenty for a collage cell), run through the photo's
 * transformation and handed to their target on the main thread; only the last load asked for a
 * target is delivered, so quick edits never show an older result. release drops the loads still
 * running when the editor closes. Icons and the saved image go into their ImageViews through Glide.
 */
package com.prisario.photoeditor.puzzle.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lb.library.image.ImageLoadCallback;
import com.lb.library.image.ImageTarget;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import executor.BackgroundExecutor;

public final class ImageLoader {
	/**
	 * Longest edge in pixels of a decoded photo or skin.
	 */
	static final int MAX_SIZE = 1024;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * The newest request of each target (or background view); older results are dropped.
	 */
	private static final Map<Object, Object> LATEST = new WeakHashMap<>();

	private ImageLoader() {
	}

	/**
	 * Decodes the photo at path, applies the transformation (when there is one) and gives it to
	 * the target; a photo that cannot be read gives null.
	 */
	public static void load(final ImageTarget target, final String path, final ImageTransformation transformation) {
		final Object request = startRequest(target);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(null, path);
				if (bitmap != null && transformation != null) {
					bitmap = transformation.apply(bitmap);
				}
				deliver(target, request, bitmap, target);
			}
		});
	}

	/**
	 * Shows the skin at path (a file, else an asset) as the view's background and tells the
	 * callback the bitmap, or null when it could not be read (the background then stays).
	 */
	public static void loadBackground(final View view, final String path, final ImageLoadCallback callback) {
		final Object request = startRequest(view);
		final Context context = view.getContext().getApplicationContext();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, path);
				deliver(view, request, bitmap, new ImageLoadCallback() {
					@Override
					public void onImageLoaded(Bitmap result) {
						if (result != null) {
							view.setBackground(new BitmapDrawable(view.getResources(), result));
						}
						if (callback != null) {
							callback.onImageLoaded(result);
						}
					}
				});
			}
		});
	}

	public static void loadResource(ImageView view, int resId) {
		Glide.with(view).load(resId).into(view);
	}

	/**
	 * An image file from the app's assets, such as a skin icon.
	 */
	public static void loadAsset(ImageView view, String assetPath) {
		Glide.with(view).load("file:///android_asset/" + assetPath).centerCrop().into(view);
	}

	/**
	 * A whole image file, scaled by the view's own scale type.
	 */
	public static void loadImage(ImageView view, String path) {
		if (path == null) {
			view.setImageDrawable(null);
			return;
		}
		Glide.with(view).load(new File(path)).into(view);
	}

	/**
	 * Forgets every pending load, so none of them reaches a view of a closed screen.
	 */
	public static void release() {
		synchronized (LATEST) {
			LATEST.clear();
		}
	}

	private static Object startRequest(Object key) {
		Object request = new Object();
		synchronized (LATEST) {
			LATEST.put(key, request);
		}
		return request;
	}

	private static void deliver(final Object key, final Object request, final Bitmap bitmap, final ImageLoadCallback callback) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				synchronized (LATEST) {
					if (LATEST.get(key) != request) {
						return;
					}
					LATEST.remove(key);
				}
				callback.onImageLoaded(bitmap);
			}
		});
	}

	/**
	 * Reads the file at path, or with a context the asset of that name when no such file exists,
	 * sampled down by powers of two until its longer side is at most MAX_SIZE.
	 */
	static Bitmap decode(Context context, String path) {
		if (path == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			read(context, path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return read(context, path, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap read(Context context, String path, BitmapFactory.Options options) throws Exception {
		if (context == null || new File(path).exists()) {
			return BitmapFactory.decodeFile(path, options);
		}
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
