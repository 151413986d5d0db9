/*
 * Shows the user's message list in Compose, using the view model's local messages. The first
 * observer filters localMessages for the logged-in user and writes the result to messages. The
 * second observer derives showMarkAllRead from messages. The screen reads messages, loading and
 * showMarkAllRead as state and sends its actions to the view model or to openDetail.
 */
package tech.pd.btspp.ui.standard.msg

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider

import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.common.others.WebViewActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme
import tech.pd.btspp.util.Utils

class MessageActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: MessageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MessageViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)

        // 监听本地消息列表，更新 ViewModel
        viewModel.localMessages.observe(this) { localList ->
            // 过滤出属于当前用户的消息
            val filtered = localList.filterTo(ArrayList()) { msg ->
                val tuid = msg.targetUserId
                // A message is kept when its target is null or blank, or matches the logged-in
                // user's id; with no login, only untargeted messages stay.
                tuid.isNullOrBlank() || tuid == Utils.loginVO?.userInfo?.id
            }
            viewModel.messages.value = filtered
        }

        // 监听消息列表变化，计算“全部已读”按钮显示状态
        viewModel.messages.observe(this) { list ->
            val allRead = list?.all { it.hasRead == true } ?: false
            // hasRead must be exactly true, so a null hasRead counts as unread; an empty list
            // makes all() true and hides the button, while a null list shows it.
            viewModel.showMarkAllRead.value = !allRead
        }

        setContent {
            val messages by viewModel.messages.observeAsState()
            val loading by viewModel.loading.observeAsState()
            val showMarkAllRead by viewModel.showMarkAllRead.observeAsState()

            PixelSppComposeTheme {
                // A message with a null id cannot be marked read; the onMarkRead callback skips
                // it.
                PixelSppMessageScreen(
                    messages = messages.orEmpty(),
                    isLoading = loading == true,
                    showMarkAllRead = showMarkAllRead == true,
                    onMarkAllRead = { viewModel.markAllRead() },
                    onMarkRead = { msg -> msg.id?.let { id -> viewModel.markRead(id) } },
                    onMessageClick = { openDetail(it) },
                    onBack = { handleOnBackPressed() }
                )
            }
        }
    }

    private fun openDetail(msg: LocalMessage) {
        msg.detailUrl?.let { url ->
            if (url.isNotBlank()) {
                val intent = Intent(this, WebViewActivity::class.java).apply {
                    putExtra("title", msg.title)
                    putExtra("url", msg.detailUrl!!)
                    putExtra("can_open_in_browser", true)
                }
                startActivity(intent)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // This runs after onCreate and each time the activity returns to the foreground, so the
        // list is fetched from the server again every time.
        viewModel.pullFromServer()
    }
}
