// Stand-in for the JD Kepler SDK's com.jd.kepler.res.ApkResources: the SDK's strings, read by name from the app's resources (values/stubs.xml).
package com.jd.kepler.res;

import android.content.Context;

public class ApkResources {

    private static final ApkResources INSTANCE = new ApkResources();

    private Context context;

    public static ApkResources getSingleton() {
        return INSTANCE;
    }

    /** Called by KeplerApiManager.asyncInitSdk. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The string resource of that name, or the name itself before init or when there is none. */
    public String getString(String name) {
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
