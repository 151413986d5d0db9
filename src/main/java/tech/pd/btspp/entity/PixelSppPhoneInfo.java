/*
 * Holds three nullable phone identifier strings, imei, oaid and mac, behind plain getters and
 * setters. Values are stored as given with no format check and stay null until set.
 */
package tech.pd.btspp.entity;

import androidx.annotation.Nullable;

/**
 * 手机软硬件信息
 *
 */
public final class PixelSppPhoneInfo {
  @Nullable
  private String imei;
  @Nullable
  private String oaid;
  @Nullable
  private String mac;

  @Nullable
  public final String getImei() {
    return imei;
  }

  @Nullable
  public final String getMac() {
    return mac;
  }

  @Nullable
  public final String getOaid() {
    return oaid;
  }

  public final void setImei(@Nullable String imei) {
    this.imei = imei;
  }

  public final void setMac(@Nullable String mac) {
    this.mac = mac;
  }

  public final void setOaid(@Nullable String oaid) {
    this.oaid = oaid;
  }
}
