package com.prisario.b;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The gallery's app bus: greenrobot's default bus, on which every gallery screen and fragment
 * registers. Objects without handlers are registered too (the base classes register them all),
 * so a register that finds no handler is skipped instead of failing.
 */
public final class AppBus {
    private static final AppBus INSTANCE = new AppBus();

    private AppBus() {
    }

    public static AppBus getInstance() {
        return INSTANCE;
    }

    /** Posts an event to every registered handler. */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Registers the object's handlers, once. */
    public void register(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // The object has no @Subscribe method: there is nothing to deliver to it.
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
