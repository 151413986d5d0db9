// Stand-in for the maker's commons library (cn.wandersnail.commons.base.interfaces.IText): an item that shows as text.
package cn.wandersnail.commons.base.interfaces

interface IText {
    fun getText(): String?
}
