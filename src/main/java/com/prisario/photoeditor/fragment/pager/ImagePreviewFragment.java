/*
 * Shows the photo at the path in its arguments in an ImageView built in code, not inflated from a
 * layout. The view fills the page and fits the whole photo inside it with its aspect ratio kept.
 * Glide loads the photo and ties the load to this fragment's lifecycle.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of the picker's full-screen preview: the photo at the given path, fitted to the screen.
 */
public class ImagePreviewFragment extends Fragment {

    private static final String KEY_PATH = "key_path";

    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // requireArguments throws if the fragment was made without arguments, so instances should
        // come from create.
        Glide.with(this).load(requireArguments().getString(KEY_PATH)).into(imageView);
        return imageView;
    }
}
