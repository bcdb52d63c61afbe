/*
 * Shows a saved puzzle image along with a list of apps that can receive it. open() starts the
 * screen with the image path in an extra. onCreate reads that path, loads the image into a
 * zoomable PhotoView, fills a RecyclerView with a ShareAdapter, and registers the activity with
 * PuzzleRegistry; onDestroy undoes the registration. The path stays in mImagePath so that
 * FilterHolder can build the share intent from it.
 */
package com.prisario.photoeditor.puzzle.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.model.SharedModel;
import com.prisario.photoeditor.puzzle.PuzzleRegistry;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.image.ImageLoader;
import com.prisario.photoeditor.view.photoview.PhotoView;

public class PuzzleShareActivity extends Activity implements OnClickListener {

	private final static String KEY_PATH = "path";

	private ShareAdapter mShareAdapter;

	/**
	 * Package-private so FilterHolder can read it when a share target is tapped. It is null if the
	 * starting intent had no path extra.
	 */
	String mImagePath;
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.share_back) {
			onBackPressed();
		}else if (id == R.id.share_home) {
			// Passes the image path to PuzzleRegistry, whose finishAllActivities call closes the
			// registered screens.
			PuzzleRegistry.finishAllActivities(mImagePath);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_puzzle_share);
		
		mImagePath = getIntent().getStringExtra(KEY_PATH);
		
		PhotoView imageView = (PhotoView) findViewById(R.id.share_image);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setCheckBounds(true);
		ImageLoader.loadImage(imageView, mImagePath);
		
		findViewById(R.id.share_back).setOnClickListener(this);
		findViewById(R.id.share_home).setOnClickListener(this);
		
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_list);
		recyclerView.setHasFixedSize(true);
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		
		int interval_size = getResources().getDimensionPixelOffset(R.dimen.share_item_spacing);
		recyclerView.addItemDecoration(new DividerDecoration(0xFFFFFFFF, interval_size, 0));
		// Horizontal padding is the full spacing and vertical padding is half, so a 16 px spacing
		// gives 16, 8, 16, 8.
		recyclerView.setPadding(interval_size, interval_size / 2, interval_size, interval_size / 2);
		mShareAdapter = new ShareAdapter(this, getLayoutInflater());
		recyclerView.setAdapter(mShareAdapter);
		
		// Must stay paired with the removeActivity call in onDestroy, so the registry does not
		// keep this screen after it is destroyed.
		PuzzleRegistry.addActivity(this);
		
		if (SharedModel.getInstance() != null) {
			findViewById(R.id.share_extra_layout);
		}
	}

	@Override
	protected void onDestroy() {
		PuzzleRegistry.removeActivity(this);

		super.onDestroy();
	}

	/**
	 * Callers use this method so the path is always stored under KEY_PATH, the key that onCreate
	 * reads.
	 */
	public static void open(Context context, String path) {
		Intent intent = new Intent(context, PuzzleShareActivity.class);
		intent.putExtra(KEY_PATH, path);
		context.startActivity(intent);
	}
}
