// Stand-in for the JD Kepler SDK's com.kepler.jd.Listener.OpenAppAction: reports how opening a JD page went.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    /** The page was handed to the JD app. */
    int OpenAppAction_result_APP = 0;

    /** The JD app is being opened. */
    int OpenAppAction_start = 1;

    /** The JD app didn't take the page. */
    int OpenAppAction_result_ErrorScheme = 2;

    /** The JD app isn't installed; url is the page to open by hand. */
    int OpenAppAction_result_NoJDAPP = 3;

    /** The url isn't allowed. */
    int OpenAppAction_result_BlackUrl = 4;

    /** A network failure. */
    int OpenAppAction_result_NetError = -1100;

    /** status: one of the values above. */
    void onStatus(int status, String url);
}
