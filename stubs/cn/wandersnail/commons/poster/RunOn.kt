// Stand-in for the maker's commons library (cn.wandersnail.commons.poster.RunOn): marks the thread an observer method runs on.
package cn.wandersnail.commons.poster

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RunOn(val value: ThreadMode = ThreadMode.POSTING)
