/*
 * Checks the package name and app name from resources, then inflates item_share and finds its two
 * views.
 */
package hd.photo.video.selfie.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest and the linked resources load, and a layout of the project inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void manifestAndLayoutLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("hd.photo.video.selfie.camera", context.getPackageName());
        assertEquals("Selfie Camera", context.getString(R.string.app_name));
        // The theme is set first so that theme attributes used by the layout can resolve.
        context.setTheme(R.style.AppTheme);
        // Passing a parent with attachToRoot false gives the row layout params without adding it
        // to that parent.
        View row = LayoutInflater.from(context).inflate(R.layout.item_share, new FrameLayout(context), false);
        assertNotNull(row.findViewById(R.id.share_item_icon));
        // Compares exact classes, so a subclass of TextView here would fail.
        assertEquals(TextView.class, row.findViewById(R.id.share_item_label).getClass());
    }
}
