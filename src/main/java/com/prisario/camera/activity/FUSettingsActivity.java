/*
 * Runs the camera settings screen: it binds preference rows, reacts to their clicks and change
 * callbacks, and reports back to its caller what changed. Several preferences and the storage root
 * path are captured before the layout is built, and onBackPressed compares them with the current
 * values to fill the result intent. On releases below R, SD card saving needs a persisted
 * document-tree grant: grantSdcardPermission shows a guide dialog that opens the system folder
 * picker, and onActivityResult handles what comes back. Switching the language rebuilds the
 * content view in place and keeps the scroll offset, while the app wall count is refreshed through
 * a listener registered only while the window is attached.
 */
package com.prisario.camera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.camera.util.AppPreferences;
import app.camera.util.FeatureGate;
import executor.BackgroundExecutor;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.prisario.camera.view.AppWallSettingCountView;
import com.prisario.camera.view.SettingScrollView;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.update.UpdateManager;
import com.lb.library.SystemBarUtils;
import com.lb.library.SystemUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionDialog;

import org.greenrobot.eventbus.EventBus;

import hd.photo.video.selfie.camera.R;

import i5.AppWallCallbacks;

import java.util.List;
import java.util.Locale;

import gallery.LocaleCache;

import t6.AlbumPathUtils;

import v5.StoragePathChangedEvent;

import data.AlbumManager;

import com.prisario.photoeditor.utils.FileUtils;

