/*
 * Backs a fast-send command screen: it reads stored commands from the local data source, tracks
 * checkbox selection and the manage and sort modes through LiveData, and sends a chosen command
 * over the device's Bluetooth connection. Database work runs on a MainScope that onDestroy cancels
 * and onCreate recreates, so lifecycle callbacks must reach this object. Write results arrive
 * through the onWrite observer callback and are toasted only between onResume and onPause.
 */
package tech.pd.btspp.ui.standard.fast

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import java.nio.charset.Charset
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppFastSendCmdDataSource
import tech.pd.btspp.entity.PixelSppActionEvent
import tech.pd.btspp.entity.PixelSppBTDevice

class PixelSppFastSendViewModel : BaseViewModel(), EventObserver {
    private var isPageVisible = false
    val manageMode = MutableLiveData(false)
    val sortMode = MutableLiveData(false)
    private val dataSource: PixelSppFastSendCmdDataSource = DataSourceManager.getFastSendCmdDataSource(MyApp.instance)
    /**
     * Must be assigned before write or onWrite runs, because both read its origin.
     */
    lateinit var device: PixelSppBTDevice
    /**
     * Kept in step with the isChecked flags by selectAllOrNot and selectOrNot, and read by
     * hasItemSelected.
     */
    private var selectedCount = 0
    val cmds: LiveData<List<FastSendCmd>> = dataSource.selectAll()
    val checkableCmds = MutableLiveData<List<CheckableEntity<FastSendCmd>>>(listOf())
    val showUpdateFastSendCmdEvent = MutableLiveData<Event<FastSendCmd>>()
    val selectAll = MutableLiveData(false)
    val onDataFillToInputBoxEvent = MutableLiveData<Event<Unit>>()
    private var mainScope = MainScope()

    private fun onWriteResult(success: Boolean) {
        if (isPageVisible) {
            ToastUtils.showShort(if (success) R.string.send_success else R.string.send_failed)
        }
    }

    fun addToDb(cmd: FastSendCmd) {
        mainScope.launch {
            cmds.value?.let {
                // Duplicates are found by FastSendCmd equality. If cmds has no value yet, nothing
                // is inserted. The new index equals the current list size, which places the
                // command last.
                if (!it.contains(cmd)) {
                    cmd.index = checkableCmds.value!!.size
                    dataSource.insert(cmd)
                }
            }
        }
    }

    fun addToDb(cmd: FastSendCmd, callback: (Boolean) -> Unit) {
        mainScope.launch {
            // Unlike the overload above, a missing cmds value goes to the else branch, which
            // reports false and shows the duplicate toast.
            if (cmds.value?.contains(cmd) == false) {
                cmd.index = checkableCmds.value!!.size
                dataSource.insert(cmd)
                callback(true)
            } else {
                callback(false)
                ToastUtils.showShort(R.string.exist_same_data)
            }
        }
    }

    fun deleteSelectedItems() {
        // Deletes run on a copy, one coroutine per checked item. Manage mode and the selection are
        // cleared right away, without waiting for the deletes to finish.
        val list = ArrayList(checkableCmds.value!!)
        list.forEach {
            if (it.isChecked) {
                mainScope.launch {
                    dataSource.delete(it.data.id)
                }
            }
        }
        manageMode.value = false
        selectAllOrNot(false)
    }

    fun fillDataToWriteInput(cmd: FastSendCmd) {
        val bundle = Bundle()
        bundle.putString("encoding", cmd.encoding)
        bundle.putString("value", cmd.cmd)
        // Other screens receive the encoding and text through this EventBus action. The LiveData
        // event then lets this page react locally.
        EventBus.getDefault().post(PixelSppActionEvent("top.valvanix.spptool.ACTION_FILL_DATA_TO_WRITE_BOX", bundle))
        onDataFillToInputBoxEvent.value = Event(Unit)
    }

    fun hasItemSelected() = selectedCount > 0

    override fun onCreate(owner: LifecycleOwner) {
        // A cancelled scope stays inactive, so a new one is needed after a previous onDestroy.
        if (!mainScope.isActive) mainScope = MainScope()
        BTManager.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().unregisterObserver(this)
        try {
            mainScope.cancel()
        } catch (_: Throwable) {}
    }

