/*
 * Holds one settings entry: its action and label, plus an optional arrow, switch state, value
 * text, value colour or isSpace flag.
 */
package tech.pd.btspp.ui.standard.others

data class SettingsRow(
    val action: SettingsAction,
    val content: String,
    val showArrow: Boolean = false,
    val showSwitch: Boolean = false,
    val switchOn: Boolean = false,
    val value: String = "",
    val valueColor: Int? = null,
    val isSpace: Boolean = false
)
