// Stand-in for the maker's router: a reward video slot of the old app version.
package cn.wandersnail.router;

public interface RewardVideoAd {
    interface Callback {
        void onLoadFail();
    }

    void show();

    void destroy();
}
