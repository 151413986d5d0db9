package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Events of a reward video: the reward arrives only when the video was watched to the end.
 */
interface RewardAdListener {
    fun onCreate(ad: IAd)

    fun onLoadFail(ad: IAd?)

    fun onRewardArrived(ad: IAd)

    fun onSkip(ad: IAd)

    fun onVideoError(ad: IAd)
}
