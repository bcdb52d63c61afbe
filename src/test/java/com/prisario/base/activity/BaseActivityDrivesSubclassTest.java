/*
 * Defines two minimal BaseActivity subclasses and drives them through Robolectric's lifecycle to
 * check what the base class does around them: inflating the getLayoutId layout, passing the
 * inflated view to bindView, registering on the default EventBus only while the screen lives, and
 * skipping all setup when interceptBeforeSetContentView returns true.
 */
package com.prisario.base.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.prisario.photoeditor.base.BaseActivity;

import hd.photo.video.selfie.camera.R;

/**
 * The base activities build a screen from its layout id, hand the views to bindView, keep the
 * app bus registration to the screen's lifetime, and build nothing when the screen redirects.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityDrivesSubclassTest {

    /**
     * Uses a platform list item layout so the test needs no layout of its own.
     */
    public static class BusScreen extends BaseActivity {
        View boundView;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void bindView(View view, Bundle savedInstanceState) {
            boundView = view;
        }

        @Override
        protected boolean isRegisterAppBus() {
            return true;
        }

        @Subscribe
        public void onEvent(String event) {
        }
    }

    /**
     * Keeps the parent's layout and bus settings but finishes and returns true before any content
     * view is set.
     */
    public static class RedirectScreen extends BusScreen {
        @Override
        protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
            finish();
            return true;
        }
    }

    @Test
    public void screenIsBuiltAndRegisteredForItsLifetime() {
        ActivityController<BusScreen> controller = Robolectric.buildActivity(BusScreen.class);
        // The theme is set on the not-yet-created activity so it applies when onCreate inflates
        // the layout.
        controller.get().setTheme(R.style.AppTheme);
        BusScreen screen = controller.setup().get();

        assertNotNull(screen.boundView);
        // The root of simple_list_item_1 is the TextView text1, so the view handed to bindView
        // must be that same object.
        assertSame(screen.boundView, screen.findViewById(android.R.id.text1));
        assertTrue(EventBus.getDefault().isRegistered(screen));

        // Destroy is reached through pause and stop, and the registration is gone afterwards.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void redirectingScreenBuildsNothing() {
        ActivityController<RedirectScreen> controller = Robolectric.buildActivity(RedirectScreen.class);
        controller.get().setTheme(R.style.AppTheme);
        // Only create is run, because the screen finishes inside onCreate and bindView must never
        // have been called.
        RedirectScreen screen = controller.create().get();

        assertNull(screen.boundView);
        assertTrue(screen.isFinishing());
    }
}
