/*
 * Supplies GsonStringNullAdapter for String types only; returning null for other types tells Gson
 * this factory declines, so Gson uses its usual adapters for them.
 */
package com.dorrirex.luck.utils.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new GsonStringNullAdapter();
    }

}
