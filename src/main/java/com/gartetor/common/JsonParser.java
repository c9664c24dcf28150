/*
 * Keeps one lazily built Gson for the app and routes every fromJson, parse and toJson variant
 * through it, so all callers get the same lenient reading. getGson registers one adapter for
 * String and one shared adapter for each primitive-and-box pair of numbers and booleans. It also
 * registers adapters for ArrayList<String> and LinkedList<String>, and OrgJsonAdapter for
 * org.json's JSONObject and JSONArray. The instance methods hold no state of their own, and the
 * protected constructor lets subclasses reuse them under other names.
 */
package com.gartetor.common;

import com.gartetor.common.json.BooleanTypeAdapter;
import com.gartetor.common.json.DoubleTypeAdapter;
import com.gartetor.common.json.FloatTypeAdapter;
import com.gartetor.common.json.IntegerTypeAdapter;
import com.gartetor.common.json.LinkedListTypeAdapter;
import com.gartetor.common.json.LongTypeAdapter;
import com.gartetor.common.json.StringListTypeAdapter;
import com.gartetor.common.json.StringTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Fills the callers' beans from JSON and writes them back, through one Gson that reads the
 * server's loose values: numbers given as strings, "1" for true, objects where text is expected
 * (see com.gartetor.common.json), and org.json objects and arrays.
 */
public class JsonParser {

    /**
     * Created on the first getInstance call. Because getInstance is static, calling it through a
     * subclass still returns a plain JsonParser.
     */
    private static JsonParser instance;
    /**
     * Shared by all instances and built once, under the class lock, on the first getGson call.
     */
    private static Gson gson;

    protected JsonParser() {
    }

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            // Each adapter object serves both the primitive and its box, so int and Integer fields
            // are read alike.
            IntegerTypeAdapter ints = new IntegerTypeAdapter();
            LongTypeAdapter longs = new LongTypeAdapter();
            BooleanTypeAdapter booleans = new BooleanTypeAdapter();
            DoubleTypeAdapter doubles = new DoubleTypeAdapter();
            FloatTypeAdapter floats = new FloatTypeAdapter();
            // registerTypeAdapter matches exact types. The list adapters therefore apply only to
            // fields declared as ArrayList<String> or LinkedList<String>, not to fields declared
            // as List<String>.
            gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new StringTypeAdapter())
                    .registerTypeAdapter(int.class, ints)
                    .registerTypeAdapter(Integer.class, ints)
                    .registerTypeAdapter(long.class, longs)
                    .registerTypeAdapter(Long.class, longs)
                    .registerTypeAdapter(boolean.class, booleans)
                    .registerTypeAdapter(Boolean.class, booleans)
                    .registerTypeAdapter(double.class, doubles)
                    .registerTypeAdapter(Double.class, doubles)
                    .registerTypeAdapter(float.class, floats)
                    .registerTypeAdapter(Float.class, floats)
                    .registerTypeAdapter(new TypeToken<ArrayList<String>>() {
                    }.getType(), new StringListTypeAdapter())
                    .registerTypeAdapter(new TypeToken<LinkedList<String>>() {
                    }.getType(), new LinkedListTypeAdapter())
                    .registerTypeAdapter(JSONObject.class, new OrgJsonAdapter(false))
                    .registerTypeAdapter(JSONArray.class, new OrgJsonAdapter(true))
                    .create();
        }
        return gson;
    }

    /**
     * This and the variants below are the same Gson call under different names. Null or empty text
     * yields null, and malformed JSON throws Gson's syntax exception.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public <T> T fromJsonByType(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public <T> T parse(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public <T> T parseJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * Writes through the same Gson, so org.json values are embedded as raw JSON rather than as
     * reflected fields.
     */
    public String toJson(Object src) {
        return getGson().toJson(src);
    }

    /** Reads and writes org.json objects (or arrays) through their JSON text. */
    private static final class OrgJsonAdapter extends TypeAdapter<Object> {
        /**
         * Selects which org.json type read() builds; write() treats both types alike.
         */
        private final boolean array;

        OrgJsonAdapter(boolean array) {
            this.array = array;
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // jsonValue puts the object's toString, which is its JSON text, into the output
                // unquoted.
                out.jsonValue(value.toString());
            }
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            // A JSON null is consumed so the reader stays in step, and it becomes a null field.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            JsonElement e = Streams.parse(in);
            // A string value is taken by its content, so a string holding the text {"a":1} still
            // becomes a JSONObject. An object or array is serialized back to text.
            String text = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            try {
                return array ? new JSONArray(text) : new JSONObject(text);
            } catch (JSONException ex) {
                // Text that org.json cannot parse, or that is the wrong kind for this adapter,
                // gives null instead of failing the whole parse.
                return null;
            }
        }
    }
}
