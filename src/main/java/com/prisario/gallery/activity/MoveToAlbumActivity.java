/*
 * openMoveActivity packs the paths and the copy flag into the intent. onCreate lists the album
 * folder names, and a tap runs transfer on BackgroundExecutor. onTransferred then runs on the UI
 * thread, posts DataChangeEvent and closes the screen. transfer returns how many files arrived,
 * and any shortfall is shown as a count of failures over the total.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prisario.camera.gallery.dialog.AddToDialog;
import com.prisario.gallery.entity.ImageEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import events.DataChangeEvent;
import executor.BackgroundExecutor;

/**
 * Lists the albums (folders that hold media, and the folders under Pictures and DCIM) and copies
 * or moves the given files into the one picked; a copy is confirmed in AddToDialog, which can
 * make it a move. A file of the same name there is not replaced: the copy gets a number added.
 * When done, MediaStore is told and the gallery reloads.
 */
public class MoveToAlbumActivity extends Activity {
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_COPY = "copy";

    /**
     * This list is filled once in onCreate and matches the adapter's names by index, so list
     * position i is albums.get(i); the two must keep the same order.
     */
    private final List<File> albums = new ArrayList<>();

    public static void openMoveActivity(Activity activity, List<ImageEntity> images, boolean copy) {
        ArrayList<String> paths = new ArrayList<>(images.size());
        for (ImageEntity image : images) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent(activity, MoveToAlbumActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_COPY, copy);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        // A missing copy extra counts as a copy.
        final boolean copy = getIntent().getBooleanExtra(EXTRA_COPY, true);
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        albums.addAll(findAlbums());
        List<String> names = new ArrayList<>(albums.size());
        for (File album : albums) {
            names.add(album.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            final File target = albums.get(position);
            if (copy) {
                // A copy is confirmed first, and the dialog can turn it into a move.
                new AddToDialog(this, paths.size(), target.getName(),
                        isMove -> startTransfer(paths, target, !isMove)).show();
            } else {
                startTransfer(paths, target, false);
            }
        });
        setContentView(list);
        setTitle(copy ? android.R.string.copy : android.R.string.cut);
    }

    private void startTransfer(final List<String> paths, final File target, final boolean copy) {
        BackgroundExecutor.getInstance().execute(() -> {
            // This runs on a background thread; the count goes back to the UI thread, where the
            // toast, result and finish happen.
            final int done = transfer(getApplicationContext(), paths, target, copy);
            runOnUiThread(() -> onTransferred(done, paths.size()));
        });
    }

    private void onTransferred(int done, int total) {
        if (done < total) {
            // For example, 3 of 5 files done shows "2 / 5".
            Toast.makeText(this, (total - done) + " / " + total, Toast.LENGTH_SHORT).show();
        }
        // This is posted whatever the count, so the gallery reloads even after a partial or empty
        // transfer.
        EventBus.getDefault().post(new DataChangeEvent());
        setResult(RESULT_OK);
        finish();
    }

    private List<File> findAlbums() {
        // A TreeSet of File keeps the albums sorted by path and drops duplicates, since many media
        // rows share one parent folder.
        TreeSet<File> found = new TreeSet<>();
        String[] columns = {MediaStore.MediaColumns.DATA};
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor cursor = getContentResolver().query(uri, columns, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, and paths with no parent folder, are skipped.
                    if (path != null && new File(path).getParentFile() != null) {
                        found.add(new File(path).getParentFile());
                    }
                }
            } catch (RuntimeException e) {
                // No MediaStore: the standard folders below still count.
            }
        }
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // listFiles returns null when the folder is missing or can't be read, hence the check
            // below.
            File[] dirs = Environment.getExternalStoragePublicDirectory(type).listFiles(File::isDirectory);
            if (dirs != null) {
                for (File dir : dirs) {
                    found.add(dir);
                }
            }
        }
        return new ArrayList<>(found);
    }

    /**
     * Returns how many files arrived. A move renames the file, or copies and deletes it across
     * storage volumes; files already in the album are left as they are.
     */
    static int transfer(Context context, List<String> paths, File album, boolean copy) {
        int done = 0;
        List<String> changed = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            // Missing or non-regular files, and files already in the target album, are skipped and
            // don't count toward done.
            if (!source.isFile() || album.equals(source.getParentFile())) {
                continue;
            }
            // The free name is picked before any write, so an existing file in the album is never
            // overwritten.
            File target = freeName(album, source.getName());
            try {
                // A move tries a rename first; when renameTo returns false, for example across
                // storage volumes, it falls back to copy then delete. A copy always goes through
                // copyFile.
                if (copy || !source.renameTo(target)) {
                    copyFile(source, target);
                    // If the source can't be deleted after copying, the throw sends control to the
                    // catch below, which removes the new copy, so the file stays only where it
                    // was.
                    if (!copy && !source.delete()) {
                        throw new IOException("cannot delete " + source);
                    }
                }
                done++;
                changed.add(target.getAbsolutePath());
                // A move also reports the old path, so the scan drops its MediaStore entry.
                if (!copy) {
                    changed.add(source.getAbsolutePath());
                }
            } catch (IOException e) {
                // A failed file leaves no partial or duplicate copy in the album, and done is not
                // counted for it.
                target.delete();
            }
        }
        if (!changed.isEmpty()) {
            // One scan call covers every new and old path, so MediaStore picks up all the changes
            // together.
            MediaScannerConnection.scanFile(context, changed.toArray(new String[0]), null, null);
        }
        return done;
    }

    /**
     * name.jpg, then name_1.jpg, name_2.jpg... until the name is free.
     */
    private static File freeName(File album, String name) {
        File target = new File(album, name);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole as the base. For example, IMG.jpg with
        // IMG.jpg and IMG_1.jpg already present becomes IMG_2.jpg.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; target.exists(); i++) {
            target = new File(album, base + "_" + i + ext);
        }
        return target;
    }

    private static void copyFile(File source, File target) throws IOException {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            // The whole source is copied channel to channel, and both channels are closed by
            // try-with-resources even on failure.
            in.transferTo(0, in.size(), out);
        }
    }
}
