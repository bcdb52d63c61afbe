/*
 * Shows the text-sticker editing panel. Three buttons switch a non-swipeable pager between font,
 * color and style pages that edit the given StickerView, and the button of the open page is marked
 * selected. Pages are reached only through the buttons, so each page index stays paired with its
 * button: 0 font, 1 color, 2 style. Closing drops the sticker being edited, redraws the sticker
 * view and hides the panel, and hiding also clears the button selection. The refresh methods
 * forward to the page items.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.adapter.StickerLayerAdapter;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextStylePagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class StickerTextMenuView extends AbstractStickerPanel implements View.OnClickListener {

    private View mView;
    private ImageView mFontBtn;
    private ImageView mColorBtn;
    private ImageView mBubbleBtn;
    private ImageView mStyleBtn;
    private View mCurrentSelectBtn;
    private StickerView mStickerView;
    private NoScrollViewPager viewPager;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;
    private List<BasePager> pagerItemList;

    public StickerTextMenuView(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.stickerTextMenuLayout, null);
        // Consuming every touch stops taps on the panel from reaching views beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mView.findViewById(ResourceIds.showEditButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.menuCloseButton).setOnClickListener(this);
        mFontBtn = mView.findViewById(ResourceIds.textFontButton);
        mColorBtn = mView.findViewById(ResourceIds.textColorButton);
        mStyleBtn = mView.findViewById(ResourceIds.textStyleButton);
        mFontBtn.setOnClickListener(this);
        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);

        viewPager = mView.findViewById(ResourceIds.textMenuViewPager);
        // Swiping is disabled, so the page can change only through a button, which keeps the
        // highlighted button matching the page.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();

        textFontPagerItem = new TextFontPagerItem(mActivity, this, mStickerView, true);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, true);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, true);

        // The insertion order sets the page indexes used in onClick: font 0, color 1, style 2.
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);

        StickerLayerAdapter adapter = new StickerLayerAdapter(mActivity, mStickerView, pagerItemList);
        viewPager.setAdapter(adapter);
    }

    /**
     * The old button is deselected first. A null argument only deselects, and mCurrentSelectBtn
     * keeps pointing at that button.
     */
    private void setSelectBtnState(View btn) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (btn != null) {
            mCurrentSelectBtn = btn;
            mCurrentSelectBtn.setSelected(true);
        }

    }

    @Override
    public void hide(boolean showEdit) {
        super.hide(showEdit);
        // Clears the button highlight so that no page appears open after hiding.
        setSelectBtnState(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.showEditButton) {
            // Each host type declares its own showEditLayout, so the call is cast per type. Other
            // hosts do nothing.
            if (mActivity instanceof PhotoEditorActivity) {
                ((PhotoEditorActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof CollageActivity) {
                ((CollageActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof FreestyleActivity) {
                ((FreestyleActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof TemplateActivity) {
                ((TemplateActivity) mActivity).showEditLayout();
            }
        } else if (id == ResourceIds.textFontButton) {
            // Each page button shows the panel, jumps to its page without animation and marks
            // itself selected.
            show(false);
            viewPager.setCurrentItem(0, false);
            setSelectBtnState(mFontBtn);
        } else if (id == ResourceIds.textColorButton) {
            show(false);
            viewPager.setCurrentItem(1, false);
            setSelectBtnState(mColorBtn);
        } else if (id == ResourceIds.textStyleButton) {
            show(false);
            viewPager.setCurrentItem(2, false);
            setSelectBtnState(mStyleBtn);
        } else if (id == ResourceIds.menuCloseButton) {
            // Drops the sticker being edited and redraws the sticker view before the panel hides.
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }
    }

    /**
     * Refreshes the color page, the same as refreshColorData.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    /**
     * Refreshes all three pages in order: font, color, style.
     */
    public void refreshData() {
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }


    /**
     * true adds the panel view to the function group. false only raises a view that is already a
     * child and does not add it.
     */
    public void show(boolean animated, boolean isShowEditLayout) {
        super.show(animated);
        if (isShowEditLayout) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * Forwards the font to the font page.
     */
    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }
}
