package tech.pd.btspp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A fragment whose view is the data-binding layout [getLayoutId]; [binding] exists from
 * onCreateView until onDestroyView.
 */
abstract class PixelSppBaseSimpleBindingFragment<B : ViewDataBinding> : Fragment() {
    private var _binding: B? = null
    val binding: B
        get() = _binding!!
    val isBindingInflated: Boolean
        get() = _binding != null

    private var onViewCreateCallback: (() -> Unit)? = null

    abstract fun getLayoutId(): Int

    /** Runs [callback] once the view exists (at once if it already does), and on each new view. */
    fun setOnViewCreateCallback(callback: () -> Unit) {
        onViewCreateCallback = callback
        if (isBindingInflated) callback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DataBindingUtil.inflate<B>(inflater, getLayoutId(), container, false)
        b.lifecycleOwner = viewLifecycleOwner
        _binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreateCallback?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
