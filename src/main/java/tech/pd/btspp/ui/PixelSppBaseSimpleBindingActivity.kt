package tech.pd.btspp.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A screen whose content is the data-binding layout [getLayoutId].
 */
abstract class PixelSppBaseSimpleBindingActivity<B : ViewDataBinding> : PixelSppBaseActivity() {
    lateinit var binding: B

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        binding.lifecycleOwner = this
    }
}
