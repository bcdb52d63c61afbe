package model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prisario.face.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the sticker panel: a named group of stickers. The name is also the group's
 * type; the fixed groups are "My" (downloaded stickers) and "Custom" (own backgrounds). The view
 * type (sticker, mesh, expression, background, gesture, facewarp) comes from the sticker config.
 */
public class StickerGroup {

    private String name;
    private String viewType;
    private int iconRes;
    private List<StickerItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The key the camera finds a group by: its view type; My and Custom have only their name. */
    public String getKey() {
        return viewType != null ? viewType : name;
    }

    public String getType() {
        return name;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public List<StickerItem> getItems() {
        return items;
    }

    public List<StickerItem> getStickers() {
        return items;
    }

    public void setItems(List<StickerItem> items) {
        this.items = items == null ? new ArrayList<StickerItem>() : items;
    }

    public void addItem(StickerItem item) {
        items.add(item);
    }

    /** The title of the group's tab. */
    public String getTitle(Context context) {
        return name;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** The icon shown before the tab title, or null for a title-only tab. */
    public Drawable getIcon(Context context) {
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }
}
