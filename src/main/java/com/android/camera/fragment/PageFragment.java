/*
 * Builds a page that shows only its number: create keeps the zero-based position in the arguments,
 * which the platform restores when it recreates the fragment, and onCreateView shows it one-based.
 */
package com.android.camera.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One page of the old gallery's three-page pager, told apart by its position.
 */
public class PageFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    public static PageFragment create(int position) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public int getPosition() {
        // Without arguments the position is 0, which shows as page 1.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        // One-based label: position 0 shows 1, position 2 shows 3.
        view.setText(String.valueOf(getPosition() + 1));
        return view;
    }
}
