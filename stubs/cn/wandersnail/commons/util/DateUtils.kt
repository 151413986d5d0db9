// Stand-in for the maker's commons library (cn.wandersnail.commons.util.DateUtils): calendar-day checks.
package cn.wandersnail.commons.util

import java.util.Calendar

object DateUtils {
    /** True when [millis] falls on today's date in the default time zone. */
    @JvmStatic
    fun isToday(millis: Long): Boolean = isSameDay(millis, System.currentTimeMillis())

    @JvmStatic
    fun isSameDay(a: Long, b: Long): Boolean {
        val ca = Calendar.getInstance().apply { timeInMillis = a }
        val cb = Calendar.getInstance().apply { timeInMillis = b }
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
    }
}
