package org.nordaren.easyads.gm.bean

import org.nordaren.easyads.bean.ADN

/**
 * A custom ADN that GroMore mediates (its loaders are named in the GroMore console).
 */
class GroMoreADN(name: String, adapter: String? = null) : ADN(name, adapter)

/**
 * The GroMore media config: the custom ADNs in use.
 */
class GroMoreMedia(val adnList: List<GroMoreADN>)
