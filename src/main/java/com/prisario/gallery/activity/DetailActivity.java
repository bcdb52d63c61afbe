/*
 * openDetailActivity passes only the file paths in the intent, and onCreate reads them back into
 * one selectable text inside a scroll view. One path gets the per-file description and more than
 * one gets the summary. Every fact goes through line, which skips null values, so absent EXIF tags
 * simply drop out. An intent with no paths closes the screen at once.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the details of the selected files: for one file its name, path, size, date, resolution
 * and the camera's EXIF data; for several, their count and total size.
 */
public class DetailActivity extends Activity {
    private static final String EXTRA_PATHS = "paths";
    /**
     * These are the tags read for a single picture, shown in this order; a tag the file lacks
     * reads as null and is left out.
     */
    private static final String[] EXIF_TAGS = {ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_DATETIME_ORIGINAL};

    public static void openDetailActivity(Activity activity, List<ImageEntity> images) {
        ArrayList<String> paths = new ArrayList<>(images.size());
        for (ImageEntity image : images) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        TextView text = new TextView(this);
        // This converts 16 dp of padding to pixels; at a density of 2.0 it is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        text.setText(paths.size() == 1 ? describe(new File(paths.get(0))) : describe(paths));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    String describe(File file) {
        StringBuilder sb = new StringBuilder();
        line(sb, "Name", file.getName());
        line(sb, "Path", file.getAbsolutePath());
        line(sb, "Size", Formatter.formatFileSize(this, file.length()));
        // Date and time both come from lastModified and use the device's locale formats; a missing
        // file reports 0, which shows the epoch.
        line(sb, "Date", DateFormat.getDateFormat(this).format(new Date(file.lastModified())) + " "
                + DateFormat.getTimeFormat(this).format(new Date(file.lastModified())));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, to get width and height without loading pixels; outWidth is
        // not positive when the file can't be decoded as an image, so videos and other files skip
        // resolution and EXIF.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth > 0) {
            line(sb, "Resolution", bounds.outWidth + " x " + bounds.outHeight);
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                for (String tag : EXIF_TAGS) {
                    // The tag name itself is the label, so the output reads like "Make: value".
                    line(sb, tag, exif.getAttribute(tag));
                }
            } catch (IOException e) {
                // A file without readable EXIF shows the file facts only.
            }
        }
        return sb.toString();
    }

    private String describe(List<String> paths) {
        long total = 0;
        for (String path : paths) {
            // length() is 0 for a missing file, so such a path adds nothing to the total instead
            // of failing.
            total += new File(path).length();
        }
        StringBuilder sb = new StringBuilder();
        line(sb, "Files", String.valueOf(paths.size()));
        line(sb, "Size", Formatter.formatFileSize(this, total));
        return sb.toString();
    }

    /**
     * Missing values are left out.
     */
    private static void line(StringBuilder sb, String label, String value) {
        // Each kept entry is one "label: value" line ending in a newline.
        if (value != null) {
            sb.append(label).append(": ").append(value).append('\n');
        }
    }
}
