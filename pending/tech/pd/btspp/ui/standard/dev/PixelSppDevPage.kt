// Temporary placeholder so the start path compiles; delete it when src/main/java/.../dev/PixelSppDevPage.kt enters the build.
package tech.pd.btspp.ui.standard.dev

import androidx.lifecycle.MutableLiveData

class PixelSppDevPage {
    val autoScroll = MutableLiveData<Boolean>()
    val showWrite = MutableLiveData<Boolean>()
    val showReceiveSetting = MutableLiveData<Boolean>()
    val showWriteSetting = MutableLiveData<Boolean>()
    val writeDelay = MutableLiveData<Long>()
    var showEncoding = MutableLiveData<String>()
    var writeEncoding = MutableLiveData<String>()

    fun onDestroy() {}
}
