// Stand-in for the Flutter embedding's io.flutter.embedding.engine.systemchannels.NavigationChannel: keeps the initial route and counts pops (no Flutter page runs here).
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    private String initialRoute;
    private int popCount;

    public NavigationChannel() {
    }

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }

    public void popRoute() {
        popCount++;
    }

    public int getPopCount() {
        return popCount;
    }
}
