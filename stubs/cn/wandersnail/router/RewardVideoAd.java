// Stand-in for the maker's router: a reward video slot of the old app version and its result callback.
package cn.wandersnail.router;

public interface RewardVideoAd {
    interface Callback {
    }
}
