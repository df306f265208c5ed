/*
 * Turns a JSONObject into a JSON request body, and copies JSON values into an object's fields by
 * name.
 */
package com.fenrebex.stair.utils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static HttpEntity Json2Entity(JSONObject jsonObj) {
        HttpEntity entity = null;
        try {
            String params = jsonObj.toString();
            // The body is UTF-8 bytes with Content-Type application/json; if encoding fails, the
            // method returns null.
            entity = new ByteArrayEntity(params.getBytes("UTF-8"));
            ((ByteArrayEntity) entity).setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static Object toBean(JSONObject json, Object bean) throws IllegalAccessException, JSONException {
        Field[] declaredFields = bean.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            // Every declared field of the bean's own class (superclass fields are excluded) needs
            // a key of the same name: a missing key throws JSONException, and a value of the wrong
            // type makes set throw.
            field.set(bean, json.get(field.getName()));
        }
        return bean;
    }
}
