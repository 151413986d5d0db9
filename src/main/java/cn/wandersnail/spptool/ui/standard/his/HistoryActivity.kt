/*
 * Shows the saved write history in a list. Swiping a row deletes that record. Tapping a row sends
 * the record's encoding and value to the write box through an EventBus event and closes this
 * screen. The toolbar's single menu action clears all records after a confirmation.
 */
package cn.wandersnail.spptool.ui.standard.his

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.spptool.databinding.HistoryActivityBinding
import cn.wandersnail.spptool.entity.ActionEvent
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback
import org.greenrobot.eventbus.EventBus
import top.valvanix.spptool.R

class HistoryActivity : BaseBindingActivity<HistoryViewModel, HistoryActivityBinding>() {
    override fun getLayoutId() = R.layout.history_activity

    override fun getViewModelClass() = HistoryViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        val adapter = HistoryAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        
        //滑动删除
        val callback = SimpleItemTouchCallback(adapter)
        // Only swiping is wanted here. With long-press dragging off, rows cannot be reordered.
        callback.setLongPressDragEnabled(false)
        ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView)
        // Receives the swiped record, which the view model then deletes.
        adapter.swipeListener = {
            viewModel.delete(it)
        }
        // Posts the record with the fill-data action for whichever screen listens for it, then
        // finishes this activity.
        adapter.clickListener = {
            val bundle = Bundle()
            bundle.putString("encoding", it.encoding)
            bundle.putString("value", it.value)
            EventBus.getDefault().post(ActionEvent("cn.wandersnail.spptool.ACTION_FILL_DATA_TO_WRITE_BOX", bundle))
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        // The shared one-item menu is retitled so its action reads as clear.
        menu?.findItem(R.id.menuAction)?.setTitle(R.string.clear)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // Clearing needs confirmation, and cancel leaves the records untouched.
            DefaultAlertDialog(this).setMessage(R.string.clear_record_warn)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) {
                    viewModel.clear()
                }
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
