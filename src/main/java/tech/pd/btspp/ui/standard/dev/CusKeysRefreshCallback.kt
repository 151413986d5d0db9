/*
 * Whenever the command list changes, the whole custom-keys adapter is redrawn, and the list passed
 * in is ignored.
 */
package tech.pd.btspp.ui.standard.dev

import tech.pd.btspp.data.entity.FastSendCmd

private class CusKeysRefreshCallback(val cusKeysAdapter: PixelSppDeviceActivity.CusKeysAdapter) : Function1<MutableList<FastSendCmd>, Unit> {

    override fun invoke(p1: MutableList<FastSendCmd>) {
        cusKeysAdapter.notifyDataSetChanged()
    }

}
