/*
 * As a Gson TypeAdapter for String, it turns a JSON null, boolean, number or string token into
 * text on read, and on write never emits a JSON null.
 */
package com.dorrirex.luck.utils.http;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String adapter that reads a JSON null as "" and writes a null String as "".
 */
public class GsonStringNullAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            // The null token has to be consumed; otherwise the reader stays on it and the next
            // read in the document fails.
            reader.nextNull();
            return "";
        }
        // nextString throws on a boolean token, so true and false are turned into "true" and
        // "false" here.
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(reader.nextBoolean());
        }
        // A number token comes back as its text, while an object or array token makes nextString
        // throw IllegalStateException.
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writer.value(value == null ? "" : value);
    }
}
