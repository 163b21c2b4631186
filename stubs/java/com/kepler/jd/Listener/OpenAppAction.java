// Stand-in for the JD Kepler SDK's com.kepler.jd.Listener.OpenAppAction: reports how opening a JD page went.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    /** The JD app isn't installed; url is the page to open by hand. */
    int OpenAppAction_result_NoJDAPP = 3;

    /** status: 1 loading, 2 call-up failed, 3 no JD app, 4 url not allowed, -1100 network. */
    void onStatus(int status, String url);
}
