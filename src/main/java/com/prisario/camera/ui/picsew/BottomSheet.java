/*
 * Manages a sheet of the photos chosen for stitching, which slides up from the bottom of the
 * screen. The first show inflates a ViewStub, wires the list, drag-to-reorder and the close
 * button, then slides in; later shows reuse the inflated view. Both slides animate the sheet's
 * bottom margin between minus its height and zero, toggle the ad banner the opposite way and
 * notify the listener. The adapter edits the photo list passed to show in place, so reorders and
 * removals land in that same list.
 */
package com.prisario.camera.ui.picsew;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.PicsewActivity;
import com.prisario.camera.adapter.DraggableAdapter;
import com.prisario.camera.entity.PicSewPhoto;
import com.prisario.camera.utils.DragSortCallback;
import com.prisario.camera.utils.PhotoPicker;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;

public class BottomSheet implements ValueAnimator.AnimatorUpdateListener {

    private SheetAdapter sheetAdapter;
    private final PicsewActivity activity;
    private RecyclerView recyclerView;
    private View sheetView;
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private BottomSheetListener listener;

    public BottomSheet(PicsewActivity activity, BottomSheetListener listener) {
        this.activity = activity;

        // Start and end values are placeholders; slideIn and hide set the real range before each
        // start.
        showAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                sheetView.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.addUpdateListener(this);

        hideAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Made invisible only after the slide ends; isShown then reports false, which lets
                // slideIn run again.
                sheetView.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator.addUpdateListener(this);

        this.listener = listener;
    }

    /**
     * Ignored while the sheet is already on screen, so repeated shows neither restart the slide
     * nor notify twice. Example: height 300 moves the bottom margin from -300 to 0.
     */
    private void slideIn(int height) {
        if (sheetView.isShown()) {
            return;
        }
        if (listener != null) {
            listener.onSheetShown();
        }
        showAnimator.setIntValues(-height, 0);
        showAnimator.start();
        activity.mAdBannerView.setVisibility(View.GONE);
    }

    /**
     * Requires show to have inflated the sheet first, since the adapter is created there.
     */
    public void refresh() {
        sheetAdapter.notifyDataSetChanged();
    }

    public void show(ArrayList<PicSewPhoto> photos) {
        // After inflation the stub is replaced by its layout, so this lookup returns null and
        // later calls take the else branch.
        ViewStub viewStub = activity.findViewById(R.id.bottom_sheet_stub);
        if (viewStub != null) {
            viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    sheetView = inflated;
                    inflated.findViewById(R.id.close_expand_btn).setOnClickListener(activity);
                    recyclerView = inflated.findViewById(R.id.sheet_recycler_view);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(
                            new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                    sheetAdapter = new SheetAdapter(photos);
                    ItemTouchHelper itemTouchHelper =
                            new ItemTouchHelper(new DragSortCallback(sheetAdapter));
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                    recyclerView.setAdapter(sheetAdapter);
                    layoutParams = (FrameLayout.LayoutParams) sheetView.getLayoutParams();
                    // The first slide uses the height from resources because the just-inflated
                    // view has not been measured yet.
                    slideIn(activity.getResources().getDimensionPixelSize(R.dimen.pic_sew_bottom_sheet_height));
                }
            });
            viewStub.inflate();
        } else {
            // In bottom state 2 a show request closes the sheet instead of opening it.
            if (activity.getBottomState() == 2) {
                hide();
            } else {
                sheetAdapter.notifyDataSetChanged();
                slideIn(sheetView.getHeight());
            }
        }
    }

    /**
     * Precondition: show has run at least once so sheetView exists; does nothing when the sheet is
     * already hidden.
     */
    public void hide() {
        if (!sheetView.isShown()) {
            return;
        }
        if (listener != null) {
            listener.onSheetHidden();
        }
        hideAnimator.setIntValues(0, -sheetView.getHeight());
        hideAnimator.start();
        activity.mAdBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches this object and the visibility listeners from both animators, after which no frame
     * touches the sheet.
     */
    public void removeListeners() {
        showAnimator.removeAllListeners();
        showAnimator.removeUpdateListener(this);
        hideAnimator.removeAllListeners();
        hideAnimator.removeUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the animated value as the bottom margin; reapplying the params
        // requests a new layout.
        layoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
        sheetView.setLayoutParams(layoutParams);
    }

    public interface BottomSheetListener {
        void onSheetShown();

        void onSheetHidden();
    }

    private class SheetAdapter extends DraggableAdapter {
        // Position 0 is the "add photo" header; photos start at position 1
        private int headViewType = -1;
        private ArrayList<PicSewPhoto> photos;
        private LayoutInflater inflater;

        public SheetAdapter(ArrayList<PicSewPhoto> photos) {
            this.photos = photos;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemViewType(int position) {
            // headViewType (-1) must differ from every type the parent adapter returns, or photo
            // rows would be built as headers.
            if (position == 0) {
                return headViewType;
            }

            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // A null list still yields one item, the header.
            return (photos == null ? 0 : photos.size()) + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headViewType) {
                return new HeadViewHolder(inflater
                        .inflate(R.layout.bottom_sheet_head_item, parent, false));
            }
            return new SheetViewHolder(inflater
                    .inflate(R.layout.bottom_sheet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header holders need no binding; adapter position p maps to list index p - 1.
            if (holder instanceof SheetViewHolder) {
                ((SheetViewHolder) holder).bind(photos.get(position - 1));
            }
        }

        @Override
        public void onMoveFinished() {
            // Any finished reorder flags unsaved changes on the activity.
            activity.setNeedPopSaveDialog(true);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Removes the header offset; a drag from or onto the header fails the range check and
            // changes nothing. The two photos are swapped, and the move is reported in adapter
            // positions: dragging from 2 to 3 swaps list items 1 and 2.
            fromPosition--;
            toPosition--;
            if (fromPosition >= 0 && fromPosition < photos.size() && toPosition >= 0 && toPosition < photos.size()) {
                PicSewPhoto photo = photos.get(fromPosition);
                photos.set(fromPosition, photos.get(toPosition));
                photos.set(toPosition, photo);
                this.notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        }

        public class SheetViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            private final ImageView mPictureThumb;

            SheetViewHolder(View view) {
                super(view);
                mPictureThumb = view.findViewById(R.id.picture_thumb);
                view.findViewById(R.id.pic_delete_btn).setOnClickListener(this);
            }

            public void bind(PicSewPhoto photo) {
                Glide.with(activity).load(photo.getPath())
                        .a(com.bumptech.glide.load.a.j.d)
                        .b(false)
                        .a(photo.getTransformation())
                        .into(mPictureThumb);
            }

            @Override
            public void onClick(View view) {
                // The last remaining photo cannot be deleted; a toast is shown instead.
                if (photos.size() > 1) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 while the holder has no current position, and
                    // such clicks are ignored.
                    if (position >= 0) {
                        photos.remove(position - 1);
                        activity.notifyPictureAmountChanged(photos.size());
                        SheetAdapter.this.notifyItemRemoved(getAdapterPosition());
                        activity.setNeedPopSaveDialog(true);
                    }
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.collage_photos_could_not_be_empty), Toast.LENGTH_SHORT);
                }
            }
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            HeadViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The picker opens only while the list holds fewer than nine photos.
                if (photos.size() < 9) {
                    PhotoPicker.pick(activity, 2);
                } else {
                    ToastUtils.show(activity, R.string.collage_photo_amount_tip);
                }
            }

        }

    }


}
