// Stand-in for the QQ login SDK's result listener (the SDK isn't served), written from its callers.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(o: Any?)

    fun onError(e: UiError?)

    fun onCancel()

    fun onWarning(code: Int)
}
