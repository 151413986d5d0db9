/*
 * Holds the privacy dialog's text plus optional callbacks for opening a page, agreeing or
 * refusing.
 */
package tech.pd.btspp.ui.common.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PrivacyPolicyState {
    /**
     * Compose state, so assigning new text recomposes any reader.
     */
    var content by mutableStateOf("")
    var openPage: ((url: String, title: String) -> Unit)? = null
    var onAgree: (() -> Unit)? = null
    var onRefuse: (() -> Unit)? = null
}
