/*
 * A single-method interface, so a Kotlin lambda can stand for it.
 */
package org.nordaren.easyads

fun interface InitCallback {
    fun onInitComplete(success: Boolean)
}
