/*
 * Adapts a one-argument Kotlin function into a lifecycle Observer that passes each changed value
 * to that function and compares as equal to other adapters wrapping an equal function.
 */
package tech.pd.btspp.ui.standard.mine

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class MineFragmentSamObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode both rest on the wrapped function, so two wrappers around the same
     * function instance count as one observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
