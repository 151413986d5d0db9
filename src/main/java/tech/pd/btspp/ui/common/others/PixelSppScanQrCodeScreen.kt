/*
 * Lays out the QR scan screen as a full-size column, with the top bar above the scanner view. The
 * ZXingView is passed in by the caller and is only placed here. Nothing in this function starts or
 * stops scanning, and back presses go to onBack.
 */
package tech.pd.btspp.ui.common.others

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar

@Composable
fun PixelSppScanQrCodeScreen(
    scannerView: ZXingView,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PixelSppTopBar(
            title = stringResource(AppResources.StringIds.scan_connect),
            onBack = onBack,
        )
        // The factory returns the instance that was passed in rather than building a new one.
        // weight(1f) gives the scanner all the height left below the top bar.
        AndroidView(factory = {
            scannerView
        }, modifier = Modifier
            .weight(1f)
            .fillMaxWidth())
    }
}
