/*
 * Wraps a Huawei reward, which may be null, as a GroMore reward item; a null reward counts as
 * unverified, with amount 0 and no name.
 */
package org.nordaren.easyads.gm.custom.hw

import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.huawei.hms.ads.reward.Reward

class RewardItem(private val reward: Reward?): MediationRewardItem {

    override fun getAmount(): Float = reward?.amount?.toFloat()?: 0f

    override fun getRewardName(): String? = reward?.name

    override fun rewardVerify(): Boolean = reward != null

    override fun getCustomData(): Map<String, Any>? = null

}
