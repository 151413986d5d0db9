// Stand-in for the maker's router: one ad platform account with its slot ids.
package cn.wandersnail.router;

public class AdAccount {
    private int index;
    private String adPlatform;
    private String appid;
    private String appName;
    private Posids posids;

    public int getIndex() {
        return index;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppName() {
        return appName;
    }

    public Posids getPosids() {
        return posids;
    }

    public static class Posids {
        private String banner;
        private String instl;
        private String nativeAd;
        private String rewardVideo;
        private String splash;

        public String getBanner() {
            return banner;
        }

        public String getInstl() {
            return instl;
        }

        public String getNative() {
            return nativeAd;
        }

        public String getRewardVideo() {
            return rewardVideo;
        }

        public String getSplash() {
            return splash;
        }
    }
}
