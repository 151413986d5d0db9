/*
 * Passes the flag to shareLog when share is set; otherwise it shows an ad and then exports the log
 * with the same flag.
 */
package tech.pd.btspp.ui.standard.dev

private class ExportLogOrShareCallback(val share: Boolean, val activity: PixelSppDeviceActivity) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (share) {
            activity.shareLog(p1)
        } else {
            activity.showAd()
            activity.exportLog(p1)
        }
    }
}
