/*
 * Builds the font page of the text-sticker menu: a vertical, drag-sortable list of fonts that
 * applies the tapped font to the sticker currently selected in the StickerView. The font list is
 * read on the background executor and assigned to fontEntities on the UI thread, and the adapter
 * counts and binds straight from that field. Font changes pass through setOperation, which either
 * runs them directly or wraps them in a StickerOperation pushed onto the shared OperationStack.
 * While attached, the page listens on EventBus for FontUpdateEvent and reloads the list. Dragging
 * reorders the list in place, and releasing an item writes each item's index as its sort value and
 * saves the list.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;

import drag.ItemDragCallback;
import drag.ItemDragListener;
import drag.ItemMoveListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FontUpdateEvent;

import executor.BackgroundExecutor;

import font.FontManager;

import java.util.Collections;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;

import operation.OperationStack;
import operation.StickerOperation;

import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Layouts;

public class TextFontPagerItem extends BasePager implements View.OnClickListener {
    /**
     * Also read by ScrollToFontRunnable to scroll to an applied font.
     */
    RecyclerView rvFont;
    /**
     * Null until the first background load finishes; it is replaced as a whole on each reload, and
     * drags reorder it in place.
     */
    List<FontEntity> fontEntities;
    FontAdapter fontAdapter;
    StickerView mStickerView;
    private StickerTextMenuView stickerTextMenuView;
    /**
     * Chosen by the caller; when true, every font change becomes an undoable StickerOperation.
     */
    private boolean addOperationStack;


    public TextFontPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView,
                             StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must run first: it creates fontAdapter, which initData uses.
        initView();
        initData();
        ArtConfigLoader.requestFontConfig();
    }


    private void initData() {
        fontAdapter.refreshCheckStates();
    }


    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(Layouts.text_font_pager, null);
        mContentView.findViewById(Ids.font_shop).setOnClickListener(this);
        rvFont = mContentView.findViewById(Ids.font_list);
        rvFont.setHasFixedSize(true);
        rvFont.setLayoutManager(new LinearLayoutManager(mActivity));
        int dp4 = DensityUtil.dp2px(mActivity, 4f);
        rvFont.addItemDecoration(new SpaceItemDecoration(0, false, true, dp4, dp4));
        fontAdapter = new FontAdapter();
        rvFont.setAdapter(fontAdapter);
        // A drag from src to dest swaps neighbours step by step, so the dragged item ends at dest
        // and the items between shift one place. For example, moving 1 to 3 swaps (1,2) then
        // (2,3).
        ItemDragCallback itemDragCallback = new ItemDragCallback(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int src, int dest) {
                if (src < dest) {
                    for (int i = src; i < dest; ++i)
                        Collections.swap(fontEntities, i, i + 1);
                } else {
                    for (int i = src; i > dest; --i)
                        Collections.swap(fontEntities, i, i - 1);
                }
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // Every position can be dragged.
                return true;
            }
        });
        (new ItemTouchHelper(itemDragCallback)).attachToRecyclerView(rvFont);
        // Called again from attachToParent, so the list is read once when built and again on each
        // attach.
        loadData();
    }


    private void loadData() {
        // Font entities are read off the UI thread; the field is assigned and the adapter is
        // notified together on the UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The result is held in a local so the worker thread never writes the field.
                final List<FontEntity> entities = FontManager.getInstance().loadFontEntities();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fontEntities = entities;
                        fontAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no text sticker is selected. Otherwise it sets the font, rebuilds the
     * sticker, redraws the view, and moves the highlight to the new font.
     */
    final void setFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker != null) {
            textSticker.setFontEntity(fontEntity).update();
            mStickerView.invalidate();
            fontAdapter.refreshCheckStates();
        }
    }


    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // While the page is shown, a newer font library from the online config reloads the list;
        // one that came before the page was shown is read now.
        EventBus.getDefault().register(this);
        loadData();
    }


    @Override
    public void detachFromParent() {
        super.detachFromParent();
        // EventBus rejects registering the same subscriber twice, so each attach needs this
        // matching detach before the next attach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * The font-shop button opens ShopActivity with a first argument chosen by the host activity
     * type (0, 1, 2 or 5). Any other host opens nothing.
     */
    @Override
    public void onClick(View v) {
        if (mActivity instanceof PhotoEditorActivity) {
            ShopActivity.openActivity(mActivity, 0, 3, false, 35);
        } else if (mActivity instanceof CollageActivity) {
            ShopActivity.openActivity(mActivity, 1, 3, false, 35);
        } else if (mActivity instanceof FreestyleActivity) {
            ShopActivity.openActivity(mActivity, 2, 3, false, 35);
        } else if (mActivity instanceof TemplateActivity) {
            ShopActivity.openActivity(mActivity, 5, 3, false, 35);
        }
    }


    /**
     * Default thread mode, so this runs on the posting thread. loadData does its own hop to the
     * background executor and back to the UI thread.
     */
    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    @Override
    public void refreshData() {
        // Only recolours the check states; the font list is not reloaded.
        initData();
    }


    // Runs the change directly, or records it for undo when an operation stack is used.
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
        } else {
            // The change runs between begin and end, and the operation is pushed only after end.
            StickerOperation operation = new StickerOperation(textSticker);
            operation.begin();
            runnable.run();
            mStickerView.invalidate();
            operation.end();
            OperationStack.getInstance().push(operation);
        }
    }


    /**
     * Reloads the font list in the background before applying the font, so the font can be found
     * in the list for scrolling. Unlike a tap, it does not skip a font that is already applied.
     */
    public void useFontEntity(FontEntity fontEntity) {
        BackgroundExecutor.getInstance().execute(new FontUseTask(this, fontEntity));
    }


    /**
     * One row of the font list. It remembers the entity it was last bound to, for taps and for the
     * check state.
     */
    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView fontIcon;
        private FontEntity fontEntity;

        public FontHolder(View view) {
            super(view);
            fontIcon = view.findViewById(Ids.font_icon);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // Throws if fontEntities is null, but the adapter reports zero items until the list is
            // loaded.
            fontEntity = fontEntities.get(position);
            // Local fonts, and the system font that has no unzip directory, use their own
            // thumbnail; other fonts load a preview file from their unzip directory.
            if ("Local".equals(fontEntity.getLanguage()) || fontEntity.getUnzipPath() == null) {
                GlideImageUtils.loadCircle(mActivity, fontEntity.getThumbPath(), fontIcon);
            } else {
                // For example, an unzip path of "fonts/abc" loads "fonts/abc/preview".
                GlideImageUtils.loadCircle(mActivity, fontEntity.getUnzipPath().concat("/preview"), fontIcon);
            }
            refreshCheckState(position);
        }

        /**
         * Does nothing without a selected text sticker or when this font is already on it, so a
         * tap on the current font pushes no empty operation.
         */
        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            if (textSticker == null) {
                return;
            }
            if (fontEntity.equals(textSticker.getFontEntity())) {
                return;
            }
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    getPagerItem().setFontEntity(fontEntity);
                }
            });
        }

        /**
         * Enlarges the row to 110% around its centre and fades it to 80% over 200 ms. fillAfter
         * keeps that look until onItemDragEnd clears it.
         */
        @Override
        public void onItemDragStart() {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f,
                    1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        // Stores the new order after a drag.
        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            // Sort values follow the list order, e.g. rows A, B, C get 0, 1, 2.
            for (int i = 0; i < fontEntities.size(); ++i)
                fontEntities.get(i).setSort(i);
            FontManager.getInstance().saveFontEntities(fontEntities);
        }

        /**
         * Tints the icon with the selected colour only when this row's font equals the current
         * sticker's font. With no sticker, every row is unselected. SRC_IN recolours the icon's
         * visible pixels.
         */
        public void refreshCheckState(int position) {
            boolean selected;
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            if (textSticker != null) {
                selected = fontEntity.equals(textSticker.getFontEntity());
            } else {
                selected = false;
            }
            fontIcon.setColorFilter(ContextCompat.getColor(mActivity,
                    selected ? Colors.font_selected : Colors.font_unselected), PorterDuff.Mode.SRC_IN);
        }

        final TextFontPagerItem getPagerItem() {
            return TextFontPagerItem.this;
        }
    }


    /**
     * Counts and binds directly from the pager's fontEntities field.
     */
    class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        public FontAdapter() {
            ContextCompat.getDrawable(mActivity, Drawables.font_item);
        }


        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(Layouts.item_font, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * An empty payload list means a full rebind through super, which calls the two-argument
         * overload. Any payload, such as "check" from refreshCheckStates, only recolours the row
         * and leaves its image alone.
         */
        @Override
        public void onBindViewHolder(FontHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Null before the first load finishes, giving an empty list.
            return fontEntities == null ? 0 : fontEntities.size();
        }


        // Rebinds only the check state of every item.
        private void refreshCheckStates() {
            // Any payload object would do, since the partial bind only checks that payloads is
            // non-empty.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

}
