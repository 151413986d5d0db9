// Stand-in for the maker's commons library (cn.wandersnail.commons.util.MessageUtils): shows a short message to the user.
package cn.wandersnail.commons.util

object MessageUtils {
    @JvmStatic
    fun showMessage(msg: CharSequence?) = ToastUtils.showShort(msg)
}
