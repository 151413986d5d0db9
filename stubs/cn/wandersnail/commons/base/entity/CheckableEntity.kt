// Stand-in for the maker's commons library (cn.wandersnail.commons.base.entity.CheckableEntity): a value with a checked flag.
package cn.wandersnail.commons.base.entity

class CheckableEntity<T> @JvmOverloads constructor(var data: T, var isChecked: Boolean = false) {
    fun getEntity(): T = data
}
