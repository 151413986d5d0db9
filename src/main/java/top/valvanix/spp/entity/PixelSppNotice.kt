/*
 * Holds an announcement's text, image and link fields, all nullable and settable, with value
 * equality across all six properties.
 */
package top.valvanix.spp.entity

/**
 * 公告
 */
class PixelSppNotice internal constructor() {
    var title: String? = null
    var msg: String? = null
    var imgUrl: String? = null
    var detailUrl: String? = null
    var repeatable: Boolean? = null
    var type: String? = null
    
    /**
     * Compares all six properties pairwise with ==, so two notices with every field null are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PixelSppNotice) return false
        
        if (title != other.title) return false
        if (msg != other.msg) return false
        if (imgUrl != other.imgUrl) return false
        if (detailUrl != other.detailUrl) return false
        if (repeatable != other.repeatable) return false
        if (type != other.type) return false
        
        return true
    }
    
    /**
     * Folds the six hashes left to right as result = 31 * result + h, with 0 for null; if only
     * title is set, with hash h, the result is h * 31^5.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        result = 31 * result + (detailUrl?.hashCode() ?: 0)
        result = 31 * result + (repeatable?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        return "Notice(title=$title, msg=$msg, imgUrl=$imgUrl, detailUrl=$detailUrl, repeatable=$repeatable)"
    }
}
