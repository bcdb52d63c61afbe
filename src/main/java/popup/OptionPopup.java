package popup;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.module.home.PagerItem;

import hd.photo.video.selfie.camera.R;

import java.util.List;

/**
 * A drop-down list of a page's options: type 0 the page's main menu, 1 the slide order, 2 the
 * column count, 3 the date view. The current choice shows checked; a tap hands the entry to the page and closes the list.
 * Entries with small raw ids (column counts) show the number itself.
 */
public class OptionPopup extends BasePopup<BaseActivity> {
    private final int type;
    private final PagerItem page;
    private ViewGroup list;

    public OptionPopup(BaseActivity activity, int type, PagerItem page) {
        super(activity);
        this.type = type;
        this.page = page;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_menu_list;
    }

    @Override
    protected void onBindView(View contentView) {
        list = contentView.findViewById(R.id.popup_list);
    }

    protected List<MenuEntry> getItems(PagerItem page, int type) {
        if (type == 0) {
            return page.getMainPopupItem();
        } else if (type == 1) {
            return page.getFirstSubPopupItem();
        } else if (type == 2) {
            return page.getSecondSubPopupItem();
        }
        return page.getThirdSubPopupItem();
    }

    /**
     * The entries are read when the list opens, so they show the settings of that moment.
     */
    @Override
    protected void showPopupWindow(final View anchorView) {
        list.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mActivity.getResources().getDisplayMetrics());
        for (final MenuEntry entry : getItems(page, type)) {
            CheckedTextView item = new CheckedTextView(mActivity);
            item.setPadding(pad, pad, pad, pad);
            item.setText(entry.getId() < 100 ? String.valueOf(entry.getId()) : mActivity.getString(entry.getId()));
            item.setChecked(entry.isChecked());
            if (entry.isChecked()) {
                item.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
            }
            item.setOnClickListener(v -> {
                dismiss();
                page.onMenuItemClick(entry, anchorView);
            });
            list.addView(item);
        }
        super.showPopupWindow(anchorView);
    }
}
