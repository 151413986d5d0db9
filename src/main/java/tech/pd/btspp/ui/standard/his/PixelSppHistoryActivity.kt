/*
 * Shows write history entries in a list where swiping an entry deletes it and tapping one sends
 * its encoding and value back as an event, then closes the screen. onCreate passes deletes to the
 * view model and turns taps into a PixelSppActionEvent posted on the default EventBus. The
 * toolbar's one menu action asks for confirmation before clearing all records.
 */
package tech.pd.btspp.ui.standard.his

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback

import org.greenrobot.eventbus.EventBus

import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppHistoryActivityBinding
import tech.pd.btspp.entity.PixelSppActionEvent
import tech.pd.btspp.ui.PixelSppBaseBindingActivity

class PixelSppHistoryActivity : PixelSppBaseBindingActivity<PixelSppHistoryViewModel, PixelSppHistoryActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_history_activity
    }

    override fun getViewModelClass(): Class<PixelSppHistoryViewModel> {
        return PixelSppHistoryViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        // Gives the layout's data bindings access to this view model.
        binding.viewModel = viewModel
        val adapter = PixelSppHistoryAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        val callback = SimpleItemTouchCallback(adapter)
        // Long-press drag is off, so only swipes reach the adapter's onItemSwiped, which calls the
        // delete callback.
        callback.setLongPressDragEnabled(false)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(binding.recyclerView)
        adapter.onItemDeleteCallback = {
            viewModel.delete(it)
        }
        adapter.onItemClickCallback = {
            val data = Bundle().apply {
                // The tapped entry's encoding and value travel under these two keys with the fill
                // action, and finish then leaves this screen.
                putString("encoding", it.encoding)
                putString("value", it.value)
            }
            EventBus.getDefault().post(PixelSppActionEvent("top.valvanix.spptool.ACTION_FILL_DATA_TO_WRITE_BOX", data))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        // The shared single-item menu has one entry, retitled here to clear.
        menu?.findItem(R.id.menuAction)?.setTitle(R.string.clear)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuAction) {
            // Clearing runs only from the positive button, and true is returned whether or not the
            // user confirms.
            DefaultAlertDialog(this).setMessage(R.string.clear_record_warn).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok) {
                viewModel.clear()
            }.show()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
