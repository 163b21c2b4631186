// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: what a MethodChannel is opened on (here: an engine's DartExecutor).
package io.flutter.plugin.common;

/**
 * Flutter's interface declares send and setMessageHandler; none here.
 */
public interface BinaryMessenger {
}
