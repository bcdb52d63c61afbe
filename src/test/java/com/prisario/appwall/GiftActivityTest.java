/*
 * Drives the app wall screens against the feed AppWallManager loads: the gift grid opened from
 * settings, and the single-gift display opened directly. Each test waits for the feed, then checks
 * what the views show and which intent a tap starts, read from the shadow application or activity.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.adv.ViewIds;
import com.prisario.camera.activity.FUSaveActivityTest;
import com.prisario.camera.activity.FUSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import hd.photo.video.selfie.camera.R;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set up as the app's start does (AppWall.init): its default settings, whose feed address
        // the test run points at the stand-in server (three made-up apps).
        AppWallManager.getInstance().init(app, new AppWallConfig());
    }

    /**
     * Polls at most 200 times, 10 ms apart (about 2 s), idling the main looper each time so
     * results posted by the loader are delivered; it stops once loading is over and gifts exist,
     * and never fails itself, leaving that to later asserts.
     */
    private void waitForFeed() throws InterruptedException {
        for (int i = 0; i < 200 && (AppWallManager.getInstance().isLoading()
                || AppWallManager.getInstance().getGifts().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Settings' Hot apps opens the wall, which lists the feed's apps; tapping one opens its store page. */
    @Test
    public void giftActivityShowsFeedAndOpensGift() throws Exception {
        FUSaveActivityTest.afterStart();
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_hot_app).performClick();
        // The settings tap only records an intent; the gift screen is built from that intent so it
        // gets the same extras.
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitForFeed();

        GridView grid = activity.findViewById(ViewIds.gift_grid);
        // The feed holds three apps, so the grid adapter has three cells and the empty view is
        // gone.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(ViewIds.gift_empty).getVisibility());

        // Building cell 0 through the adapter gives a view to click without laying out the grid.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Notes", ((TextView) cell.findViewById(ViewIds.gift_item_name)).getText().toString());
        grid.performItemClick(cell, 0, 0);

        // Tapping a gift starts a view intent for its store page and marks that gift as clicked.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=org.example.notes", opened.getDataString());
        assertTrue(AppWallManager.getInstance().getGifts().get(0).isClicked());
    }

    /** The featured gift shows, and its open button fires the gift's own page and closes the screen. */
    @Test
    public void giftDisplayOpensFeaturedGift() throws Exception {
        // This test does not pass through the settings screen, so loading is started by hand
        // before waiting.
        AppWallManager.getInstance().startLoading();
        waitForFeed();
        ArrayList<GiftEntity> gifts = new ArrayList<>(AppWallManager.getInstance().getGifts());
        // The featured gift is the feed's third entry; the start intent is then read from the
        // application shadow and used to build the screen.
        GiftDisplayActivity.openGiftDisplay(app, gifts.get(2), gifts, null);
        Intent start = shadowOf(app).getNextStartedActivity();

        GiftDisplayActivity activity = Robolectric.buildActivity(GiftDisplayActivity.class, start).setup().get();
        assertEquals("Puzzle", ((TextView) activity.findViewById(ViewIds.gift_display_title)).getText().toString());
        activity.findViewById(ViewIds.gift_display_open).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://apps.example.org/puzzle", opened.getDataString());
        // Opening the gift also finishes the display screen.
        assertTrue(activity.isFinishing());
        assertFalse(gifts.get(2).isInstalled());
    }

    /** Opened without a gift list, the featured gift still shows and the list slots stay hidden. */
    @Test
    public void giftDisplayOpensWithoutGiftList() throws Exception {
        AppWallManager.getInstance().startLoading();
        waitForFeed();
        // Passing null for the gift list leaves the list slots with nothing to show, so the first
        // slot stays invisible.
        GiftDisplayActivity.openGiftDisplay(app, AppWallManager.getInstance().getGifts().get(2), null, null);
        Intent start = shadowOf(app).getNextStartedActivity();

        GiftDisplayActivity activity = Robolectric.buildActivity(GiftDisplayActivity.class, start).setup().get();
        assertEquals("Puzzle", ((TextView) activity.findViewById(ViewIds.gift_display_title)).getText().toString());
        ViewGroup list = activity.findViewById(ViewIds.gift_display_list);
        assertEquals(View.INVISIBLE, list.getChildAt(0).getVisibility());
    }
}
