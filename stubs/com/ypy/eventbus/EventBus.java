// Stands in for com.ypy.eventbus.EventBus, handing on to the served de.greenrobot EventBus 2.4.0
// (subscribers keep their onEvent / onEventMainThread methods).
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());
    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** A subscriber without onEvent methods (ExampleFragment) has nothing to receive and is not registered. */
    public void register(Object subscriber) {
        for (java.lang.reflect.Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent")) {
                bus.register(subscriber);
                return;
            }
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
