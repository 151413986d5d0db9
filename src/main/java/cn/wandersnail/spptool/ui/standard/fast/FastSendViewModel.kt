/*
 * Keeps the saved quick-send commands for one Bluetooth device as checkable items for multi-select
 * and saves inserts, updates, deletes and sort order through the command data source. It also
 * encodes a chosen command into bytes and writes it on the device's open connection. Between
 * onCreate and onDestroy the view model is registered with BTManager, so write results arrive in
 * onWrite and show a toast only while resumed. selectedCount must stay in step with the isChecked
 * flags, which toggleItem and setAllChecked update together.
 */
package cn.wandersnail.spptool.ui.standard.fast

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.local.FastSendCmdDataSource
import cn.wandersnail.spptool.entity.ActionEvent
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.ui.BaseViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import top.valvanix.spptool.R
import java.nio.charset.Charset

class FastSendViewModel : BaseViewModel(), EventObserver {
    /**
     * 是否处于多选模式
     */
    val selectionMode = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Must be assigned before sendCmd runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: BTDevice
    val busy = MutableLiveData<Boolean>().apply { value = false }
    private val cmdDataSource: FastSendCmdDataSource = DataSourceManager.getFastSendCmdDataSource(context)
    val cmdList: LiveData<List<FastSendCmd>> = cmdDataSource.getAllLive()
    val checkableCmds = MutableLiveData<List<CheckableItem<FastSendCmd>>>().apply { value = listOf() }
    val cmdEvent = MutableLiveData<Event<FastSendCmd>>()
    /**
     * Set by onResume and cleared by onPause, so result toasts appear only while the screen is in
     * front.
     */
    private var resumed = false
    /**
     * Kept by hand rather than counted from the list, so changing isChecked anywhere else leaves
     * it stale.
     */
    private var selectedCount = 0
    val allChecked = MutableLiveData<Boolean>().apply { value = false }
    val fillEvent = MutableLiveData<Event<Unit>>()

    override fun onCreate(owner: LifecycleOwner) {
        BTManager.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().unregisterObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    override fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, result: Boolean) {
        showWriteResult(result)
    }

    private fun showWriteResult(result: Boolean) {
        if (resumed) {
            ToastUtils.showShort(if (result) R.string.send_success else R.string.send_failed)
        }
    }

    /**
     * An out-of-range index is ignored. With 3 items and 2 checked, checking the third makes the
     * count 3, so allChecked becomes true. The same list is set again so that observers are
     * notified.
     */
    fun toggleItem(index: Int) {
        val list = checkableCmds.value!!
        if (index < 0 || index >= list.size) return
        val wasChecked = list[index].isChecked
        list[index].isChecked = !wasChecked
        selectedCount = if (wasChecked) selectedCount - 1 else selectedCount + 1
        allChecked.value = selectedCount == list.size
        checkableCmds.value = list
        // 首次有选中项时进入多选模式
        if (selectionMode.value != true && selectedCount > 0) {
            selectionMode.value = true
        }
    }

    fun setAllChecked(checked: Boolean) {
        val list = checkableCmds.value!!
        list.forEach { it.isChecked = checked }
        selectedCount = if (checked) list.size else 0
        allChecked.value = checked
        checkableCmds.value = list
    }

    /**
     * Each checked item gets its own IO delete that is not awaited, so the selection is cleared
     * before the rows leave the database.
     */
    fun deleteSelectedItems() {
        val list = ArrayList(checkableCmds.value!!)
        list.forEach { item ->
            if (item.isChecked) {
                GlobalScope.launch(Dispatchers.IO) {
                    cmdDataSource.deleteById(item.data.id)
                }
            }
        }
        selectionMode.value = false
        setAllChecked(false)
    }

    fun hasSelection(): Boolean = selectedCount > 0

    /**
     * Stores each item's list position as its index; the third item gets 2. The update runs in
     * GlobalScope and is not awaited.
     */
    fun saveSort(items: List<CheckableItem<FastSendCmd>>) {
        val cmds = mutableListOf<FastSendCmd>()
        for ((index, item) in items.withIndex()) {
            item.data.index = index
            cmds.add(item.data)
            Logger.d("saveSort", "item: name = ${item.data.name}, index = $index")
        }
        GlobalScope.launch {
            cmdDataSource.updateAll(cmds)
        }
    }

    /**
     * The duplicate check uses FastSendCmd equality. If cmdList has no value yet, `null != false`
     * is true, so the command is rejected as existing. Otherwise its index is the current item
     * count, which appends it at the end.
     */
    fun addToDb(cmd: FastSendCmd, callback: (result: Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            if (cmdList.value?.contains(cmd) != false) {
                callback(false)
                ToastUtils.showShort(R.string.exist_same_data)
            } else {
                cmd.index = checkableCmds.value!!.size
                cmdDataSource.insert(cmd)
                callback(true)
            }
        }
    }

    fun updateDbCmd(cmd: FastSendCmd, callback: (result: Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val item = cmdList.value?.firstOrNull {
                it == cmd
            }
            // No equal command, or the equal one is this same row by id, means no duplicate
            // arises.
            if (item == null || item.id == cmd.id) {
                cmdDataSource.update(cmd)
                callback(true)
            } else {
                ToastUtils.showShort(R.string.exist_same_data)
                callback(false)
            }
        }
    }

    /**
     * Posts an action carrying the encoding and text, then fires the one-shot fillEvent.
     */
    fun fillToWriteBox(cmd: FastSendCmd) {
        val bundle = Bundle()
        bundle.putString("encoding", cmd.encoding)
        bundle.putString("value", cmd.cmd)
        EventBus.getDefault().post(
            ActionEvent(
                "cn.wandersnail.spptool.ACTION_FILL_DATA_TO_WRITE_BOX",
                bundle
            )
        )
        fillEvent.value = Event(Unit)
    }

    fun sendCmd(cmd: FastSendCmd) {
        val conn = BTManager.getInstance().getConnection(device.origin)
        if (conn != null) {
            var bytes: ByteArray
            // Spaces are dropped and an odd length gets a leading zero: "A 12" becomes "0A12",
            // which gives bytes 0x0A and 0x12. Any non-hex character makes toInt(16) throw.
            if (cmd.encoding == "hex") {
                var str = cmd.cmd.replace(" ", "")
                if (str.length % 2 != 0) {
                    str = "0$str"
                }
                bytes = ByteArray(str.length / 2)
                var index = 0
                for (i in bytes.indices) {
                    bytes[index] = str.substring(index * 2, index * 2 + 2).toInt(16).toByte()
                    index++
                }
            } else {
                // Any other encoding is used as a charset name; an unknown name throws.
                bytes = cmd.cmd.toByteArray(Charset.forName(cmd.encoding))
            }
            // A line_break of 2 appends LF, 1 appends CR LF, and any other value sends the bytes
            // unchanged.
            val lineFeed = MMKV.defaultMMKV().decodeInt("line_break", 0)
            if (lineFeed == 2) {
                bytes = bytes.copyOf(bytes.size + 1)
                bytes[bytes.size - 1] = '\n'.code.toByte()
            } else if (lineFeed == 1) {
                bytes = bytes.copyOf(bytes.size + 2)
                bytes[bytes.size - 2] = '\r'.code.toByte()
                bytes[bytes.size - 1] = '\n'.code.toByte()
            }
            // The encoding is passed as the tag; the result comes back through onWrite.
            conn.write(cmd.encoding, bytes, null)
        } else {
            // With no connection the failure is reported at once, still only if resumed.
            showWriteResult(false)
        }
    }

}
