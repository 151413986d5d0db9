/*
 * Works on the local message table through one data source and runs every table write in
 * viewModelScope. pullFromServer inserts only the server messages whose ids the table lacks, so
 * read flags set by markRead or markAllRead survive later pulls. markAllRead acts on the in-memory
 * messages list, while markRead looks the row up by id.
 */
package tech.pd.btspp.ui.standard.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.Message
import kotlinx.coroutines.launch
import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.data.source.DataSourceManager
import top.valvanix.spp.PixelSppBaseViewModel

/**
 * Messages kept in the local table: pulled from the server, shown to their user, marked read here.
 */
class MessageViewModel : PixelSppBaseViewModel() {
    private val dataSource = DataSourceManager.getLocalMessageDataSource(context)
    val localMessages: LiveData<List<LocalMessage>> = dataSource.loadAllObservable()
    val messages = MutableLiveData<List<LocalMessage>>()
    val loading = MutableLiveData(false)
    val showMarkAllRead = MutableLiveData(false)

    fun markRead(id: Int) {
        viewModelScope.launch {
            // Missing rows and rows already read are skipped. A null hasRead counts as unread.
            dataSource.load(id)?.takeIf { it.hasRead != true }?.let {
                it.hasRead = true
                dataSource.update(it)
            }
        }
    }

    /**
     * Marks the messages shown (those of the current user) as read.
     */
    fun markAllRead() {
        val unread = messages.value.orEmpty().filter { it.hasRead != true }
        // This flags the same objects held in messages, then writes them in one batch. With
        // nothing unread, an empty batch is sent.
        unread.forEach { it.hasRead = true }
        viewModelScope.launch { dataSource.batchUpdate(unread) }
    }

    /**
     * Adds the server's messages that the table doesn't hold yet; read state stays as it is here.
     */
    fun pullFromServer() {
        loading.value = true
        Api.instance().queryMessages(object : RespDataCallback<List<Message>> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: List<Message>?) {
                viewModelScope.launch {
                    val known = dataSource.loadAll().orEmpty().mapNotNull { it.id }.toSet()
                    // Server messages with a null id, or with an id already in the table, are
                    // dropped. With ids 1 and 2 stored and 2, 3 and null returned, only 3 is
                    // inserted, as unread.
                    val added = data.orEmpty().filter { it.id != null && it.id !in known }.map {
                        LocalMessage().apply {
                            id = it.id
                            title = it.title
                            content = it.content
                            createTime = it.createTime
                            expirationTime = it.expirationTime
                            targetUserId = it.targetUserId
                            detailUrl = it.detailUrl
                            hasRead = false
                        }
                    }
                    // success is not checked, so a failed call with null data inserts nothing and
                    // only clears loading.
                    if (added.isNotEmpty()) dataSource.batchInsert(added)
                    loading.value = false
                }
            }
        })
    }
}
