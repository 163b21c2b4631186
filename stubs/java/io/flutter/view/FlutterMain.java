// Stand-in for the Flutter embedding's io.flutter.view.FlutterMain; no Flutter engine (native code) runs here, so there is nothing to load.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {

    public static void startInitialization(Context applicationContext) {
    }

    public static void ensureInitializationComplete(Context applicationContext, String[] args) {
    }
}
