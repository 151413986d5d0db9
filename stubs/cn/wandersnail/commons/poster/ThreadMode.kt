// Stand-in for the maker's commons library (cn.wandersnail.commons.poster.ThreadMode): threads an observer method may ask for.
package cn.wandersnail.commons.poster

enum class ThreadMode { POSTING, MAIN, BACKGROUND }
