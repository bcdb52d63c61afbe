package events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import handler.EventHandler;

/**
 * The app's event bus front: events go through the default greenrobot EventBus, so they reach
 * subscribers registered anywhere in the app. Objects registered here may mark their handlers
 * with {@link Subscribe} (registered with the bus as they are), with {@link EventHandler}
 * (served by a relay that receives every event and calls the handlers whose parameter type fits),
 * or both.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /** Relays of the objects registered with @EventHandler methods, by object. */
    private final Map<Object, Relay> relays = new HashMap<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        List<Method> handlers = findHandlers(subscriber.getClass());
        if (handlers.isEmpty() || hasSubscribeMethods(subscriber.getClass())) {
            EventBus.getDefault().register(subscriber);
        }
        if (handlers.isEmpty()) {
            return;
        }
        synchronized (relays) {
            if (relays.containsKey(subscriber)) {
                return;
            }
            Relay relay = new Relay(subscriber, handlers);
            relays.put(subscriber, relay);
            EventBus.getDefault().register(relay);
        }
    }

    public void unregister(Object subscriber) {
        Relay relay;
        synchronized (relays) {
            relay = relays.remove(subscriber);
        }
        if (relay != null) {
            EventBus.getDefault().unregister(relay);
        }
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscribeMethods(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    private static List<Method> findHandlers(Class<?> type) {
        List<Method> handlers = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(method);
            }
        }
        return handlers;
    }

    /** Receives every posted event and hands it to the target's handlers that take its type. */
    public static class Relay {

        private final Object target;
        private final List<Method> handlers;

        Relay(Object target, List<Method> handlers) {
            this.target = target;
            this.handlers = handlers;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(Object event) {
            for (Method method : handlers) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
