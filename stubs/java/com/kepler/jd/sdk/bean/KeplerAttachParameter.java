// Stand-in for the JD Kepler SDK's com.kepler.jd.sdk.bean.KeplerAttachParameter (extra parameters of a JD page request).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {

    public KeplerAttachParameter() {
    }
}
