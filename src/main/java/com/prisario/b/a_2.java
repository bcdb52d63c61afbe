package com.prisario.b;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The gallery's app bus: greenrobot's default bus, on which every gallery screen and fragment
 * registers. Objects without handlers are registered too (the base classes register them all),
 * so a register that finds no handler is skipped instead of failing.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Posts an event to every registered handler. */
    public void a(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Registers the object's handlers, once. */
    public void b(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // The object has no @Subscribe method: there is nothing to deliver to it.
        }
    }

    public void d(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
