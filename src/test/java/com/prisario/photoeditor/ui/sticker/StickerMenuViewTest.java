package com.prisario.photoeditor.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import event.StickerSelectedEvent;
import hd.photo.video.selfie.camera.R;

/**
 * The sticker menu in an editor: a tab per sticker group after the three fixed ones, downloaded
 * groups first; a tap on a group's picture hands that picture to the editor to add; the shop
 * button opens the sticker shop for a group to use.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerMenuViewTest {

    private final List<StickerSelectedEvent> selected = new ArrayList<>();

    @Subscribe
    public void onSelected(StickerSelectedEvent event) {
        selected.add(event);
    }

    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void picksAStickerFromADownloadedGroup() throws Exception {
        // Two groups in the catalogue; only the second, "cats", is on the device. Both tab icons
        // are cached.
        File config = new File(ArtConfigLoader.localResourcePath);
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"stickers\":["
                    + "{\"group_name\":\"dogs\",\"group_bg_url\":\"sticker/dogs.png\",\"dataList\":[{\"url\":\"sticker/dogs/dog1.png\"}]},"
                    + "{\"group_name\":\"cats\",\"group_bg_url\":\"sticker/cats.png\",\"dataList\":[{\"url\":\"sticker/cats/cat1.png\"}]}"
                    + "]}").getBytes("UTF-8"));
        }
        File cat = new File(DownloadPaths.STICKER_DIR + "cats", "cat1.png");
        png(cat);
        png(new File(DownloadPaths.STICKER_ICON_DIR + "sticker/dogs.png".hashCode()));
        png(new File(DownloadPaths.STICKER_ICON_DIR + "sticker/cats.png".hashCode()));

        EditorHost host = new EditorHost();
        StickerMenuView menu = new StickerMenuView(host.activity);
        menu.show(false, true);
        host.settle();
        TabLayout tabs = host.activity.findViewById(R.id.stickerTabLayout);
        assertEquals(5, tabs.getTabCount());
        // As after the shop hands a group back: the menu turns to the group's page, which comes
        // first after history, default and local, since it is the downloaded one.
        menu.setSelectPager("cats");
        host.settle();
        assertEquals(3, tabs.getSelectedTabPosition());

        ViewPager2 pager = host.activity.findViewById(R.id.stickerViewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView grid = pages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sticker_grid);
        host.settle();
        EventBus.getDefault().register(this);
        try {
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, selected.size());
        assertEquals(cat.getAbsolutePath(), selected.get(0).getPath());
        assertEquals(0, selected.get(0).getType());
    }

    @Test
    public void shopButtonOpensTheStickerShop() {
        EditorHost host = new EditorHost();
        StickerMenuView menu = new StickerMenuView(host.activity);
        menu.show(false, true);
        host.settle();
        host.activity.findViewById(R.id.stickerShopButton).performClick();

        ShadowActivity.IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(ShopActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(33, started.requestCode);
        // The poster editor's module, on the sticker pager.
        assertEquals(5, started.intent.getIntExtra("key_open_module", -1));
        assertEquals(1, started.intent.getIntExtra("key_shop_open_pager", -1));
    }
}
