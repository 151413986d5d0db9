// Stand-in for the maker's commons library (cn.wandersnail.commons.util.TimeUtils): time span checks.
package cn.wandersnail.commons.util

import java.util.concurrent.TimeUnit
import kotlin.math.abs

object TimeUtils {
    /** True when the two instants lie less than [days] days apart. */
    @JvmStatic
    fun isWithinDays(days: Int, time1: Long, time2: Long): Boolean = abs(time1 - time2) < TimeUnit.DAYS.toMillis(days.toLong())
}
