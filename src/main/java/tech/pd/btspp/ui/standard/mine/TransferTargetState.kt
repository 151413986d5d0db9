/*
 * Holds a transfer target's avatar URL and nickname in Compose snapshot state, so composables that
 * read them recompose when they change, and carries optional close and transfer callbacks that
 * stay null until a caller assigns them.
 */
package tech.pd.btspp.ui.standard.mine

import androidx.compose.runtime.mutableStateOf
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class TransferTargetState {
    /**
     * 获取设置 头像
     */
    @get:Nullable
    @setparam:Nullable
    var figureUrl: String?
        get() {
            return figureUrlState.value
        }
        set(value) {
            figureUrlState.value = value
        }

    /**
     * 获取设置 昵称
     */
    @get:Nullable
    @setparam:Nullable
    var nickname: String?
        get() {
            return nicknameState.value
        }
        set(value) {
            nicknameState.value = value
        }

    /**
     * 关闭按钮回调
     */
    @Nullable
    var onClose: (() -> Unit)? = null

    /**
     * 转账按钮回调
     */
    @Nullable
    var onOk: (() -> Unit)? = null

    /**
     * Both holders start as null, and the public properties read and write them directly with no
     * copy kept elsewhere.
     */
    @NotNull
    private val nicknameState = mutableStateOf<String?>(null)

    @NotNull
    private val figureUrlState = mutableStateOf<String?>(null)
}
