package top.valvanix.spp

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 * Base of this module's pages: inflates the binding named by [getViewBindingClass], gets the view model named by
 * [getViewModelClass] and lets it observe the page's lifecycle.
 */
abstract class PixelSppInternalDataBindingActivity<VM : PixelSppBaseViewModel, VB : ViewDataBinding> : AppCompatActivity(),
    PixelSppViewBindingClassProvider<VB>, PixelSppViewModelClassProvider<VM> {
    lateinit var binding: VB
    lateinit var viewModel: VM

    /**
     * Dark status bar icons over a light page.
     */
    open fun useLightMode(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        binding = getViewBindingClass().getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        binding.lifecycleOwner = this
        setContentView(binding.root)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = useLightMode()
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.bindLifecycle(lifecycle)
    }
}
