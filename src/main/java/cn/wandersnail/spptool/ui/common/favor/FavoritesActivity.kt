/*
 * Hosts the favourites screen, wiring a RecyclerView to a FavoritesViewModel. The same view model
 * goes into the binding and the adapter, so list updates and edits share one source. An
 * ItemTouchHelper is attached with long-press drag turned off, which leaves swipe handling to the
 * adapter's onItemSwiped.
 */
package cn.wandersnail.spptool.ui.common.favor

import android.os.Bundle

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import cn.wandersnail.spptool.databinding.FavoritesActivityBinding
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback

import top.valvanix.spptool.R

class FavoritesActivity : BaseBindingActivity<FavoritesViewModel, FavoritesActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.favorites_activity
    }

    override fun getViewModelClass(): Class<FavoritesViewModel> {
        return FavoritesViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        // The adapter gets the view model so that edits in its dialog and swipe deletions go
        // straight to it.
        val adapter = FavoritesRecyclerAdapter(viewModel)
        val callback = SimpleItemTouchCallback(adapter)
        //不自动开启拖动排序功能
        callback.setLongPressDragEnabled(false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        // Attaching the helper is what routes swipe gestures to the adapter's onItemSwiped, which
        // deletes the device.
        ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
    }
}
