// Stand-in for the maker's hook installer: there is nothing to hook on this host.
package cn.wandersnail.internal.utils.hook

import android.app.Application

object HookApi {
    @JvmStatic
    fun init(app: Application) {
    }
}
