// Stand-in for the BGA QR code scanner view: camera preview frames handed to a decoder, results to a delegate.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

@Suppress("DEPRECATION")
abstract class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SurfaceHolder.Callback, Camera.PreviewCallback {
    private val surfaceView = SurfaceView(context)
    private var camera: Camera? = null
    private var delegate: Delegate? = null
    private var spotting = false
    private var dark: Boolean? = null

    init {
        // Only the camera surface is added here. The BGA view also lays its scan box view over the
        // preview, so in this stub startSpotAndShowRect draws no rect.
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    interface Delegate {
        fun onScanQRCodeSuccess(result: String?)
        fun onCameraAmbientBrightnessChanged(isDark: Boolean)
        fun onScanQRCodeOpenCameraError()
    }

    /** Decodes one NV21 preview frame; null when no code is found. */
    protected abstract fun processData(data: ByteArray, width: Int, height: Int): String?

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun startCamera() {
        if (camera != null) return
        try {
            camera = Camera.open()
            if (surfaceView.holder.surface?.isValid == true) startPreview()
        } catch (e: Exception) {
            camera = null
            delegate?.onScanQRCodeOpenCameraError()
        }
    }

    fun startSpotAndShowRect() {
        spotting = true
        camera?.setPreviewCallback(this)
    }

    fun stopCamera() {
        spotting = false
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun onDestroy() {
        stopCamera()
        delegate = null
    }

    private fun startPreview() {
        try {
            camera?.setPreviewDisplay(surfaceView.holder)
            camera?.startPreview()
        } catch (e: Exception) {
            delegate?.onScanQRCodeOpenCameraError()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) = startPreview()

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }

    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        val size = (cam ?: camera)?.parameters?.previewSize ?: return
        if (data == null || !spotting) return
        // Mean luminance of the Y plane (sampled) tells a dark scene; reported when it flips.
        var sum = 0L
        var n = 0
        for (i in 0 until size.width * size.height step 16) { sum += data[i].toInt() and 0xff; n++ }
        val isDark = n > 0 && sum / n < 60
        if (isDark != dark) { dark = isDark; delegate?.onCameraAmbientBrightnessChanged(isDark) }
        val result = processData(data, size.width, size.height) ?: return
        spotting = false
        delegate?.onScanQRCodeSuccess(result)
    }
}
