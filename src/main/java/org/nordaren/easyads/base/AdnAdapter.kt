package org.nordaren.easyads.base

import org.nordaren.easyads.InitCallback

/**
 * Starts the SDK of one custom ADN for a provider.
 */
interface AdnAdapter {
    fun getSDKVersion(): String

    fun init(provider: AdProvider, callback: InitCallback)
}
