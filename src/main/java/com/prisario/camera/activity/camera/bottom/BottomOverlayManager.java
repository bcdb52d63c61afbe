/*
 * Keeps a fixed list of ten bottom panels and a back stack of the ones shown; the top panel is the
 * one on screen. Show calls look a panel up by its type number and go through attachOverlay, which
 * detaches the old top, pushes the new one and notifies the listener. Back presses and
 * popBackStack pop the stack and reattach whatever is left on top. Broadcast methods forward
 * strings, theme, reset and activity lifecycle calls to every panel, attached or not. The
 * constructor attaches the panel of the given type while the listener is still null, so that first
 * attach is never reported.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.StringUtils;

import app.camera.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import taken.BaseTaken;

import theme.BottomOption;
import theme.Theme;

public class BottomOverlayManager {

    /**
     * Parent view passed to each panel's attachToWindow.
     */
    private final FrameLayout container;

    /**
     * Built once in the constructor; findOverlay scans it in this order and returns the first
     * panel with a matching type.
     */
    private final List<BaseBottomOverlay> overlays;
    /**
     * The bottom entry is never removed by onBackPressed or popBackStack, because both stop at
     * size 1.
     */
    private final Stack<BaseBottomOverlay> overlayStack;

    private BottomOverlayListener listener;

    public BottomOverlayManager(BaseActivity activity, FrameLayout container, int type, TakenButton takenButton) {
        this.container = container;
        overlays = createOverlays(activity, this, takenButton);
        overlayStack = new Stack<>();
        attachOverlay(findOverlay(type), false);

        // The stored resize value, and whether the host is one of the two edit activities, select
        // the Theme that is applied to every panel after the first attach.
        int resize = AppPreferences.getInstance().getInt("resize", 0);
        Theme theme = BottomOption.create(resize, !(activity instanceof FUEditActivity || activity instanceof FUVideoEditActivity));
        setTheme(theme);
    }

    private BaseBottomOverlay getTopOverlay() {
        if (overlayStack.empty()) {
            return null;
        }
        return overlayStack.peek();
    }

    private List<BaseBottomOverlay> createOverlays(BaseActivity activity, BottomOverlayManager manager, TakenButton takenButton) {
        List<BaseBottomOverlay> overlays = new ArrayList<>();
        overlays.add(new MainBottomOverlay(activity, manager, takenButton));
        overlays.add(new BeautyBottomOverlay(activity, manager, takenButton));
        overlays.add(new FilterBottomOverlay(activity, manager, takenButton));
        overlays.add(new StickerBottomOverlay(activity, manager, takenButton));
        overlays.add(new WatermarkBottomOverlay(activity, manager, takenButton));
        overlays.add(new CountDownBottomOverlay(activity, manager, takenButton));
        overlays.add(new RecordBottomOverlay(activity, manager, takenButton));
        overlays.add(new SaveBottomOverlay(activity, manager, takenButton));
        overlays.add(new EditBottomOverlay(activity, manager, takenButton));
        overlays.add(new ContinuousShootOverlay(activity, manager, takenButton));
        return overlays;
    }

    private void showOverlayOfType(int type, boolean animate) {
        BaseBottomOverlay overlay = findOverlay(type);
        attachOverlay(overlay, animate);
    }

    /**
     * Returns early, without notifying, if the panel is already attached. Otherwise, when it
     * differs from the current top, the old top is detached and the panel pushed; when it already
     * is the top, as after a pop, it is only reattached. Example: stack [main], showRecordOverlay
     * gives main detached, record pushed and attached, listener told 5.
     */
    private void attachOverlay(BaseBottomOverlay overlay, boolean animate) {
        if (overlay != null) {
            if (overlay.isAttached()) {
                return;
            }
        }
        // 判断是否显示当前要展示的菜单
        BaseBottomOverlay topOverlay = getTopOverlay();
        // && binds tighter than ||, so this reads (null panel on an empty stack) or (panel differs
        // from the top by StringUtils.isEqual).
        if (overlay == null && overlayStack.empty() || !StringUtils.isEqual(topOverlay, overlay)) {
            // 展示要展示的菜单 隐藏之前显示的 入栈
            if (topOverlay != null) {
                topOverlay.detachFromWindow();
            }
            overlayStack.push(overlay);
        }
        // 展示菜单
        if (overlay != null) {
            overlay.attachToWindow(container, animate);
        }
        if (listener != null) {
            listener.onBottomOverlayChanged(overlay.getOverlayType());
        }
    }

    public void updateStrings() {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.updateStrings();
        }
    }

    /**
     * Unwinds, without animation, each top panel whose canStayStackWhenBack is false, stopping at
     * the first that may stay or when one entry remains. Each pop reattaches the new top and
     * notifies the listener. Example: [main, record] leaves [main], with main reattached.
     */
    public void popBackStack() {
        while (overlayStack.size() > 1) {
            BaseBottomOverlay overlay = getTopOverlay();
            if (overlay != null && !overlay.canStayStackWhenBack()) {
                overlay.detachFromWindow();
                overlayStack.pop();
                attachOverlay(getTopOverlay(), false);
            } else {
                break;
            }
        }
    }

    /**
     * Linear scan, returning null when no panel has the type. The unchecked cast means a wrong T
     * fails with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseBottomOverlay> T findOverlay(int type) {
        for (BaseBottomOverlay overlay : this.overlays) {
            if (overlay.getOverlayType() == type) {
                return (T) overlay;
            }
        }
        return null;
    }

    public int getTopOverlayType() {
        final BaseBottomOverlay topOverlay = getTopOverlay();
        // -1 when the stack is empty or its top entry is null.
        return topOverlay != null ? topOverlay.getOverlayType() : -1;
    }

    public MainBottomOverlay getMainOverlay() {
        return (MainBottomOverlay) findOverlay(0);
    }

    public void notifyActivityCreated() {
        for (BaseBottomOverlay overlay : this.overlays) {
            overlay.onActivityCreated();
        }
    }

    public void notifyActivityDestroyed() {
        for (BaseBottomOverlay overlay : this.overlays) {
            overlay.onActivityDestroyed();
        }
    }

    /**
     * True means the press was consumed. With more than one entry it is always consumed: nothing
     * changes when the top's canBack is false or it is still animating; otherwise the top is
     * detached and popped, and the new top is reattached with animation. With one entry or none it
     * returns false, so the caller handles it.
     */
    public boolean onBackPressed() {
        if (overlayStack.size() > 1) {
            BaseBottomOverlay topOverlay = getTopOverlay();
            if (topOverlay != null) {
                if (!topOverlay.canBack()) {
                    return true;
                }
                // Ignore back press when animating
                Animation animation = topOverlay.mRootView.getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    return true;
                }
                topOverlay.detachFromWindow();
            }
            overlayStack.pop();
            attachOverlay(getTopOverlay(), true);
            return true;
        }
        return false;
    }

    public void resetOverlays() {
        for (BaseBottomOverlay baseBottomOverlay : overlays) {
            baseBottomOverlay.reset();
        }
    }

    /**
     * totalAndCurrent is packed as ContinuousShootOverlay.updateCount expects; type 9 is that
     * panel.
     */
    public void updateContinuousShoot(BaseTaken baseTaken, long totalAndCurrent) {
        ((ContinuousShootOverlay) findOverlay(9)).updateCount(baseTaken, totalAndCurrent);
    }

    public void setListener(BottomOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards only while the type 5 panel is attached, so updates that arrive after it leaves are
     * dropped.
     */
    public void updateRecordProgress(long recordTime, float progress) {
        RecordBottomOverlay recordOverlay = findOverlay(5);
        if (recordOverlay.isAttached()) {
            recordOverlay.updateRecord(recordTime, progress);
        }
    }

    public void setTheme(Theme theme) {
        for (BaseBottomOverlay overlay : overlays) {
            overlay.setTheme(theme);
        }

    }

    public void showBeautyOverlay(boolean animate) {
        showOverlayOfType(1, animate);
    }

    public void showContinuousShootOverlay() {
        showOverlayOfType(9, true);
    }

    public void showCountDownOverlay(boolean animate) {
        showOverlayOfType(4, animate);
    }

    public void showEditOverlay(boolean animate, BaseTaken baseTaken) {
        // The result is set before attaching, so the panel already has it when it is shown.
        EditBottomOverlay overlay = findOverlay(7);
        overlay.setResult(baseTaken);
        attachOverlay(overlay, animate);

    }

    public void showStickerOverlay(boolean animate) {
        showOverlayOfType(3, animate);
    }

    /** The filter panel (type 3), under the name the panels' buttons use. */
    public void showFilterOverlay(boolean animate) {
        showOverlayOfType(3, animate);
    }

    public void showMainOverlay(boolean animate) {
        showOverlayOfType(0, animate);
    }

    public void showRecordOverlay(boolean animate) {
        showOverlayOfType(5, animate);
    }

    public void showSaveOverlay(boolean animate, BaseTaken baseTaken) {
        SaveBottomOverlay overlay = findOverlay(6);
        overlay.setResult(baseTaken);
        attachOverlay(overlay, animate);
    }

    public void showStickerOverlayOfViewType(String stickerType, boolean animate) {
        // The view type is set before attaching, so the panel is shown with it.
        StickerBottomOverlay stickerOverlay = findOverlay(2);
        stickerOverlay.setStickerViewType(stickerType);
        attachOverlay(stickerOverlay, animate);
    }

    public void showOverlayTypeTen(boolean animate) {
        showOverlayOfType(10, animate);
    }
}
