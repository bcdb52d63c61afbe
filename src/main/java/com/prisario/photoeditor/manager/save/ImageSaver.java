/*
 * Writes bitmaps out as JPEG or PNG images and reports the outcome through callbacks.
 * createSaveInfo derives the name, MIME type, size, time and folder. A SaveTarget is then picked:
 * MediaStoreTarget on Android R and later without full storage access, FileTarget otherwise. The
 * bitmap is compressed into the target's stream and finish is called either way.
 * saveMultiFitPhotos composes each listed photo on a square canvas before saving it the same way,
 * and buildContentValues and buildPhoto turn a SaveInfo into MediaStore values and a Photo entity.
 */
package com.prisario.photoeditor.manager.save;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.DateFormats;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;
import com.lb.library.StorageUtils;
import com.lb.library.StringUtils;

import media.ExportUtils;
import transformation.BlurTransformation;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageSaver {

    /**
     * Uses the same API-level and storage-access test as the save paths, so a row gets
     * RELATIVE_PATH exactly when the image goes through MediaStoreTarget, and the absolute DATA
     * path otherwise. All three date columns receive the same time value.
     */
    public static ContentValues buildContentValues(SaveInfo saveInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, saveInfo.getName());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, saveInfo.getMimeType());
        contentValues.put(MediaStore.Images.Media.WIDTH, saveInfo.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, saveInfo.getHeight());
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, saveInfo.getTime());
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, saveInfo.getTime());
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, saveInfo.getTime());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, saveInfo.getRelativePath());
        } else {
            contentValues.put(MediaStore.Images.Media.DATA, saveInfo.getPath());
        }
        return contentValues;
    }

    /**
     * Id and bucket id are hash codes of the lower-cased path and folder, so paths that differ
     * only in letter case get the same ids. The bucket name is the last segment of the folder.
     */
    public static Photo buildPhoto(SaveInfo saveInfo) {
        Photo photo = new Photo();
        photo.setId(saveInfo.getPath().toLowerCase().hashCode());
        photo.setData(saveInfo.getPath());
        photo.setDateTaken(saveInfo.getTime());
        photo.setLastModify(saveInfo.getTime());
        photo.setBucketId(saveInfo.getFolder().toLowerCase().hashCode());
        photo.setBucketName(new File(saveInfo.getFolder()).getName());
        photo.setWidth(saveInfo.getWidth());
        photo.setHeight(saveInfo.getHeight());
        return photo;
    }

    // Path of the folder relative to the storage root it lies on, or Pictures if none matches
    private static String getRelativePath(Context context, String saveFolder) {
        String result = null;
        List<String> storageList = StorageUtils.getStoragePaths(context);
        for (String string : storageList) {
            // The separator is appended so a root matches only whole folder names: root
            // /storage/emulated/0 with folder /storage/emulated/0/Pictures/Edit gives
            // Pictures/Edit. When several roots match, the last one in the list wins.
            string = string + File.separator;
            if (saveFolder.startsWith(string)) {
                result = saveFolder.substring(string.length());
            }
        }
        return result == null ? Environment.DIRECTORY_PICTURES : result;
    }

    /**
     * The name is the formatted current time plus the extension, with "_" and the index before the
     * extension when index is non-empty, so index "3" with png gives <time>_3.png. A null folder
     * falls back to the AppSettings folder, and a missing folder is created first.
     */
    private static SaveInfo createSaveInfo(Context context, Bitmap bitmap, String saveFolder, String extension, String index) {
        long time = System.currentTimeMillis();
        String name = DateFormats.getFormat().format(time);
        if (StringUtils.isEmpty(index)) {
            name = name + "." + extension;
        } else {
            name = name + "_" + index + "." + extension;
        }

        if (saveFolder == null) {
            saveFolder = AppSettings.getInstance().getSaveFolder();
        }

        if (!new File(saveFolder).exists()) {
            new File(saveFolder).mkdirs();
        }

        String saveName = saveFolder + "/" + name;
        SaveInfo saveInfo = new SaveInfo();
        saveInfo.setName(name);
        // Only the first two entries of ExportUtils.EXTENSIONS map to image/jpeg; any other
        // extension is labeled image/png, which matches the compress format chosen in the save
        // methods.
        saveInfo.setMimeType(extension.equals(ExportUtils.EXTENSIONS[0]) || extension.equals(ExportUtils.EXTENSIONS[1]) ? "image/jpeg" : "image/png");
        saveInfo.setWidth(bitmap.getWidth());
        saveInfo.setHeight(bitmap.getHeight());
        saveInfo.setTime(time);
        saveInfo.setFolder(saveFolder);
        saveInfo.setPath(saveName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
            saveInfo.setRelativePath(getRelativePath(context, saveFolder));
        }
        return saveInfo;
    }

    /**
     * Legacy external storage or the all-files grant makes the save methods write absolute paths
     * through FileTarget instead of going through MediaStore.
     */
    public static boolean hasFullStorageAccess() {
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    /**
     * Reports only through the callback, on the calling thread. If external storage is not
     * mounted, it reports false with a null path before any SaveInfo is built. Quality 100 is
     * passed to compress, and PNG ignores it.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String saveFolder, String extension, final SaveCallback saveCallback) {
        boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!canWrite) {
            saveCallback.onSaveResult(false, null);
            return;
        }
        SaveInfo saveInfo = createSaveInfo(context, bitmap, saveFolder, extension, null);
        SaveTarget saveTarget;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
            saveTarget = new MediaStoreTarget(saveInfo);
        } else {
            saveTarget = new FileTarget(saveInfo);
        }

        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = saveTarget.openStream();
            if (outputStream != null) {
                success = bitmap.compress(extension.equals(ExportUtils.EXTENSIONS[0]) || extension.equals(ExportUtils.EXTENSIONS[1]) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // finish runs on every path, even with a null stream, and is told whether the write
        // succeeded. The callback gets the intended path even when success is false.
        saveTarget.finish(outputStream, success);
        saveCallback.onSaveResult(success, saveInfo.getPath());
    }

    /**
     * Uses blocking Glide submit().get() loads, so it must run off the main thread. Each photo
     * becomes one outputSize square drawn in this order: base fill, background, shadow, photo,
     * border, frame. The callback gets null on unmounted storage, and otherwise the list of
     * written paths.
     */
    public static void saveMultiFitPhotos(Activity activity, List<MultiFitPhoto> multiFitPhotos, String saveFolder, MultiFitConfigure configure, MultiSaveCallback saveCallback) {
        boolean canWrite = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!canWrite) {
            saveCallback.onSaveResult(false, null);
            return;
        }
        ArrayList<String> saveNames = new ArrayList<>();
        int outputSize = AppSettings.getInstance().getOutputSize();
        // Kept across iterations; cleared after a photo has been drawn and saved
        Object object = null;
        Bitmap imageBitmap = null;
        for (int i = 0; i < multiFitPhotos.size(); i++) {
            MultiFitPhoto multiFitPhoto = multiFitPhotos.get(i);
            String extension = ExportUtils.getFileExtension(multiFitPhoto.getPhoto().getData());
            Bitmap bitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // With the third extension, the ARGB canvas is left transparent instead of being
            // filled white.
            if (!extension.equals(ExportUtils.EXTENSIONS[2])) {
                canvas.drawColor(Color.WHITE);
            }
            if (!configure.isSameBg()) {
                try {
                    // When backgrounds differ per photo, each one is that photo's own image scaled
                    // to 560×560 and blurred. If loading fails, object is null.
                    object = null;
                    object = Glide.with(activity).asBitmap().override(560, 560).transform(new BlurTransformation(configure.getImageBlurProgress())).load(multiFitPhoto.getRealPath()).submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                object = configure.getBgObject();
            }
            // A null background skips the photo entirely: nothing is drawn or saved, yet i still
            // advances, so that index never appears in a name.
            if (object != null) {
                // An Integer fills a color, a Drawable is stretched over the canvas, a Shader
                // paints a full-canvas rect and a Bitmap is placed by configure's matrix. Any
                // other type adds nothing.
                if (object instanceof Integer) {
                    canvas.drawColor((Integer) object);
                } else if (object instanceof Drawable) {
                    Drawable drawable = (Drawable) object;
                    drawable.setBounds(0, 0, outputSize, outputSize);
                    drawable.draw(canvas);
                } else if (object instanceof Shader) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader((Shader) object);
                    canvas.drawRect(0f, 0f, outputSize, outputSize, paint);
                } else if (object instanceof Bitmap) {
                    Bitmap bgBitmap = (Bitmap) object;
                    canvas.drawBitmap(bgBitmap, configure.getOutBgMatrix(bgBitmap, outputSize, outputSize), null);
                }

                try {
                    // The photo is loaded with its own transformation. A failed load leaves
                    // imageBitmap null, because it was cleared after the last save, and the photo
                    // is skipped.
                    imageBitmap = Glide.with(activity).asBitmap().load(multiFitPhoto.getRealPath()).override(outputSize / 2, 1).transform(multiFitPhoto.getTransformation()).submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (imageBitmap != null) {
                    // mapRect turns rectF into the photo's bounds on the canvas, which the shadow
                    // and border both use.
                    Matrix matrix = configure.getOutBitmapMatrix(imageBitmap, outputSize, outputSize);
                    RectF rectF = new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
                    matrix.mapRect(rectF);
                    if (configure.getShadowSize() > 0 && configure.getShadowOpacity() > 0) {
                        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        int shadowColor = configure.getShadowColor();
                        // Opacity is a percentage turned into an alpha byte, so 40 gives (int)(0.4
                        // × 255) = 102. The SOLID blur keeps the rect filled and adds a halo of
                        // shadow-size radius, and the photo drawn over the rect leaves that halo
                        // around it.
                        shadowColor = ColorUtils.setAlphaComponent(shadowColor, (int) (configure.getShadowOpacity() / 100f * 255));
                        shadowPaint.setColor(shadowColor);
                        MaskFilter maskFilter = new BlurMaskFilter(configure.getShadowSize(), BlurMaskFilter.Blur.SOLID);
                        shadowPaint.setMaskFilter(maskFilter);
                        canvas.drawRect(rectF, shadowPaint);
                    }
                    canvas.drawBitmap(imageBitmap, matrix, null);


                    int borderWidth = configure.getBorderWidthRatio();
                    if (borderWidth > 0) {
                        // Width is the ratio as a percentage of one twentieth of the output:
                        // outputSize 1080 and ratio 50 give 54 × 0.5 = 27 px. Insetting by half
                        // the width keeps the centered stroke inside the photo bounds.
                        int width = (int) (outputSize / 20f * borderWidth / 100f);
                        rectF.inset(width / 2f, width / 2f);

                        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        borderPaint.setStyle(Paint.Style.STROKE);
                        borderPaint.setColor(configure.getBorderColor());
                        borderPaint.setStrokeWidth(width);
                        canvas.drawRect(rectF, borderPaint);
                    }

                    if (configure.getFrame() != null) {
                        // A non-zero frame color draws a plain 24dp stroke around the whole
                        // canvas; otherwise the frame's drawable is used.
                        if (configure.getFrame().getColor() != 0) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            gradientDrawable.setStroke(DensityUtil.dp2px(activity, 24.0F), configure.getFrame().getColor());
                            gradientDrawable.setBounds(0, 0, outputSize, outputSize);
                            gradientDrawable.draw(canvas);
                        } else {
                            Drawable drawable = FrameDrawables.getDrawable(activity, configure.getFrame());
                            int[] size = FrameDrawables.getSize(activity, configure.getFrame());
                            // Draw the frame at its own size and scale it to cover the output canvas
                            float scale = outputSize / (float) outputSize > size[0] / (float) size[1] ? size[1] / (float) outputSize : size[0] / (float) outputSize;
                            // outputSize/outputSize is 1, so scale follows the frame's larger
                            // side. For size {600, 800} and outputSize 1200, scale is 800/1200,
                            // finalSize is 800, and the canvas scale of 1.5 draws it at 1200.
                            // restore then drops the scale.
                            int finalSize = (int) (outputSize * scale + 0.5f);
                            drawable.setBounds(0, 0, finalSize, finalSize);
                            canvas.save();
                            canvas.scale(1f / scale, 1f / scale);
                            drawable.draw(canvas);
                            canvas.restore();
                        }
                    }

                    SaveInfo saveInfo = createSaveInfo(activity, bitmap, saveFolder, extension, String.valueOf(i));
                    SaveTarget saveTarget;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
                        saveTarget = new MediaStoreTarget(saveInfo);
                    } else {
                        saveTarget = new FileTarget(saveInfo);
                    }

                    boolean success = false;
                    OutputStream outputStream = null;
                    try {
                        outputStream = saveTarget.openStream();
                        if (outputStream != null) {
                            success = bitmap.compress(extension.equals(ExportUtils.EXTENSIONS[0]) || extension.equals(ExportUtils.EXTENSIONS[1]) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    saveTarget.finish(outputStream, success);
                    // Only written paths are kept. A failed save still clears the reused state
                    // below and moves on to the next photo.
                    if (success) saveNames.add(saveInfo.getPath());
                    // Both are reset after a save, so a later failed load can't reuse this
                    // photo's background or image.
                    object = null;
                    imageBitmap = null;
                }
            }
        }
        saveCallback.onSaveResult(saveNames.size() != 0, saveNames);
    }
}
