/*
 * Holds one permission row; the mutable enabled flag is left out of equals and copy.
 */
package top.valvanix.spp.privacy

data class PixelSppPermissionInfo(
    val name: String,
    val displayName: String,
    val description: String
) {
    var enabled = false
}
