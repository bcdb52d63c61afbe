/*
 * Drives the beauty panel above the camera's bottom bar: three tabs each show one type of beauty
 * item in a horizontal list, and a seek bar edits the chosen item's strength through the shared
 * beauty manager. Tab changes, item taps and seek bar drags all come in through listener
 * callbacks. Each callback updates the adapter's selection first and then calls resetSeekBarState
 * and resetRestoreState, which read that selection back. mBeautyViewState holds each tab's
 * selection and scroll offset across tab switches, and the manager's current item for this page is
 * the reference used to drop selections that have gone stale.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.PlayerManager;

import helper.DialogFactory;

import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtils;
import com.lb.library.ColorUtil;

import hd.photo.video.selfie.camera.R;

import numeric.FloatCompare;

import theme.Theme;

public class BeautyBottomOverlay extends SeekBarBottomOverlay implements SingleSelectGroup.OnSingleSelectListener, BeautyAdapter.OnBeautySelectedListener, View.OnClickListener {
    protected BeautyAdapter mBeautyAdapter;
    protected AppCompatTextView mRecoverView;
    protected RecyclerView mRecyclerView;
    protected SingleSelectGroup mSingleSelectGroup;

    private TextView mTabView1;
    private TextView mTabView2;
    private TextView mTabView3;
    /**
     * Holds the selected item and list scroll position per tab, keyed by tab index (0 to 2), not
     * by beauty type.
     */
    protected final BeautyItemStore mBeautyViewState;
    /**
     * Tab index of the visible page; getBeautyTypeAtIndex turns it into the adapter's filter type.
     */
    protected int mCurrentPage;

    public BeautyBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
        mCurrentPage = 0;
        mBeautyViewState = new BeautyItemStore();
    }

    /**
     * The recover button shows when the first tab has a selection, or when any listed item differs
     * from its preset; an empty or missing adapter hides it.
     */
    private void resetRestoreState() {
        boolean visible = false;
        if (mBeautyAdapter != null && mBeautyAdapter.getItemCount() > 0) {
            if (mCurrentPage == 0 && mBeautyAdapter.getSelectedItem() != null) {
                visible = true;
            }
            if (!visible) {
                for (BeautyItem item : mBeautyAdapter.getItems()) {
                    if (item.isDifferentFromPreset()) {
                        visible = true;
                        break;
                    }
                }
            }
        }
        ViewUtil.setVisible(mRecoverView, visible);
    }

    @Override
    public void attachToWindow(FrameLayout frameLayout, boolean z) {
        super.attachToWindow(frameLayout, z);
        // The manager's current item for this page is the reference for judging whether a type 2
        // selection still applies.
        BeautyItem beautyItemFuture = PlayerManager.getBeautyManager().getBeautyItem(mDataForPage);
        BeautyItem selectedItemFuture = mBeautyAdapter.getSelectedItem();
        if (selectedItemFuture != null) {
            // A type 2 selection that no longer matches the manager's item is cleared so the list
            // does not highlight an inactive choice; other types only need the seek bar shown
            // again.
            if (selectedItemFuture.getType() == 2) {
                if (!selectedItemFuture.equals(beautyItemFuture)) {
                    mBeautyAdapter.setSelectedItem(null);
                    mBeautyAdapter.refreshState();
                }
                resetSeekBarState();
                resetRestoreState();
            } else {
                setSeekBarVisible(true);
            }
        }
        // Tab 0 holds type 2 items, so its stored selection is cleared by the same rule and a
        // later switch back to that tab does not bring back a stale selection.
        BeautyItem beautyItemFace = mBeautyViewState.getBeautyItem(0);
        if (beautyItemFace != null && !beautyItemFace.equals(beautyItemFuture)) {
            mBeautyViewState.putBeautyItem(0, null);
        }
    }

    @Override
    protected View createExpendedView() {
        LayoutInflater layoutInflaterFrom = mActivity.getLayoutInflater();
        View viewInflate = layoutInflaterFrom.inflate(R.layout.layout_beauty_control, null);
        mTabView1 = viewInflate.findViewById(R.id.beauty_tab_1);
        mTabView2 = viewInflate.findViewById(R.id.beauty_tab_2);
        mTabView3 = viewInflate.findViewById(R.id.beauty_tab_3);
        mRecoverView = viewInflate.findViewById(R.id.beauty_recover);
        mRecoverView.setOnClickListener(this);
        mRecyclerView = viewInflate.findViewById(R.id.beauty_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mBeautyAdapter = new BeautyAdapter(layoutInflaterFrom, mDataForPage);
        // The adapter must get the current page's type before it is attached, so the first layout
        // already shows the right items.
        int beautyType = getBeautyTypeAtIndex(mCurrentPage);
        mBeautyAdapter.setFilterType(beautyType, mRecyclerView);
        mBeautyAdapter.setOnBeautySelectedListener(this);
        mRecyclerView.setAdapter(mBeautyAdapter);
        // Preselects the manager's current item only when it is itself type 2, which is the only
        // type tab 0 lists.
        if (beautyType == 2) {
            BeautyItem beautyItem = PlayerManager.getBeautyManager().getBeautyItem(mDataForPage);
            if (beautyItem.getType() == 2) {
                mBeautyAdapter.setSelectedItem(beautyItem);
            }
        }
        mSingleSelectGroup = viewInflate.findViewById(R.id.beauty_select_group);
        mSingleSelectGroup.setSelectIndex(mCurrentPage);
        mSingleSelectGroup.setOnSingleSelectListener(this);
        int cnt = mSingleSelectGroup.getChildCount();
        // Each tab is at least screen width divided by (count + 0.5), so tabs fill most of the
        // row; for example, 3 tabs on a 1080 px screen give 1080 / 3.5 = 308 px each.
        int minWidth = (int) (App.screenWidth / (cnt + 0.5f));
        for (int i = 0; i < cnt; i++) {
            mSingleSelectGroup.getChildAt(i).setMinimumWidth(minWidth);
        }
        // Without a take button, its reserved space is removed from the layout.
        if (mTakeButton == null) {
            viewInflate.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        resetRestoreState();
        return viewInflate;
    }

    @Override
    public void explainTag(Theme theme, Object obj, View view) {
        super.explainTag(theme, obj, view);
        if ("bottomBackground".equals(obj)) {
            view.setBackgroundColor(theme.getBackgroundColor());
        } else if ("recoverView".equals(obj)) {
            boolean isActive = theme.isLight();
            int accentColor = theme.getAccentColor(isActive);
            // Alpha 102 is about 40% opacity in light themes and 128 about 50% otherwise; the two
            // state lists pair the full accent with this faded copy.
            int colorAlpha = ColorUtils.setAlphaComponent(accentColor, isActive ? 102 : 128);
            TextViewCompat.setCompoundDrawableTintList((AppCompatTextView) view, ColorUtil.createColorStateList(accentColor, colorAlpha));
            ((AppCompatTextView) view).setTextColor(ColorUtil.createColorStateList(accentColor, colorAlpha));
        } else if ("selectItem".equals(obj)) {
            int accentColor2 = theme.isLight() ? theme.getAccentColor(true) : theme.getHighlightColor();
            ((TextView) view).setTextColor(ColorUtil.createSelectColorStateList(theme.getTextColor(theme.isLight()), accentColor2));
            int borderWidth = DensityUtil.dp2px(view.getContext(), 2.0f);
            // Both state drawables share a 2 dp inset: one has color 0 and the other the accent
            // color, so only the frame color changes between states.
            ViewUtil.setBackground(view, ColorUtil.createSelectDrawable(new ColorDrawableWithInset(0, borderWidth), new ColorDrawableWithInset(accentColor2, borderWidth), null));
        } else if ("beautyDivider".equals(obj)) {
            view.setBackgroundColor(theme.getDividerColor(!theme.isLight()));
        }
    }

    protected int getBeautyTitleAtIndex(int i) {
        return i == 2 ? R.string.beauty_radio_face_shape : i == 0 ? R.string.beauty_radio_face_style : R.string.beauty_radio_skin_beauty;
    }

    /**
     * Maps tab 0 to type 2, tab 1 to type 0 and tab 2 to type 1; getBeautyTitleAtIndex must keep
     * the same tab order.
     */
    protected int getBeautyTypeAtIndex(int i) {
        if (i == 2) {
            return 1;
        }
        return i == 0 ? 2 : 0;
    }

    @Override
    protected int getOverlayType() {
        return 1;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Four values: width and height of 48 dp, a bottom offset of 8 dp plus the navigation bar
        // height, and a fixed 255 in the last slot.
        int[] location = new int[4];
        location[0] = DensityUtil.dp2px(mActivity, 48.0f);
        location[1] = location[0];
        location[2] = DensityUtil.dp2px(mActivity, 8.0f) + mNavigationHeight;
        location[3] = 255;
        return location;
    }

    @Override
    public void onBeautySelected(int i, BeautyItem beautyItem) {
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        BeautyItem newSelectedItem = beautyItem;
        // selecting the already selected item clears the selection
        if (selectedItem != null && StringUtils.isEqual(selectedItem, beautyItem)) {
            newSelectedItem = null;
        }
        // Stores the new selection, or null after a second tap, under the current tab so a tab
        // switch keeps it.
        mBeautyViewState.putBeautyItem(mCurrentPage, newSelectedItem);
        mBeautyAdapter.setSelectedItem(newSelectedItem);
        resetSeekBarState();
        // For slider type items the filter follows the selection; clearing it sends the "origin"
        // key, and a save screen is told about the same key.
        if (beautyItem.isSliderType()) {
            String str = newSelectedItem == null ? "origin" : newSelectedItem.getFuKey();
            PlayerManager.getBeautyManager().setFilter(mDataForPage, str);
            if (mActivity instanceof FUSaveActivity) {
                ((FUSaveActivity) mActivity).selectFilter(str);
            }
        }
        resetRestoreState();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.beauty_recover) {
            CommenMaterialDialog.MaterialDialogBuilder materialDialog = DialogFactory.createBuilder(mActivity);
            materialDialog.message = mActivity.getString(R.string.recover_tip);
            materialDialog.title = mActivity.getString(R.string.recover);
            materialDialog.positiveText = mActivity.getString(R.string.confirm);
            materialDialog.negativeText = mActivity.getString(R.string.cancel);
            materialDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CommenBaseDialog.dismissAll();
                    // Resets only the beauty type of the visible tab; reset() then clears the list
                    // selection and hides the seek bar to match.
                    PlayerManager.getBeautyManager().resetBeauty(mDataForPage, getBeautyTypeAtIndex(mCurrentPage));
                    reset();
                }
            };
            CommenMaterialDialog.showCommenDialog(mActivity, materialDialog);
        }
    }

    @Override
    public boolean onInterceptSelected(ViewGroup viewGroup, View view, int i) {
        return false;
    }

    @Override
    public void onProgressChanged(BeautySeekBar beautySeekBar, int i, boolean z) {
        // Only user drags write a value; progress set in code through resetSeekBarState is
        // ignored, so restoring a slider does not write its value back.
        if (z) {
            BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
            if (selectedItem != null) {
                PlayerManager.getBeautyManager().setBeautyValue(mDataForPage, selectedItem.getFuKey(), beautySeekBar.getProgressF());
                mBeautyAdapter.refreshState();
                resetRestoreState();
            }
        }
    }

    @Override
    public void onSingleSelected(ViewGroup viewGroup, View view, int i) {
        // The outgoing tab's selection and scroll are saved before the adapter's type changes,
        // because both come from the current list contents.
        mBeautyViewState.putBeautyItem(mCurrentPage, mBeautyAdapter.getSelectedItem());
        mBeautyViewState.saveScrollPosition(mRecyclerView, mCurrentPage);
        int beautyType = getBeautyTypeAtIndex(i);
        mBeautyAdapter.setFilterType(beautyType, mRecyclerView);
        mBeautyAdapter.setSelectedItem(mBeautyViewState.getBeautyItem(i));
        mBeautyViewState.restoreScrollPosition(mRecyclerView, i);
        // mCurrentPage changes only after the save and restore, since the save uses the old index.
        mCurrentPage = i;
        resetSeekBarState();
        resetRestoreState();
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        mBeautyAdapter.setTagBinder(mTheme);
    }

    @Override
    public void reset() {
        // Nothing to reset before the view has been inflated.
        if (mRootView != null) {
            mBeautyAdapter.setSelectedItem(null);
            resetRestoreState();
            resetSeekBarState();
        }
    }

    protected void resetSeekBarState() {
        BeautyItem selectedItem = mBeautyAdapter.getSelectedItem();
        // Hidden for no selection or for the origin item, which has no strength.
        boolean seekBarVisible = selectedItem != null && !selectedItem.isOrigin();
        setSeekBarVisible(seekBarVisible);
        if (seekBarVisible) {
            int minValue = 0;
            int maxValue = 100;
            // items whose off value is the midpoint use a range centred on zero
            if (FloatCompare.isEqual(selectedItem.getOffValue(), 0.5f)) {
                minValue = -50;
                maxValue = 50;
            }
            setSeekBarRange(minValue, maxValue);
            setSeekBarPresetValue(selectedItem.getPresetValue());
            setSeekBarProgress(selectedItem.getValue());
        }
    }

    @Override
    public void updateStrings() {
        if (mRootView != null) {
            mRecoverView.setText(R.string.recover);
            mTabView1.setText(getBeautyTitleAtIndex(0));
            mTabView2.setText(getBeautyTitleAtIndex(1));
            mTabView3.setText(getBeautyTitleAtIndex((2)));
            // Reapplies the current tab's type to the adapter after the texts change, so its items
            // are set again in the new language.
            int beautyType = getBeautyTypeAtIndex(mCurrentPage);
            mBeautyAdapter.setFilterType(beautyType, mRecyclerView);
        }
    }
}
