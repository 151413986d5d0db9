// Stand-in for the QQ login SDK's error (the SDK isn't served).
package com.tencent.tauth

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)
