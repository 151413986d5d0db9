/*
 * Mutable holder for seven String values, with setters that return this so calls can chain. Five
 * fields carry @SerializedName keys for Gson, while packageValue and sign have none, so their keys
 * follow the naming policy in effect. The package value has two setters with different rules:
 * setPackage skips null or empty input, and setPackageValue always assigns.
 */
package cn.wandersnail.internal.api.entity.resp;

import com.google.gson.annotations.SerializedName;

public class WXPayOrderResult {
    @SerializedName("appid")
    private String appId;
    @SerializedName("noncestr")
    private String nonceStr;
    /**
     * Read by both getPackage and getPackageValue, which always return the same value.
     */
    private String packageValue;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    private String sign;
    @SerializedName("timestamp")
    private String timeStamp;

    public String getAppId() {
        return this.appId;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getPackage() {
        return this.packageValue;
    }

    public String getPackageValue() {
        return this.packageValue;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public WXPayOrderResult setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public WXPayOrderResult setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public WXPayOrderResult setPackage(String packageValue) {
        // Null or empty input leaves the earlier value in place: after setPackageValue("a"), a
        // call to setPackage("") keeps a, while setPackageValue("") would replace it.
        if (packageValue != null && !packageValue.isEmpty()) {
            this.packageValue = packageValue;
        }
        return this;
    }

    public WXPayOrderResult setPackageValue(String packageValue) {
        this.packageValue = packageValue;
        return this;
    }

    public WXPayOrderResult setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public WXPayOrderResult setPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    public WXPayOrderResult setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public WXPayOrderResult setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }
}
