/*
 * Shows one watermark field: a formatted time, a place name or a fixed message, optionally laid
 * out vertically and sized to fit. setPattern starts a self-reposting refresh on the view's
 * handler at the pattern's finest unit, and each tick formats the current time through updateText
 * according to formatType. Location fields subscribe to EventBus while attached and reload their
 * name on each WatermarkChangedEvent. After autoSize, each text change sets the size one step
 * below the first size that reaches a width or height limit.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.photoeditor.utils.StorageUtils;
import com.lb.library.DensityUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import app.camera.util.AppPreferences;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import m7.LocaleHelper;
import location.LocationHelper;

import hd.photo.video.selfie.camera.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WatermarkTextView extends AppCompatTextView {
    private final String LOCATION_STR = "location";
    private final String DATE_STR = "date";
    private final String STRING_DATE_STR = "stringDate";

    private boolean isVertical;
    private String formatType;
    private String pattern;
    private String locationType;
    /**
     * Created on the first date update and reused afterward, so it keeps that moment's pattern and
     * locale.
     */
    private SimpleDateFormat simpleDateFormat;

    private boolean allCaps;
    private boolean autoSize;
    private TextPaint paint;
    private int maxWidth;
    /**
     * autoSize sets one of the two; zero means that limit is not used.
     */
    private int maxHeight;

    public WatermarkTextView(Context context) {
        super(context);
    }

    public void setFormat(String format) {
        this.formatType = format;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        // Refresh follows the finest unit in the pattern: "ss" each second, else "mm" from the
        // next whole minute, else from the next whole hour. No text is set here; the first update
        // comes when the runnable fires.
        if (pattern.contains("ss")) {
            postDelayed(mSecsRunnable, 1000);
        } else if (pattern.contains("mm")) {
            int secs = Calendar.getInstance().get(Calendar.SECOND);
            postDelayed(mMinuteRunnable, (60 - secs) * 1000);
        } else {
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            int secs = calendar.get(Calendar.SECOND);
            // E.g. at 10:15:20 the delay is (59-15)*60000 + (60-20)*1000 = 2,680,000 ms, which
            // lands on 11:00:00.
            postDelayed(mHourRunnable, (59 - minute) * 60 * 1000 + (60 - secs) * 1000);
        }
    }

    public void setVertical(boolean vertical) {
        this.isVertical = vertical;
        setRotation(90);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // Kept so autoSize measures the upper-cased text the view actually shows.
        this.allCaps = allCaps;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Reads the integer after the first comma as dp; a string containing "h" anywhere sets a
     * height limit, otherwise a width limit, e.g. "w,40" limits width to 40 dp in px. The paint is
     * a copy, so measuring leaves the view's paint alone.
     */
    public void autoSize(String string) {
        int split = string.indexOf(',');
        String autoSizeValues = string.substring(split + 1);
        int autoSize = DensityUtil.dp2px(getContext(), Integer.parseInt(autoSizeValues));
        if (string.contains("h")) {
            this.maxHeight = autoSize;
        } else {
            this.maxWidth = autoSize;
        }
        this.autoSize = true;
        paint = new TextPaint(getPaint());
    }

    /**
     * Height mode returns the line height (bottom - top + leading) whatever the text; width mode
     * returns the text's width, both at the sp size converted to px.
     */
    private float getLimit(int size, String text) {
        paint.setTextSize(DensityUtil.sp2px(getContext(), size));
        if (maxHeight > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return fm.bottom - fm.top + fm.leading;
        } else {
            return paint.measureText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isVertical) {
            // A vertical view swaps the specs so the space given for width bounds the text's
            // height and vice versa, as the text is turned 90 degrees.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoSize) {
            String string = text.toString();
            if (allCaps) {
                string = string.toUpperCase();
            }
            // Scans upward from 8 sp; the first size that reaches the limit is too large, so the
            // one below is used, e.g. widths 95 px at 20 and 100 px at 21 with a 100 px limit set
            // 20.
            int limit = 8;
            if (this.maxWidth > 0) {
                while (limit < 64) {
                    if (getLimit(limit, string) >= this.maxWidth) {
                        break;
                    }
                    limit += 1;
                }
            } else if (this.maxHeight > 0) {
                while (limit < 64) {
                    if (getLimit(limit, string) >= this.maxHeight) {
                        break;
                    }
                    limit += 1;
                }
            } else {
                return;
            }
            // no size in the range reached the limit, keep the current size
            if (limit >= 64) {
                return;
            }
            setTextSize(limit-1);
        }
    }

    /**
     * With locationType set, shows the "EDIT_LOCATION" preference if present, else a name chosen
     * by type, but only when a cached location or the permission exists; otherwise it requests
     * location permission with code 246 and leaves the text. Without locationType, only a
     * "location" format field gets its fixed message.
     */
    public void setLocation() {
        String name;
        if (!TextUtils.isEmpty(locationType)) {
            Context context = getContext();
            if (!TextUtils.isEmpty(LocationHelper.getInstance().getCachedLocation())
                    || LocationHelper.getInstance().checkLocationPermission(context)) {
                name = AppPreferences.getInstance().getString("EDIT_LOCATION", null);
                if (TextUtils.isEmpty(name)) {
                    if ("0".equals(this.locationType)) {
                        name = LocationHelper.getInstance().getPrimaryLocation();
                    } else if ("1".equals(this.locationType)) {
                        name = LocationHelper.getInstance().getSecondaryLocation();
                    } else {
                        name = "London";
                    }
                }
            } else {
                CommenMaterialDialog.MaterialDialogBuilder builder2 = StorageUtils.createDialogBuilder(context);
                builder2.message = context.getString(R.string.m_permissions_location_ask);
                // The context must be an ActivityFuCamera, or this cast throws.
                PermissionHelper.requestPermissions(new PermissionRequest.Builder((ActivityFuCamera) context, 246, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                        .setDialogBuilder(builder2).build());
                return;
            }
        } else if (!"location".equals(formatType)) {
            return;
        } else {
            name = "没有设置locationType";
        }
        setText(name);
    }

    private final Runnable mSecsRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            // Each runnable reposts itself after updating, so the cycle runs until
            // onDetachedFromWindow removes it.
            postDelayed(mSecsRunnable, 1000);
        }
    };

    private final Runnable mMinuteRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            postDelayed(mMinuteRunnable, 60 * 1000);
        }
    };

    private final Runnable mHourRunnable = new Runnable() {
        @Override
        public void run() {
            updateText(System.currentTimeMillis());
            postDelayed(mHourRunnable, 60 * 60 * 1000);
        }
    };

    /**
     * The runnables pass the current time as a Long; "date" formats it with SimpleDateFormat,
     * "stringDate" uses the pattern as a String.format template, and any other type leaves the
     * text as is.
     */
    public void updateText(final Object object) {
        String date = null;
        Locale locale = LocaleHelper.getLocale();
        if (DATE_STR.equals(this.formatType)) {
            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat(this.pattern, locale);
            }
            date = this.simpleDateFormat.format(object);
        } else if (this.STRING_DATE_STR.equals(formatType)) {
            date = String.format(locale, this.pattern, object);
        } else {
            return;
        }
        setText(date);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(locationType)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All refresh runnables are removed on detach so none keeps reposting.
        removeCallbacks(mSecsRunnable);
        removeCallbacks(mMinuteRunnable);
        removeCallbacks(mHourRunnable);
        if (!TextUtils.isEmpty(locationType)) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void onDataChanged(WatermarkChangedEvent event) {
        setLocation();
    }
}
