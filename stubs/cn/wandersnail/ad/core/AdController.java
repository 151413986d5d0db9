// Stand-in for the maker's ad library: what the app tells the ad layer (consent, device ids, whether ads may show).
package cn.wandersnail.ad.core;

public interface AdController {
    boolean canAdShow();

    boolean canReadAppList();

    boolean canReadLocation();

    boolean canReadMacAddress();

    boolean canReadPhoneState();

    boolean canUseAndroidId();

    boolean canUseStorage();

    String geoAddress();

    String getMacAddress();

    String getImei();

    String getOaid();

    boolean isDebugMode();

    boolean isLogEnabled();

    boolean isPersonalAdsEnabled();

    boolean isProgrammaticAdsEnabled();
}
