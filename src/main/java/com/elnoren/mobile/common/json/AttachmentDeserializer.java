/*
 * Turns a JSON value into an Attachment by copying each JSON key into the Attachment field that
 * has the same name. deserialize only forwards to parseAttachment. That method accepts a JSON
 * object given directly, or a string holding JSON text. It then matches keys to fields by
 * reflection and lets the Gson context convert each value to the field's declared type. Any value
 * that is not an object yields null instead of an Attachment.
 */
package com.elnoren.mobile.common.json;

import android.text.TextUtils;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttachmentDeserializer implements JsonDeserializer
{

    public AttachmentDeserializer()
    {
    }

    /*
         * @see
         * com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement
         * , java.lang.reflect.Type,
         * com.google.gson.JsonDeserializationContext)
         */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseAttachment(json, typeOfT, context);
    }

    /**
     * 进行字段的映射，由于json文件在解析的时候，字段名是不变的，所以进行了如下处理
     * <p/>
     * 按照顺序依次映射相同的字段，这样就不用再需要建一个hashmap跟Attachment字段建立相同的映射
     * 同时也减少了在获取json信息的时候频繁调用hashmap查找次数
     */
    public Attachment parseAttachment(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonElement element = json;
        // A primitive is read as embedded JSON text, so the string "{\"size\":3}" becomes an
        // object with the key size.
        if (json.isJsonPrimitive()) {
            String jsonString = json.getAsString();
            JsonParser jsonParser = new JsonParser();
            element = jsonParser.parse(jsonString);
        }

        if (element==null){
            return  null;
        }

        if (!element.isJsonObject()) {
            return null;
        }
        Set<Map.Entry<String, JsonElement>> entries = element.getAsJsonObject().entrySet();
        Attachment attachment = new Attachment();
        // getDeclaredFields lists only fields declared in Attachment itself, so inherited fields
        // are never filled; JSON keys with no field of the same name are ignored.
        Field[] allFields = Attachment.class
                .getDeclaredFields();

        List<Field> calList = new ArrayList<Field>(Arrays.asList(allFields));
        for (Map.Entry<String, JsonElement> ent : entries)
        {

            String name = ent.getKey();
            for (int i = 0; i < calList.size(); i++) {
                Field field = calList.get(i);
                if (TextUtils.equals(name, field.getName())) {
                    JsonElement ZJson = ent.getValue();
                    if (ZJson != null) {
                        Type type = field.getType();
                        // Conversion uses the field's declared type, so nested objects and lists
                        // go through whatever adapters the calling Gson has registered.
                        Object obj = context.deserialize(ZJson, type);
                        field.setAccessible(true);
                        try {
                            field.set(attachment, obj);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // A matched field is dropped from the working list so later keys scan
                        // fewer candidates; it is dropped even when the set call failed.
                        calList.remove(i);
                    }
                    break;
                }
            }
        }
        return attachment;
    }

}
