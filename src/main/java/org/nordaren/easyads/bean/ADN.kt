package org.nordaren.easyads.bean

/**
 * An ad network of the media config; adapter names its AdnAdapter class when the network needs
 * its own SDK started.
 */
open class ADN(val name: String, val adapter: String? = null)
