// Stand-in for the maker's ad library: names of the ad platforms in the config.
package cn.wandersnail.ad.core

enum class AdPlatform(val value: String) {
    GROMORE("gromore"),
    HUAWEI("huawei"),
}
