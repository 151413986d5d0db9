package tech.pd.btspp.entity;

import annotations.Nullable2;

/**
 * 手机软硬件信息
 *
 */
public final class PixelSppPhoneInfo {
  /**
   * Each identifier may be null, either never set or set to null, so callers must check before
   * use.
   */
  @Nullable2
  private String imei;
  @Nullable2
  private String oaid;
  @Nullable2
  private String mac;

  @Nullable2
  public final String getImei() {
    return imei;
  }

  @Nullable2
  public final String getMac() {
    return mac;
  }

  @Nullable2
  public final String getOaid() {
    return oaid;
  }

  public final void setImei(@Nullable2 String imei) {
    this.imei = imei;
  }

  public final void setMac(@Nullable2 String mac) {
    this.mac = mac;
  }

  public final void setOaid(@Nullable2 String oaid) {
    this.oaid = oaid;
  }
}
