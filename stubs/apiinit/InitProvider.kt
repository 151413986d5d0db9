// Stand-in for the maker's server client's init provider (what the app hands to Api.initialize), written from its callers.
package apiinit

import cn.wandersnail.internal.api.entity.InitResult

interface InitProvider {
    fun logEnabled(): Boolean = false

    fun policyAgreed(): Boolean

    fun isDebugMode(): Boolean = false

    fun getMMKV(): Any?

    fun appInitDataFiltering(): Set<String> = emptySet()

    fun onInitComplete(result: InitResult) {}
}
