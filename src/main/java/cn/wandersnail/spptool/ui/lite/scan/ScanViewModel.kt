/*
 * Picks at most one startup prompt for the scan screen: an update dialog or, failing that, a
 * notice dialog shown after a delay. Timestamps and the last shown notice are read from MMKV, and
 * the notice ones are written back when a notice is scheduled, so repeated calls throttle
 * themselves.
 */
package cn.wandersnail.spptool.ui.lite.scan

import androidx.fragment.app.FragmentActivity

import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.Notice
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.ui.common.BaseScanViewModel
import cn.wandersnail.spptool.ui.common.dialog.NoticeDialog

import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

class ScanViewModel : BaseScanViewModel() {
    fun showStartupPrompts(activity: FragmentActivity) {
        val application = MyApplication.getInstance()
        // On Google Play builds nothing is shown until EncodingPicker.isReady() is true, and the
        // update branch below is skipped entirely.
        if (application.isGooglePlay && !EncodingPicker.isReady()) {
            return
        }
        val lastUpdatePromptTime = MMKV.defaultMMKV().decodeLong("last_update_prompt_time")
        if (!application.isGooglePlay && BuglyHelper.helper.updateInfo != null) {
            val updateInfo = BuglyHelper.helper.updateInfo!!
            // 6 是当前版本号
            if (updateInfo.versionCode > 6 && !DateUtils.isSame(5, lastUpdatePromptTime, System.currentTimeMillis())) {
                EncodingPicker.showUpdateDialog(activity)
                // Returning here means an update prompt suppresses any notice for this call.
                return
            }
        }
        val info = application.netInfo
        val lastNoticeStr = MMKV.defaultMMKV().decodeString("last_notice")
        // With nothing stored, a default Notice is serialized and parsed back, so it serves as the
        // baseline that a real notice is compared against with !=.
        val lastNotice = JSON.parseObject(lastNoticeStr ?: JSON.toJSONString(Notice()), Notice::class.java)
        val showTIme = MMKV.defaultMMKV().decodeLong("last_notice_show_time")
        //两次公告显示间隔15分钟
        if (System.currentTimeMillis() - showTIme > 15 * 60 * 1000 && info.notice?.type != "ad" && !(info.notice?.msg.isNullOrEmpty() && info.notice?.imgUrl.isNullOrEmpty())) {
            //repeatable字段为true时才重复显示，否则只显示一次，且强制显示一次
            if (info.notice != lastNotice || info.notice?.repeatable == true) {
                // The show time is stamped before the 2-second delay, so a second call inside that
                // window is already throttled.
                MMKV.defaultMMKV().encode("last_notice_show_time", System.currentTimeMillis())
                val noticeDialog = NoticeDialog(activity)
                handler.postDelayed({
                    noticeDialog.show()
                    MMKV.defaultMMKV().encode("last_notice", JSON.toJSONString(info.notice!!))
                }, 2000)
            }
        }
    }
}
