/*
 * Holds a placed order through plain getters and setters. payMethod and paymentData are free
 * strings that this class neither parses nor checks against each other.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * A placed order and the data that the pay method needs to pay it.
 */
public class OrderData {
    private String orderId;
    private String payMethod;
    private String paymentData;
    /**
     * Stored unchecked, and it may be null.
     */
    private String returnUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
