package org.nordaren.easyads.base

import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.bean.ADN
import org.nordaren.easyads.bean.BiddingAdn

/**
 * A custom-ADN loader: it knows its network in the media config.
 */
interface AdnAdLoader {
    fun adn(): ADN?

    companion object {
        /**
         * Asks [winner] every [intervalMillis] in the background until it names one or
         * [timeoutMillis] pass, then hands the result (maybe null) to [callback].
         */
        fun pollForWinner(timeoutMillis: Long, intervalMillis: Long, winner: () -> BiddingAdn?, callback: (BiddingAdn?) -> Unit) {
            AsyncRunner.runInBackground {
                val start = System.currentTimeMillis()
                var result = winner()
                while (result == null && System.currentTimeMillis() - start < timeoutMillis) {
                    Thread.sleep(intervalMillis)
                    result = winner()
                }
                callback(result)
            }
        }
    }
}
