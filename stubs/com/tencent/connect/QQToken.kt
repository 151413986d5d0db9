// Stand-in for the QQ login SDK's token holder (the SDK isn't served).
package com.tencent.connect

class QQToken(val appId: String) {
    var accessToken: String? = null
    var openId: String? = null
}
