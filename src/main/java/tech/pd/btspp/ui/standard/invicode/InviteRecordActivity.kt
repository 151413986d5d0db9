/*
 * Shows the invite records already loaded by the invite-friend screen. It looks up the running
 * InviteFriendActivity through AppHolder and reads the record list from that activity's
 * InviteFriendViewModel. If that activity is not held, this screen closes at once.
 */
package tech.pd.btspp.ui.standard.invicode

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.internal.api.entity.resp.RegisterInviteRecord

import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class InviteRecordActivity : PixelSppBaseActivity() {
    @Composable
    private fun InviteRecordContent(
        list: List<RegisterInviteRecord>,
        activity: InviteRecordActivity
    ) {
        PixelSppComposeTheme {
            // Keyed on the activity, so recomposition reuses the same back lambda.
            val onBack = remember(activity) { { activity.handleOnBackPressed() } }
            PixelSppInviteRecordScreen(records = list, onBack = onBack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取指定的记录数据
        val activity = AppHolder.getInstance().getActivity(InviteFriendActivity::class.java.name)
        if (activity != null) {
            // Scoped to the InviteFriendActivity, the provider returns that screen's existing view
            // model and its loaded data. The list is read once, so later updates do not reach this
            // screen.
            val list = ViewModelProvider(activity as InviteFriendActivity)[InviteFriendViewModel::class.java].inviteRecords.value ?: emptyList()
            setContent {
                InviteRecordContent(list = list, activity = this@InviteRecordActivity)
            }
        } else {
            // Without the source activity there are no records to show.
            finish()
        }
    }
}
