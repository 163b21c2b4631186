// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor; no Dart code runs here.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    public DartExecutor() {
    }

    /** There is no Dart VM to run the entrypoint in. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public static class DartEntrypoint {

        private DartEntrypoint() {
        }

        /**
         * Carries no bundle path or function name.
         */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
