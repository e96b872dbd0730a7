// Stand-in part of React Native, for running on the JVM under Robolectric: the events native code emits to JS.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Events emitted through RCTDeviceEventEmitter / RCTNativeAppEventEmitter, in order, for the caller playing the JS side. */
public final class JsEvents {
    public static final class Event {
        /** Simple name of the emitter interface, e.g. "RCTDeviceEventEmitter". */
        public final String emitter;
        public final String name;
        /** The payload as emitted, usually a WritableMap, or null. */
        public final Object data;

        Event(String emitter, String name, Object data) {
            this.emitter = emitter;
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return emitter + ": " + name + " " + data;
        }
    }

    /** Told of each event on the emitting thread, right after it is recorded, so it can answer at once. */
    public interface Listener {
        void onEvent(Event event);
    }

    private static final LinkedBlockingQueue<Event> EVENTS = new LinkedBlockingQueue<>();
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private JsEvents() {
    }

    public static void record(String emitter, String name, Object data) {
        Event event = new Event(emitter, name, data);
        EVENTS.add(event);
        for (Listener listener : LISTENERS) {
            listener.onEvent(event);
        }
    }

    /** Removes and returns every recorded event, oldest first. */
    public static List<Event> takeAll() {
        List<Event> events = new ArrayList<>();
        EVENTS.drainTo(events);
        return events;
    }

    /** Removes and returns the oldest event, waiting up to the timeout; null if none came. */
    public static Event poll(long timeout, TimeUnit unit) throws InterruptedException {
        return EVENTS.poll(timeout, unit);
    }

    public static void clear() {
        EVENTS.clear();
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }
}
