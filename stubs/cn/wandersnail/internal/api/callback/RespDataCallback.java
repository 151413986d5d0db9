// Stand-in for the maker's server client callback with reply data, written from its callers.
package cn.wandersnail.internal.api.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface RespDataCallback<T> {
    void onResponse(boolean success, int code, String msg, T data);

    default void onOriginResponse(Response<ResponseBody> response) {
    }
}
