/*
 * Gives access to the app's event bus through a lazily created holder and defines the RefreshData
 * event posted on it.
 */
package com.evletor.library.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线
 */
public class RangerEvent {
    private static RangerEvent instance;

    /**
     * synchronized, so getInstance can call it every time and still create only one instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new RangerEvent();
        }
    }

    public static RangerEvent getInstance() {
        init();
        return instance;
    }

    /**
     * The app's one bus: EventBus's default instance.
     */
    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * 刷新数据 : "1" after a login, "2" after a logout
     */
    public static class RefreshData {
        public String type;

        /**
         * Builds an event with its type set in one call, ready to post on the bus.
         */
        public static RefreshData obtain(String type) {
            RefreshData data = new RefreshData();
            data.type = type;
            return data;
        }
    }
}
