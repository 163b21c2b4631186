// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel. No Dart runs here: calls to Dart
// (invokeMethod) are recorded, and callFromDart lets a test act as the Dart side calling into the handler.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MethodChannel {

    /** The channels opened on each messenger, by name. */
    private static final Map<BinaryMessenger, Map<String, MethodChannel>> CHANNELS = new WeakHashMap<>();

    private final List<MethodCall> invokedCalls = new ArrayList<>();
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        synchronized (CHANNELS) {
            Map<String, MethodChannel> channels = CHANNELS.get(messenger);
            if (channels == null) {
                channels = new HashMap<>();
                CHANNELS.put(messenger, channels);
            }
            channels.put(name, this);
        }
    }

    /** The channel last opened under name on messenger, or null. */
    public static MethodChannel find(BinaryMessenger messenger, String name) {
        synchronized (CHANNELS) {
            Map<String, MethodChannel> channels = CHANNELS.get(messenger);
            return channels == null ? null : channels.get(name);
        }
    }

    /** A call to the Dart side: recorded in order (see getInvokedCalls). */
    public void invokeMethod(String method, Object arguments) {
        synchronized (invokedCalls) {
            invokedCalls.add(new MethodCall(method, arguments));
        }
    }

    public List<MethodCall> getInvokedCalls() {
        synchronized (invokedCalls) {
            return Collections.unmodifiableList(new ArrayList<>(invokedCalls));
        }
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /**
     * The Dart side calling method on this channel: hands it to the handler set with
     * setMethodCallHandler, whose answer reaches result. Returns false when no handler is set.
     */
    public boolean callFromDart(String method, Object arguments, Result result) {
        MethodCallHandler current = handler;
        if (current == null) {
            return false;
        }
        current.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also has error and notImplemented; only success exists here.
     */
    public interface Result {
        void success(Object result);
    }
}
