package tech.pd.btspp.ui

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import top.valvanix.spp.PixelSppBaseViewModel

/**
 * A data-binding fragment with a view model of [getViewModelClass] that follows its lifecycle.
 */
abstract class PixelSppBaseBindingFragment<VM : PixelSppBaseViewModel, B : ViewDataBinding> :
    PixelSppBaseSimpleBindingFragment<B>() {
    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.bindLifecycle(lifecycle)
    }
}
