// Stand-in for the maker's router: an ad slot (NativeAd) of the old app version.
package cn.wandersnail.router;

public interface NativeAd {
}
