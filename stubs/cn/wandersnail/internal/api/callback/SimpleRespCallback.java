// Stand-in for the maker's server client callback (success, code, message) as an interface, written from its callers.
package cn.wandersnail.internal.api.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface SimpleRespCallback {
    void onResponse(boolean success, int code, String msg);

    default void onOriginResponse(Response<ResponseBody> response) {
    }
}
