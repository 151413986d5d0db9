// Stand-in for MMKV (its native library can't load on this host): the same key-value calls over SharedPreferences.
package com.tencent.mmkv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context context;
    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    /**
     * Returns a path but writes nothing there; MMKV keeps its files in that directory.
     */
    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv_default");
    }

    /**
     * Mode and crypt key are ignored, so values are neither encrypted nor shared across processes,
     * unlike MMKV.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return defaultMMKV();
    }

    @SuppressLint("PrivateApi")
    private SharedPreferences prefs() {
        // Without initialize, this stub falls back to the current application, whereas MMKV throws
        // when not initialized.
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("MMKV is not initialized", e);
            }
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Object get(String key) {
        return prefs().getAll().get(key);
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return value == null ? prefs().edit().remove(key).commit() : prefs().edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public void remove(String key) {
        removeValueForKey(key);
    }

}
