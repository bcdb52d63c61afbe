package com.prisario.photoeditor.puzzle.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;

import java.util.List;

final class ShareAdapter extends RecyclerView.Adapter {
	final PuzzleShareActivity activity;
	private LayoutInflater inflater;

	private List resolveInfos;
	private PackageManager packageManager;

	public ShareAdapter(PuzzleShareActivity activity, LayoutInflater inflater) {
		super();
		this.activity = activity;
		this.inflater = inflater;
		packageManager = activity.getPackageManager();
		// The default category limits the results to activities that can be started implicitly for
		// an image send.
		Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
		mainIntent.setType("image/*");
		resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
	}

	@Override
	public final int getItemCount() {
		// Falls back to zero rows if the query returned null.
		return resolveInfos != null ? resolveInfos.size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
		return new FilterHolder(activity, inflater.inflate(R.layout.item_share, viewGroup, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		FilterHolder holder = (FilterHolder) viewHolder;
		// Loads the icon and label on every bind, and passes the package and class name that the
		// holder's click uses to target that activity.
		ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(position);
		holder.bind(resolveInfo.loadIcon(packageManager), resolveInfo.loadLabel(packageManager).toString(),
				resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
	}


}