public class FUSettingsActivity extends BaseActivity
        implements View.OnClickListener, PreferenceItemView.OnPreferenceChangedListener,
        AppWallCallbacks.OnDataChangedListener {
    /**
     * The whole array is passed to the permission checks before location tagging may be switched
     * on.
     */
    public static final String[] LOCATION_PERMISSION = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };
    /**
     * Request codes that route results through onActivityResult and the permission callbacks, so
     * each value must stay distinct.
     */
    private static final int REQUEST_CODE_FOR_LOCATION = 1;
    private static final int REQUEST_CODE_FOR_SELECT_FOLDER = 2;
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;
    private PreferenceItemView mLocationItemView;
    private PreferenceItemView mLanguageOptionsItemView;
    private PreferenceItemView mStorageItemView;
    private PreferenceItemView mTimeStampItemView;
    private PreferenceItemView mSdcardItemView;
    private AppWallSettingCountView mAppNum;
    private SettingScrollView mContentScrollView;
    /**
     * Snapshots filled in interceptBeforeSetContentView and compared in onBackPressed to build the
     * change flags.
     */
    private boolean oldUseEnglish;
    private boolean oldFloatingShutterBtn;
    private boolean oldVibrationFeedbackBtn;
    private boolean oldContinuousShootingBtn;
    private String oldRootPath;
    /**
     * Scroll offset saved just before a language switch rebuilds the content view; bindView
     * restores it only when it is nonzero.
     */
    private int scrollTopPosition;
    private PreferenceItemView mContinuousShootingItemView;
    private PreferenceItemView mContinuousShootingCountItemView;
    private PreferenceItemView mContinuousShootingTimeItemView;

    private PreferenceItemView mHideUpdateReminderItemView;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The snapshot is taken before the layout is built, so it holds the values the screen
        // opened with; the false defaults match the reads in onBackPressed, so a missing key
        // compares as unchanged.
        oldUseEnglish = AppPreferences.getInstance().getBoolean("use_english_key", false);
        oldFloatingShutterBtn = AppPreferences.getInstance().getBoolean("float_shutter_button", false);
        oldVibrationFeedbackBtn = AppPreferences.getInstance().getBoolean("vibration_feedback", false);
        oldContinuousShootingBtn = AppPreferences.getInstance().getBoolean("continuous_shooting", false);
        oldRootPath = FileUtils.getRootPath();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_setting;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Sets up the system bars; the toolbar navigation icon then reaches onClick, where it
        // falls through to the back handling.
        SystemBarUtils.setup(this, true);
        ((Toolbar) findViewById(R.id.setting_toolbar)).setNavigationOnClickListener(this);
        // On O and later the navigation bar is made white and the light flag is ORed into the
        // existing flags so its icons draw dark while other UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(Color.WHITE);
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui = ui | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(ui);
        }
        mLocationItemView = findViewById(R.id.setting_location_photo);
        mLocationItemView.setOnClickListener(this);
        // Feeding each row's current value to the change handler syncs dependent views at startup;
        // with continuous shooting on, for example, the count and time rows start disabled.
        onPreferenceChanged(mLocationItemView, mLocationItemView.getPreference().isOn());
        mTimeStampItemView = findViewById(R.id.setting_time_stamp);
        mTimeStampItemView.setOnPreferenceChangedListener(this);
        onPreferenceChanged(mTimeStampItemView, mTimeStampItemView.getPreference().isOn());
        mContinuousShootingItemView = findViewById(R.id.setting_continuous_shooting);
        mContinuousShootingCountItemView = findViewById(R.id.setting_continuous_shooting_count);
        mContinuousShootingTimeItemView = findViewById(R.id.setting_continuous_shooting_time);
        mContinuousShootingItemView.setOnPreferenceChangedListener(this);
        onPreferenceChanged(mContinuousShootingItemView, mContinuousShootingItemView.getPreference().isOn());

        mSdcardItemView = findViewById(R.id.setting_sd_card);
        mSdcardItemView.setOnClickListener(this);
        mSdcardItemView.setOnPreferenceChangedListener(this);
        mStorageItemView = findViewById(R.id.setting_storage_path);
        // On R and later the storage path row is hidden entirely; below R its summary shows the
        // saved path or the default one.
        if (SystemUtils.isAtLeastR()) {
            mStorageItemView.setVisibility(View.GONE);
        } else {
            mStorageItemView.setSummary(AppPreferences.getInstance().getString("storage_path", AppPreferences.DEFAULT_STORAGE_PATH));
            mStorageItemView.setOnClickListener(this);
        }
        mLanguageOptionsItemView = findViewById(R.id.setting_language_options);
        mLanguageOptionsItemView.setOnClickListener(this);
        findViewById(R.id.setting_location_photo).setOnClickListener(this);
        findViewById(R.id.setting_hot_app).setOnClickListener(this);
        findViewById(R.id.setting_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_privacy_policy).setOnClickListener(this);
        mAppNum = findViewById(R.id.setting_gift_count);
        mContentScrollView = findViewById(R.id.content_scroll_view);
        // Nonzero only after a language rebuild: the content is faded to 0.1 and the scroll is
        // deferred to a posted runnable, after layout has run, so scrollTo can reach the saved
        // offset before full opacity returns.
        if (this.scrollTopPosition != 0) {
            mContentScrollView.setAlpha(0.1f);
            mContentScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mContentScrollView.setAlpha(1f);
                    mContentScrollView.scrollTo(0, scrollTopPosition);
                }
            });
        }
        // Fills the gift count now; onAttachedToWindow refreshes it again when the listener is
        // registered.
        onDataChanged();
        mHideUpdateReminderItemView =  (findViewById(R.id.setting_item_hide_update_reminder));
        mHideUpdateReminderItemView.setOnClickListener(this);
        mHideUpdateReminderItemView.getSelectBox().setSelected(UpdateManager.getInstance().isUpdateReminderHidden());
        findViewById(R.id.setting_item_new_version).setOnClickListener(this);
        // The callback shows the new version badge only when the query reports a newer version,
        // and hides it otherwise.
        UpdateManager.getInstance().queryNewVersion(this, (updateInfo)->{
            boolean hasNewVersion= updateInfo.hasNewVersion();
            findViewById(R.id.new_version_text).setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The empty body makes calls to recreate() do nothing here; the language switch rebuilds the
     * views through prepareContentView instead.
     */
    @Override
    public void recreate() {
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            // The path is stored only when the result is OK, the intent and its URI are non-null
            // and the path is non-empty; listeners then learn of the change through
            // StoragePathChangedEvent.
            if (resultCode == Activity.RESULT_OK && null != data && null != data.getData()) {
                String path = data.getData().getPath();
                if (!TextUtils.isEmpty(path)) {
                    AppPreferences.getInstance().putString("storage_path", path);
                    mStorageItemView.setSummary(path);
                    EventBus.getDefault().post(new StoragePathChangedEvent());
                }
            }
        } else if (REQUEST_CODE_FOR_LOCATION == requestCode) {
            // Reached when a screen started with the location request code returns; the toggle
            // flips only if every location permission is now held.
            if (PermissionHelper.hasPermissions(this, LOCATION_PERMISSION)) {
                mLocationItemView.getPreference().onClick();
            }
        } else if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode && data != null) {
            // A tree that is not on the SD card returns without change.
            // takePersistableUriPermission keeps the grant across restarts, and
            // hasSdcardPermission then decides the new value. Any exception shows the failure
            // toast and leaves the preference as it was.
            Uri treeUri = data.getData();
            try {
                boolean sdcardPath = FileUtils.isSdcardTreeUri(treeUri);
                if (!sdcardPath) {
                    return;
                }
                this.getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (FileUtils.hasSdcardPermission()) {
                    mSdcardItemView.getPreference().setValue(true);
                    com.lb.library.ToastUtils.show(this, R.string.sdcard_path_tip_success);
                    updateAlbumHide();
                } else {
                    mSdcardItemView.getPreference().setValue(false);
                    com.lb.library.ToastUtils.show(this, R.string.failed);
                }
            } catch (Exception e) {
                com.lb.library.ToastUtils.show(this, R.string.sdcard_path_tip_failed);
            }
        }
    }

    /**
     * Runs on a background executor so the album update stays off the main thread; it uses the
     * album path under the current root.
     */
    private void updateAlbumHide() {
        BackgroundExecutor.get().execute(() -> {
            AlbumManager.getInstance().updateHiddenAlbum(AlbumPathUtils.getAlbumPath(FileUtils.getRootPath()), false);
        });
    }

    @Override
    public void onAttachedToWindow() {
        // Refreshes the count before registering; the listener is removed again in
        // onDetachedFromWindow, so the manager holds this activity only while it is attached.
        onDataChanged();
        com.prisario.appwall.AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Each flag is true when the current value differs from its snapshot; a root path of "/a"
        // at open and "/b" now gives is_path_changed true.
        boolean isLanguageChanged = oldUseEnglish != AppPreferences.getInstance().getBoolean("use_english_key", false);
        boolean isShutterBtnChanged = oldFloatingShutterBtn != AppPreferences.getInstance().getBoolean("float_shutter_button", false);
        boolean isVibrationFeedbackChanged = oldVibrationFeedbackBtn != AppPreferences.getInstance().getBoolean("vibration_feedback", false);
        boolean isContinuousShootingChanged = oldContinuousShootingBtn != AppPreferences.getInstance().getBoolean("continuous_shooting", false);
        boolean isPathChanged = !FileUtils.getRootPath().equals(this.oldRootPath);

        Intent intent = new Intent();
        intent.putExtra("is_language_changed", isLanguageChanged);
        intent.putExtra("is_floating_button_changed", isShutterBtnChanged);
        intent.putExtra("is_vibration_feedback_changed", isVibrationFeedbackChanged);
        intent.putExtra("is_continuous_shooting_changed", isContinuousShootingChanged);
        intent.putExtra("is_path_changed", isPathChanged);
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // gets code 1 with all five extras.
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.setting_storage_path == id) {
            SelectFolderActivity.start(this, REQUEST_CODE_FOR_SELECT_FOLDER);

        } else if (R.id.setting_sd_card == id) {
            // The toggle flips at once when turning the option off, on R and later, or when a
            // grant is already held. Otherwise need_permission is set and the guide dialog is
            // shown, and the value is decided later in onActivityResult.
            if (mSdcardItemView.getPreference().isOn() || SystemUtils.isAtLeastR() || FileUtils.hasSdcardPermission()) {
                mSdcardItemView.getPreference().onClick();
                updateAlbumHide();
            } else {
                AppPreferences.getInstance().putBoolean("need_permission", true);
                grantSdcardPermission();
            }
        } else if (R.id.setting_location_photo == id) {
            boolean boolValue = mLocationItemView.getPreference().isOn();
            // Turning location on without the permissions starts a request and returns; the toggle
            // flips later in onPermissionsGranted or onActivityResult. Turning it off never asks.
            if (!boolValue && !PermissionHelper.hasPermissions(this, LOCATION_PERMISSION)) {
                CommenMaterialDialog.MaterialDialogBuilder builder = b6.DialogFactory.createParams(this);
                builder.message = getString(R.string.m_permissions_location_ask);
                PermissionRequest request =
                        new PermissionRequest.Builder(this, REQUEST_CODE_FOR_LOCATION, LOCATION_PERMISSION)
                                .setDialogParams(builder)
                                .build();
                PermissionHelper.requestPermissions(request);
                return;
            }
            mLocationItemView.getPreference().setValue(!boolValue);
        } else if (R.id.setting_language_options == id) {
            // The new value means "use English". When it is false the app follows the device
            // locale.
            boolean boolValue = !mLanguageOptionsItemView.getPreference().isOn();
            mLanguageOptionsItemView.getPreference().setValue(boolValue);
            // The order matters: store the value, apply the language, push the locale into the
            // configuration and resources, and only then rebuild the content view so it inflates
            // with the new strings.
            m7.LanguageHelper.applyLanguage(this);
            Locale locale = language.LanguageHelper.getLocale();
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            }
            onConfigurationChanged(config);
            m7.LanguageHelper.updateContext(this, null);
            // Top padding and scroll offset are read before prepareContentView replaces the view.
            // The padding is reapplied afterwards, and the scroll is restored by bindView.
            int top = mContentView.getPaddingTop();

            scrollTopPosition = mContentScrollView.getScrollTopPosition();
            prepareContentView(new Bundle());
            mContentView.setPadding(0, top, 0, 0);
            // The new views have not passed through onResume, so SD row visibility is recomputed
            // here with the same test.
            setSdcardEnable(!TextUtils.isEmpty(FileUtils.sdcardPath) && SystemUtils.isSdcardSupported());
            LocaleCache.reset();
        } else if (R.id.setting_hot_app == id) {
            com.prisario.appwall.AppWallManager.getInstance().openAppWall(this);
        } else if (R.id.setting_rate_for_us == id) {
            FeatureGate.rateForUs(this);
        } else if (R.id.setting_privacy_policy == id) {
            PrivacyPolicyActivity.open(this, new PrivacyPolicyParams()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setUrl("https://policy.example/camera/AppPrivacy.html")
                    .setChineseUrl("https://policy.example/camera/AppPrivacy_cn.html")
            );
        } else if (R.id.setting_item_hide_update_reminder == id) {
            // Flips the stored hidden state and mirrors it in the row's select box.
            boolean isHide = !UpdateManager.getInstance().isUpdateReminderHidden();
            UpdateManager.getInstance().setUpdateReminderHidden(isHide);
            mHideUpdateReminderItemView.getSelectBox().setSelected(isHide);
        } else if (R.id.setting_item_new_version == id){
            UpdateManager.getInstance().checkUpdate(this);
        } else {
            // Any other clicked view, including the toolbar navigation icon, acts as back and
            // returns the change flags.
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics appDisplayMetrics = getResources().getDisplayMetrics();
        // Writing the configuration into the resources makes later resource lookups use the new
        // locale.
        getResources().updateConfiguration(newConfig, appDisplayMetrics);
    }

    @Override
    public void onDataChanged() {
        // mAppNum is null until bindView finds it. A count above zero is shown as text; zero or
        // less hides the badge.
        if (mAppNum != null) {
            int num = com.prisario.appwall.AppWallManager.getInstance().getAppCount();
            if (num > 0) {
                mAppNum.setText(String.valueOf(num));
                mAppNum.setVisibility(View.VISIBLE);
            } else {
                mAppNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        com.prisario.appwall.AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the ask-again dialog for the same request code; onPermissionsGranted also falls
        // back here when the set is still incomplete.
        CommenMaterialDialog.MaterialDialogBuilder builder = b6.DialogFactory.createParams(this);
        builder.message = getString(R.string.m_permissions_location_ask_again);
        new PermissionDialog.Builder(this)
                .setDialogBuilder(builder)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the location request is handled; the whole array is checked again, so a partial
        // grant still leads to the denied dialog.
        if (requestCode == REQUEST_CODE_FOR_LOCATION) {
            if (PermissionHelper.hasPermissions(this, LOCATION_PERMISSION)) {
                mLocationItemView.getPreference().onClick();
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView view, Object newValue) {
        // newValue is cast to boolean, so these rows must report Boolean values. Below R the
        // storage row is hidden while SD saving is on. Turning continuous shooting on disables the
        // count and time rows.
        if (mSdcardItemView == view) {
            if (!SystemUtils.isAtLeastR()) {
                boolean isSdcardEnabled = (boolean) newValue;
                mStorageItemView.setVisibility(isSdcardEnabled ? View.GONE : View.VISIBLE);
            }
        } else if (mContinuousShootingItemView == view) {
            boolean v = (boolean) newValue;
            ViewUtil.setEnabled(mContinuousShootingCountItemView, !v);
            ViewUtil.setEnabled(mContinuousShootingTimeItemView, !v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SD option is offered only when sdcardPath is non-empty and the device supports SD
        // cards; running this on every resume catches a card removed while the screen was away.
        boolean shouldEnableSdcard = !TextUtils.isEmpty(FileUtils.sdcardPath) && SystemUtils.isSdcardSupported();
        setSdcardEnable(shouldEnableSdcard);
    }

    @SuppressLint("NewApi")
    public void setSdcardEnable(boolean enable) {
        // Stays false when the option is disabled, so below R the storage row is shown.
        boolean booleanValue = false;
        if (enable) {
            mSdcardItemView.setVisibility(View.VISIBLE);
            booleanValue = AppPreferences.getInstance().getBoolean("save_sd", false);

            // Below R with need_permission set, the saved save_sd value is kept only if at least
            // one persisted URI grant exists; the list is checked only for emptiness.
            if (!SystemUtils.isAtLeastR() && AppPreferences.getInstance().getBoolean("need_permission", false)) {
                // 判断SAF访问权限
                List<UriPermission> stateList = getContentResolver().getPersistedUriPermissions();
                if (!booleanValue || stateList.isEmpty()) {
                    booleanValue = false;
                }
            }
            mSdcardItemView.getPreference().setValue(booleanValue);
        } else {
            // When disabled the option is forced off and hidden, and the change handler is called
            // by hand to sync the storage row, since setValue here may not notify listeners.
            mSdcardItemView.getPreference().setValue(false);
            mSdcardItemView.setVisibility(View.GONE);
            onPreferenceChanged(mSdcardItemView, mSdcardItemView.getPreference().isOn());
        }
        // Below R the storage row is visible only while SD saving is off.
        if (!SystemUtils.isAtLeastR()) {
            mStorageItemView.setVisibility(booleanValue ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The confirm button dismisses the dialog and opens the system document-tree picker with the
     * SD card request code, whose result onActivityResult handles. Cancel only dismisses, leaving
     * need_permission set and the option off.
     */
    public void grantSdcardPermission() {
        View view = getLayoutInflater().inflate(R.layout.libfile_activity_accredit, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();
        view.findViewById(R.id.libfile_guide_dialog_title).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        view.findViewById(R.id.libfile_guide_dialog_message1).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        view.findViewById(R.id.libfile_guide_dialog_message2).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        TextView textButtonConfirm = view.findViewById(R.id.libfile_dialog_button_confirm);
        // The same accent color is used for both dialog buttons.
        int accentColor = getResources().getColor(R.color.colorAccent);
        textButtonConfirm.setTextColor(accentColor);
        textButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_FOR_SD_CARD_PERMISSION);
            }
        });
        TextView buttonCancel = view.findViewById(R.id.libfile_dialog_button_cancel);
        buttonCancel.setTextColor(accentColor);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
