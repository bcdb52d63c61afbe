package app.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/** Settings: a tap on a switch row flips the stored setting and shows it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchPreferenceTest {

    @Test
    public void tapOnSwitchRowStoresSetting() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(R.style.AppTheme);
        View content = LayoutInflater.from(activity).inflate(R.layout.activity_fu_setting, null);
        PreferenceItemView row = content.findViewById(R.id.setting_time_stamp);
        assertFalse(row.getPreference().isOn());

        row.performClick();

        assertTrue(activity.getSharedPreferences("fu_data", Context.MODE_PRIVATE).getBoolean("time_stamp", false));
        assertTrue(row.getSelectBox().isSelected());
    }
}
