/*
 * Turns server JSON envelopes into ReponseInfo objects whose payload is typed by a caller-given
 * class, as one object or as a list, through one Gson built on first use.
 */
package com.dorrirex.luck.utils.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    private static Gson gson;


    public static <T> ReponseInfo<T> fromJsonObject(String json, Class<T> clazz) {
        // Giving Gson ReponseInfo<clazz> instead of the raw class makes it build data and result
        // as clazz objects.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(ReponseInfo.class, new Class[]{clazz});
        return getInstance().fromJson(json, type);
    }

    public static <T> ReponseInfo<List<T>> fromJsonArray(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(ReponseInfo.class, new Type[]{
                new ParameterizedTypeImpl(List.class, new Class[]{clazz})
        });
        return getInstance().fromJson(json, type);
    }

    private static Gson getInstance(){
        if(gson==null){
            gson=new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Object>()).create();
        }
        return gson;
    }

}
