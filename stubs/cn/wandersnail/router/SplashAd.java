// Stand-in for the maker's router: an ad slot (SplashAd) of the old app version.
package cn.wandersnail.router;

public interface SplashAd {
}
