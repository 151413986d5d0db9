/*
 * Applies a chosen character encoding: with show set it updates the display encoding, otherwise it
 * updates the write encoding and re-encodes the current text through changeWriteEditText.
 */
package tech.pd.btspp.ui.standard.dev

private class EncodingSelectedCallback(
    val show: Boolean,
    val activity: PixelSppDeviceActivity,
    val current: String
) : Function1<String, Unit> {

    override fun invoke(encoding: String) {
        if (show) {
            activity.page.showEncoding.value = encoding
        } else {
            activity.page.writeEncoding.value = encoding
            activity.changeWriteEditText(current, encoding)
        }
    }
}
