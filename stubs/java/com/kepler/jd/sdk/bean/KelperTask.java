// Stand-in for the JD Kepler SDK's com.kepler.jd.sdk.bean.KelperTask (that spelling): the handle of a JD page request.
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
