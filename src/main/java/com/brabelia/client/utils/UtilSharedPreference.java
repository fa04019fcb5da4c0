/*
 * Reads and writes strings, booleans and Serializable objects in one private SharedPreferences
 * file. setObject serializes an object to bytes, Base64-encodes them and stores the text through
 * saveString; getObject reverses those steps from getStringValue. Missing keys read as an empty
 * string or false.
 */
package com.brabelia.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单操作SharedPreference的小工具,文件为dock_SharedPreference(User.clearUser会清空)
 */
public class UtilSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "dock_SharedPreference";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this method returns.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getStringValue(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /**
     * 保存可序列化对象(序列化后Base64存为字符串)
     */
    public static void setObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // If serialization fails, the exception is only printed and nothing is stored under
            // key.
            saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象,没有保存或读取失败时返回defaultObject
     */
    public static Object getObject(Context context, String key, Object defaultObject) {
        String str = getStringValue(context, key);
        // An empty string is getStringValue's default for an unsaved key, so defaultObject is
        // returned without decoding.
        if (str.length() == 0) {
            return defaultObject;
        }
        try {
            // Decoding uses the same Base64.DEFAULT flag as setObject; a corrupt value or unknown
            // class also falls back to defaultObject.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultObject;
        }
    }
}
