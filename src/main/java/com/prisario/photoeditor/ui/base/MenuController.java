/*
 * Shows and hides one BaseMenu at a time in one of two MenuContainers, choosing the overlay
 * container when the menu reports isOverlay() and the normal container otherwise. Animated menus
 * slide by animating the container's bottom margin between minus the menu height and 0. The
 * containers' show flags, not view visibility, serve as the "shown" state for isCurrentShown,
 * handleBackPressed and showMenu. Every show and hide is reported to the MenuManagerListener.
 * Menus are installed through showMenu, which swaps out the previous menu's view before the new
 * one is displayed.
 */
package com.prisario.photoeditor.ui.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.SimpleAnimatorListener;

import app.resources.ResourceIds;

public class MenuController implements ValueAnimator.AnimatorUpdateListener {
    //菜单管理器的监听器
    private MenuManagerListener listener;
    //显示属性动画
    private ValueAnimator showAnimator;
    //隐藏属性动画
    private ValueAnimator hideAnimator;
    //当前的菜单
    private BaseMenu currentMenu;
    //正常的菜单容器
    private MenuContainer normalContainer;
    //浮动的菜单容器
    private MenuContainer overlayContainer;

    /**
     * 构造方法
     *
     * @param activity 应用的Activity
     * @param listener 菜单管理器的监听器
     */
    public MenuController(AppCompatActivity activity, MenuManagerListener listener) {
        this.listener = listener;
        FrameLayout llay = activity.findViewById(ResourceIds.menuContainer);
        if (llay != null) {
            normalContainer = new MenuContainer(llay);
        }
        llay = activity.findViewById(ResourceIds.overlayMenuContainer);
        if (llay != null) {
            overlayContainer = new MenuContainer(llay);
        }

        // Both animators start without values; the show and hide methods set their ranges from the
        // current menu's height just before each start.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        // 添加监听回调
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container becomes visible and is flagged as shown at the start of the slide,
                // so isCurrentShown is already true while the menu is still moving in.
                if (currentMenu.isOverlay()) {
                    overlayContainer.show();
                    overlayContainer.show = true;
                } else {
                    normalContainer.show();
                    normalContainer.show = true;
                }
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        // 添加监听回调
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is only hidden at the end of the slide, so the menu stays visible
                // as it moves out.
                MenuContainer container = currentMenu.isOverlay() ? overlayContainer : normalContainer;
                container.hide();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is cleared when the hide begins, so during the slide-out the menu
                // already counts as not shown.
                MenuContainer container = currentMenu.isOverlay() ? overlayContainer : normalContainer;
                container.show = false;
            }
        });
    }

    /**
     * 显示菜单
     */
    private void showCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        if (currentMenu.isAnimation()) {
            // For a menu 800 px tall, the bottom margin runs from -800 to 0, bringing the menu up
            // from below its resting place.
            showAnimator.setIntValues(-currentMenu.getHeight(), 0);
            showAnimator.start();
        } else {
            if (currentMenu.isOverlay()) {
                overlayContainer.setLayoutParams(0);
                overlayContainer.show();
                overlayContainer.show = true;
            } else {
                normalContainer.setLayoutParams(0);
                normalContainer.show();
                normalContainer.show = true;
            }

        }
        // The listener is told as soon as showing begins, not when the animation ends.
        listener.onMenuShown(currentMenu);
    }

    /**
     * 隐藏当前菜单
     */
    public void hideCurrentMenu() {
        if (currentMenu == null) {
            return;
        }
        if (currentMenu.isAnimation()) {
            // This is the reverse of the show range: 0 to -height, which slides the menu back
            // down.
            hideAnimator.setIntValues(0, -currentMenu.getHeight());
            hideAnimator.start();
        } else {
            if (currentMenu.isOverlay()) {
                overlayContainer.hide();
                overlayContainer.show = false;
            } else {
                normalContainer.hide();
                normalContainer.show = false;
            }
        }
        currentMenu.hide();
        // The menu's own hide() and the listener both run immediately, before any hide animation
        // has finished.
        listener.onMenuHidden(currentMenu);
    }

    public boolean isCurrentShown() {
        if (currentMenu == null) {
            return false;
        } else {
            MenuContainer container = currentMenu.isOverlay() ? overlayContainer : normalContainer;
            // The flag of whichever container the current menu uses decides the answer; the other
            // container is ignored.
            return container.show;
        }
    }

    /**
     * 判断菜单是否显示
     *
     * @param menu 传入的菜单
     * @return 菜单是否显示
     */
    public boolean isMenuShown(BaseMenu menu) {
        return currentMenu == menu && isCurrentShown();
    }

    /**
     * 处理返回按钮的点击事件
     *
     * @return 是否处理了返回按钮的点击事件
     */
    public boolean handleBackPressed() {
        if (currentMenu == null) {
            return false;
        } else if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
            return true;
        } else if (currentMenu.isOverlay() && overlayContainer.show) {
            // The menu gets the first chance at the back press; only if it declines is the menu
            // hidden, and either way the press counts as handled.
            if (currentMenu.onBackPressed()) {
                return true;
            } else {
                hideCurrentMenu();
                return true;
            }
        } else if (!currentMenu.isOverlay() && normalContainer.show) {
            if (currentMenu.onBackPressed()) {
                return true;
            } else {
                hideCurrentMenu();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 展示菜单
     *
     * @param menu 菜单
     */
    public void showMenu(BaseMenu menu) {
        // Any slide-out still running is ended first, so it cannot hide the menu shown below.
        hideAnimator.cancel();
        if (currentMenu != menu) {
            // The outgoing menu is told to hide only if it was actually shown, which keeps its
            // hide() from running twice.
            if (isCurrentShown()) {
                currentMenu.hide();
            }
            // The old menu's view is removed and its container reset before the new view is
            // attached, so each container holds at most one menu view.
            if (currentMenu != null) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.removeView();
                    overlayContainer.hide();
                } else {
                    normalContainer.removeView();
                    normalContainer.hide();
                }
            }
            currentMenu = menu;
            MenuContainer container = currentMenu.isOverlay() ? overlayContainer : normalContainer;
            // The container height is fixed to the menu's reported height at the moment the menu
            // is attached.
            container.addView(menu.getView(), currentMenu.getHeight());
            showCurrentMenu();
        } else {
            // Showing the menu that is already current only re-runs the show when it is not shown,
            // so repeated calls do not restart the animation.
            if (!isCurrentShown()) {
                showCurrentMenu();
            }
        }
        // The menu's show() runs on every call, including when it was already visible, so it can
        // refresh its content.
        currentMenu.show();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        MenuContainer container = currentMenu.isOverlay() ? overlayContainer : normalContainer;
        Integer value = (Integer) animation.getAnimatedValue();
        // The animated value becomes the container's bottom margin on each frame, and the
        // container is taken from the current menu at the moment of the update.
        container.setLayoutParams(value);
    }
}
