/*
 * Folder picker that starts at the external storage root. Each call to show lists the folder's
 * visible sub-folders, with a ".." row first when the parent can be read. Tapping a row calls show
 * again, and OK returns the folder now shown as a file Uri with RESULT_OK.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the folder photos are saved to: the user walks the folders of the shared storage (".."
 * goes up) and confirms; the folder comes back as a file Uri.
 */
public class SelectFolderActivity extends AppCompatActivity {

    /**
     * The folder currently listed; it is what OK returns.
     */
    private File mCurrent;
    /**
     * Runs parallel to the adapter rows, so list position n maps to mChildren.get(n). Both must
     * always be filled and cleared together.
     */
    private final List<File> mChildren = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectFolderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button select = new Button(this);
        select.setText(android.R.string.ok);
        ListView list = new ListView(this);
        root.addView(select);
        // A height of 0 with weight 1 makes the list fill the space below the button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> show(mChildren.get(position)));
        select.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mCurrent)));
            finish();
        });
        show(Environment.getExternalStorageDirectory());
    }

    /** Lists the sub-folders of dir, with the parent first when there is one. */
    void show(File dir) {
        mCurrent = dir;
        setTitle(dir.getAbsolutePath());
        mChildren.clear();
        mAdapter.clear();
        File parent = dir.getParentFile();
        // At the root, or when the parent can't be read, there is no ".." row, so position 0 is
        // the first sub-folder.
        if (parent != null && parent.canRead()) {
            mChildren.add(parent);
            mAdapter.add("..");
        }
        // listFiles returns null when the folder can't be read; the list then holds at most "..".
        File[] dirs = dir.listFiles(File::isDirectory);
        if (dirs != null) {
            // File ordering compares path names, so on Android the folders come out in
            // case-sensitive name order.
            Arrays.sort(dirs);
            for (File d : dirs) {
                // Hidden folders, such as dot-named ones, are left out of the list.
                if (!d.isHidden()) {
                    mChildren.add(d);
                    mAdapter.add(d.getName());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
