// Stand-in for the maker's server client's local cache (login and user data), kept in the app's SharedPreferences.
package cn.wandersnail.internal.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class ApiCache {
    private static SharedPreferences prefs() {
        return Api.context().getSharedPreferences("internal_api_cache", Context.MODE_PRIVATE);
    }

    public void cache(Object value) {
        prefs().edit().putString(value.getClass().getName(), Api.gson().toJson(value)).commit();
    }

    public <T> T get(Class<T> cls) {
        String json = prefs().getString(cls.getName(), null);
        return json == null ? null : Api.gson().fromJson(json, cls);
    }

    public void clean(Class<?> cls) {
        prefs().edit().remove(cls.getName()).commit();
    }
}
