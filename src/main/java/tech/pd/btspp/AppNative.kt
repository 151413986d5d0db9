package tech.pd.btspp

/**
 * Texts that the app takes from its native library "app-native", which MainActivity loads.
 */
object AppNative {
    val inputInviteCodeTipsText: String
        external get

    val registerInviteRulesText: String
        external get

    external fun getScoreActivityTipsText(): String
}
