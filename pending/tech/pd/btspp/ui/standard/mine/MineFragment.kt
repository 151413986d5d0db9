// Temporary placeholder so the start path compiles; delete it when src/main/java/.../mine/MineFragment.kt enters the build.
package tech.pd.btspp.ui.standard.mine

class MineFragment : androidx.fragment.app.Fragment() {
    fun updateState() {}
}
