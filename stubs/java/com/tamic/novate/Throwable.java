// Stand-in for Novate's com.tamic.novate.Throwable (the error handed to a callback's onError/onCancel).
package com.tamic.novate;

public class Throwable extends Exception {

    /**
     * This stub carries no error code, unlike Novate's, which does.
     */
    public Throwable(String message, java.lang.Throwable cause) {
        super(message, cause);
    }
}