    override fun onPause(owner: LifecycleOwner) {
        isPageVisible = false
    }

    override fun onResume(owner: LifecycleOwner) {
        isPageVisible = true
    }

    override fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, success: Boolean) {
        // Ignores writes to devices other than this screen's device.
        if (device == this.device.origin) onWriteResult(success)
    }

    fun saveSort(items: List<CheckableEntity<FastSendCmd>>) {
        val list = ArrayList<FastSendCmd>()
        // Each stored index is rewritten to the position in the given order. For example, the
        // third item gets index 2.
        items.forEachIndexed { i, item ->
            item.data.index = i
            list.add(item.data)
            Logger.d("saveSort", "item: name = ${item.data.name}, index = $i")
        }
        mainScope.launch {
            dataSource.update(list)
        }
    }

    fun selectAllOrNot(selectAll: Boolean) {
        checkableCmds.value!!.forEach { it.isChecked = selectAll }
        selectedCount = if (selectAll) checkableCmds.value!!.size else 0
        this.selectAll.value = selectAll
        // Items were changed in place, so assigning the same list is what notifies observers.
        checkableCmds.value = checkableCmds.value
    }

    fun selectOrNot(index: Int) {
        checkableCmds.value!!.apply {
            if (index in indices) {
                val checked = this@apply[index].isChecked
                this@apply[index].isChecked = !checked
                // For example, checking the last unchecked item of three takes the count to 3,
                // which equals the size, so selectAll becomes true.
                selectedCount = if (checked) selectedCount - 1 else selectedCount + 1
                selectAll.value = selectedCount == this@apply.size
                checkableCmds.value = this@apply
                // The first checked item switches on manage mode.
                if (manageMode.value != true && selectedCount > 0) {
                    manageMode.value = true
                }
            }
        }
    }

    fun updateDbCmd(cmd: FastSendCmd, callback: (Boolean) -> Unit) {
        mainScope.launch {
            val found = cmds.value?.find { it == cmd }
            // An equal command only conflicts if it has a different id. Saving a command that
            // matches its own stored row is allowed.
            if (found != null && found.id != cmd.id) {
                ToastUtils.showShort(R.string.exist_same_data)
                callback(false)
            } else {
                dataSource.update(cmd)
                callback(true)
            }
        }
    }

    fun write(cmd: FastSendCmd) {
        val connection = BTManager.getInstance().getConnection(device.origin)
        if (connection != null) {
            val value = if (cmd.encoding == "hex") {
                // Spaces are stripped and an odd length gets a leading zero. For example, "A BC"
                // becomes "0ABC", which gives the bytes 0x0A and 0xBC.
                var temp = cmd.cmd.replace(" ", "")
                if (temp.length % 2 != 0) {
                    temp = "0$temp"
                }
                val bytes = ByteArray(temp.length / 2)
                var i = 0
                var j = 0
                while (i < bytes.size) {
                    // Each character pair is parsed in base 16. A non-hex pair makes toInt throw
                    // NumberFormatException.
                    bytes[i] = temp.substring(j, j + 2).toInt(16).toByte()
                    i++
                    j += 2
                }
                bytes
            } else {
                // Any encoding other than "hex" is used as a charset name.
                cmd.cmd.toByteArray(Charset.forName(cmd.encoding))
            }
            var finalVal = value
            // A line_break setting of 1 appends CR LF and 2 appends LF. Any other value leaves the
            // bytes as they are. For example, a 3-byte payload grows to 5 bytes under setting 1.
            when (MyApp.mmkv().decodeInt("line_break", 0)) {
                1 -> {
                    finalVal = finalVal.copyOf(finalVal.size + 2)
                    finalVal[finalVal.size - 2] = 13//CR
                    finalVal[finalVal.size - 1] = 10//LF
                }

                2 -> {
                    finalVal = finalVal.copyOf(finalVal.size + 1)
                    finalVal[finalVal.size - 1] = 10//LF
                }
            }
            // The encoding is passed as the write tag. The outcome returns later through onWrite.
            connection.write(cmd.encoding, finalVal, null)
        } else {
            // A missing connection is reported as a failed send.
            onWriteResult(false)
        }
    }
}
