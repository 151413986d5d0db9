package tech.pd.btspp.ui

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import top.valvanix.spp.PixelSppBaseViewModel

/**
 * A data-binding screen with a view model of [getViewModelClass] that follows the screen's lifecycle.
 */
abstract class PixelSppBaseBindingActivity<VM : PixelSppBaseViewModel, B : ViewDataBinding> :
    PixelSppBaseSimpleBindingActivity<B>() {
    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.bindLifecycle(lifecycle)
        super.onCreate(savedInstanceState)
    }
}
