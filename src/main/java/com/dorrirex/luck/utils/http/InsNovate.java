/*
 * Keeps the app context and lazily builds one shared Novate client against Url. init must run
 * before the first getNovate, or the null context makes the build fail.
 */
package com.dorrirex.luck.utils.http;

import android.content.Context;

import com.evletor.library.api.NovateUtils;
import com.tamic.novate.Novate;

import java.util.Map;

public class InsNovate {

    private static Novate novate;
    private static Context appContext;

    public static Novate getNovate(){
        synchronized (InsNovate.class) {
            if (novate == null) {
                novate = new Novate.Builder(appContext.getApplicationContext())
                        .connectTimeout(30)
                        .baseUrl(Url)
                        .addLog(true)
                        .build();
            }
            return novate;
        }
    }

    public static void addSingInfo(Map<String,Object> ps){
        // Overwrites any timestamp key already in the caller's map with the current epoch
        // milliseconds as a string.
        ps.put("timestamp", String.valueOf(System.currentTimeMillis()));
    }

    public static void init(Context context){
        appContext=context;
    }

    public static String Url=NovateUtils.Url;


}
