package org.nordaren.easyads.bean

/**
 * One bid of a load: the network, its slot (code id) and the price in fen.
 */
data class BiddingAdn(val adnName: String?, val codeId: String?, val ecpm: Double)
