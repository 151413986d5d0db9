/*
 * Describes one package for sale through plain getters and setters. Every field from the server is
 * a boxed type, so a missing value reads as null; the selection flag is a primitive.
 */
package cn.wandersnail.internal.api.entity.resp;

/**
 * A VIP package for sale; checked is the client's selection.
 */
public class AppGoods {
    private String goodsId;
    private String name;
    /**
     * Both prices are boxed Doubles and may be null; nothing here compares the sale price with the
     * original price.
     */
    private Double salePrice;
    private Double originalPrice;
    /**
     * Boxed Float, so a fractional count such as 0.5 can be held.
     */
    private Float vipDays;
    private Boolean recommend;
    private String cdkeyDetailUrl;
    /**
     * Primitive boolean, so it starts false and never reads null; its getter is named getChecked
     * rather than isChecked.
     */
    private boolean checked;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Float getVipDays() {
        return vipDays;
    }

    public void setVipDays(Float vipDays) {
        this.vipDays = vipDays;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public String getCdkeyDetailUrl() {
        return cdkeyDetailUrl;
    }

    public void setCdkeyDetailUrl(String cdkeyDetailUrl) {
        this.cdkeyDetailUrl = cdkeyDetailUrl;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
