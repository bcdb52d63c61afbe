package com.prisario.photoeditor.fragment.pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hd.photo.video.selfie.camera.R;

/**
 * Starting a collage from the shop's layout page: a layout asks the photo picker for as many
 * photos as it has cells, and the picked photos open the collage editor on that layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopLayoutFragmentTest {

    @Test
    public void layoutStartsACollageWithThePickedPhotos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", -1)
                .putExtra("key_shop_open_pager", ShopActivity.PAGER_LAYOUT)
                .putExtra("key_shop_show_all_pager", false);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = shop.findViewById(R.id.rvLayout);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // Position 0 is the header of the one-photo layouts; the first of them follows it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent select = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), select.getComponent().getClassName());
        PhotoSelectParams params = select.getParcelableExtra(PhotoSelectParams.EXTRA_PARAMS);
        assertEquals(1, params.getMaxCount());

        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, select).setup().get();
        Photo photo = new Photo();
        photo.setData("/sdcard/DCIM/IMG_1.jpg");
        // As a tap on the photo in the picker's grid.
        picker.addPhoto(photo);

        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        CollageParams collageParams = collage.getParcelableExtra(CollageParams.EXTRA_PARAMS);
        assertEquals(1, collageParams.getTemplate().getAmount());
        assertEquals("/sdcard/DCIM/IMG_1.jpg", collageParams.getPhotos().get(0).getData());
    }
}
