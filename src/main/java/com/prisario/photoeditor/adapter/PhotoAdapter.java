/*
 * Shows a photo grid whose first cell is a placeholder and whose other cells load thumbnails from
 * the list given to setPhotos. Taps and long taps go to a PhotoActionListener with the adapter
 * position, which is one more than the photo's list index. The listener also supplies the
 * selection number shown on each photo. refreshCheckStates redraws only those numbers through a
 * "check" payload.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.GlideImageUtils;

import java.util.List;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

	private AppCompatActivity activity;
	private List<Photo> photos;
	private PhotoActionListener listener;

	public PhotoAdapter(AppCompatActivity activity, PhotoActionListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	// Position 0 is a placeholder item without a photo, followed by the photos
	@Override
	public int getItemCount() {
		// A null list still yields the placeholder; for example, 5 photos give 6 positions, and
		// the photo at index i sits at position i + 1.
		return photos == null ? 1 : photos.size() + 1;
	}

	public void refreshCheckStates() {
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, int position) {
		// Position 0 binds null, which bind treats as the placeholder.
		holder.bind(position == 0 ? null : photos.get(position - 1));
	}

	@Override
	public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshCheck();
		}
	}

	@Override
	public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PhotoHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.photoItemLayout, parent, false));
	}

	class PhotoHolder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {

		private ImageView ivPhoto;
		private TextView tvSelectSize;
		private Photo photo;

		public PhotoHolder(View itemView) {
			super(itemView);
			ivPhoto = itemView.findViewById(ResourceIds.photoImage);
			tvSelectSize = itemView.findViewById(ResourceIds.selectSizeText);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		public void bind(Photo photo) {
			this.photo = photo;
			if (photo == null) {
				// Each view property changed here is set again in the photo branch, because a
				// recycled holder can switch between the placeholder and a photo.
				ivPhoto.setBackground(new ColorDrawable(ContextCompat.getColor(activity, ColorRes.colorPlaceholderBackground)));
				ivPhoto.setColorFilter(ContextCompat.getColor(activity, ColorRes.colorPlaceholderTint));
				ivPhoto.setScaleType(ScaleType.CENTER_INSIDE);
				GlideImageUtils.clearImage(activity, ivPhoto);
				ivPhoto.setImageResource(DrawableRes.photoPlaceholder);
			} else {
				ivPhoto.setBackground(null);
				ivPhoto.setColorFilter(null);
				ivPhoto.setScaleType(ScaleType.CENTER_CROP);
				GlideImageUtils.loadSizedThumbnail(activity, photo.getData(), ivPhoto);
			}
			// Runs after the image setup so the badge matches the newly bound photo.
			refreshCheck();
		}

		@Override
		public void onClick(View v) {
			// The placeholder reports clicks too, with position 0 and a null photo.
			listener.onPhotoClick(getAdapterPosition(), photo);
		}

		@Override
		public boolean onLongClick(View v) {
			// Long taps pass the whole photo list instead of one photo, and the position still
			// counts the placeholder.
			listener.onPhotoLongClick(getAdapterPosition(), photos);
			return true;
		}

		public void refreshCheck() {
			if (photo == null) {
				tvSelectSize.setVisibility(View.GONE);
			} else {
				// A selection index of 0 hides the badge, and any other value is shown as its
				// number; for example, 3 shows "3".
				int selectSize = listener.getSelectionIndex(photo);
				tvSelectSize.setText(String.valueOf(selectSize));
				tvSelectSize.setVisibility(selectSize != 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	public interface PhotoActionListener {
		void onPhotoClick(int position, Photo photo);

		void onPhotoLongClick(int position, List<Photo> photos);

		int getSelectionIndex(Photo photo);
	}
}
