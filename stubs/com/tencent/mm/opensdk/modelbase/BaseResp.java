// Stand-in for the WeChat SDK: an answer from WeChat (errCode 0 ok, -2 cancelled, -4 denied, -5 unsupported).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
