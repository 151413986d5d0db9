// Stand-in for the maker's server client callback (success, code, message), written from its callers.
package cn.wandersnail.internal.api.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public abstract class RespCallback {
    public abstract void onResponse(boolean success, int code, String msg);

    public void onOriginResponse(Response<ResponseBody> response) {
    }
}
