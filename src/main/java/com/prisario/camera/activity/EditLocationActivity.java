package com.prisario.camera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.util.AppPreferences;

import com.prisario.camera.watermarks.WatermarkChangedEvent;

import org.greenrobot.eventbus.EventBus;

import hd.photo.video.selfie.camera.R;

/**
 * Lets the user type the place shown by the location watermarks. The text is kept under
 * "EDIT_LOCATION" and wins over the detected place; saving it empty goes back to the detected one.
 */
public class EditLocationActivity extends AppCompatActivity implements View.OnClickListener {

    static final String KEY_EDIT_LOCATION = "EDIT_LOCATION";
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_location);
        mEditText = findViewById(R.id.edit_location_text);
        String current = AppPreferences.getInstance().getString(KEY_EDIT_LOCATION, null);
        if (current != null) {
            mEditText.setText(current);
            mEditText.setSelection(current.length());
        }
        findViewById(R.id.edit_location_save).setOnClickListener(this);
        findViewById(R.id.edit_location_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_location_save) {
            String text = mEditText.getText().toString().trim();
            AppPreferences.getInstance().putString(KEY_EDIT_LOCATION, text.isEmpty() ? null : text);
            EventBus.getDefault().post(new WatermarkChangedEvent());
        }
        finish();
    }
}
