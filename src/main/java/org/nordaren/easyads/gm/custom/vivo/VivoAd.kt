package org.nordaren.easyads.gm.custom.vivo

/**
 * Bid-loss details in vivo's terms, from GroMore's loss code and the winner's network name.
 */
interface VivoAd {
    /** GroMore's 1 (outbid) and 2 (timed out) keep their meaning; anything else is 10001 (other). */
    fun getLossReason(code: Int): Int = when (code) {
        1, 2 -> code
        else -> 10001
    }

    /** The winner as vivo's competitor id: "1" another ad network, "" unknown. */
    fun getVivoAdnId(adnName: String?): String = if (adnName.isNullOrEmpty()) "" else "1"
}
