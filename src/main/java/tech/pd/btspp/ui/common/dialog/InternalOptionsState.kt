/*
 * Mirrors the stored internal options as three Compose-observable flags for a dialog. Each change
 * method first writes the new value through the config helper and then updates its flag, so the
 * stored options and the UI stay in step. Call load before showing the dialog, because every flag
 * starts out false.
 */
package tech.pd.btspp.ui.common.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import tech.pd.btspp.entity.InternalOptions
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper

class InternalOptionsState {
    private val enabledState: MutableState<Boolean> = mutableStateOf(false)
    var enabled: Boolean
        get() = enabledState.value
        /**
         * The setter is private, so outside callers change this flag only through the change
         * methods, which persist the value first.
         */
        private set(value) {
            enabledState.value = value
        }
    private val openLogState: MutableState<Boolean> = mutableStateOf(false)
    var openLog: Boolean
        get() = openLogState.value
        private set(value) {
            openLogState.value = value
        }
    private val closeAdState: MutableState<Boolean> = mutableStateOf(false)
    var closeAd: Boolean
        get() = closeAdState.value
        private set(value) {
            closeAdState.value = value
        }
    /**
     * Reads the current options, lets the block change one field, and saves the whole object back,
     * so the other fields keep the values just read.
     */
    private fun save(block: (InternalOptions) -> Unit) {
        val internalOptions = AppConfigHelper.internalOptions
        block(internalOptions)
        AppConfigHelper.saveInternalOptions(internalOptions)
    }
    fun changeCloseAd(value: Boolean) {
        save { internalOptions: InternalOptions -> internalOptions.closeAd = value }
        closeAd = value
    }
    fun changeEnabled(value: Boolean) {
        save { internalOptions: InternalOptions -> internalOptions.enabled = value }
        enabled = value
    }

    fun changeOpenLog(value: Boolean) {
        save { entity: InternalOptions -> entity.openLog = value }
        openLog = value
    }

    /**
     * 加载
     */
    fun load() {
        val internalOptions = AppConfigHelper.internalOptions
        enabled = internalOptions.enabled
        openLog = internalOptions.openLog
        closeAd = internalOptions.closeAd
    }

    var onClose: (() -> Unit)? = null
}
