/*
 * Shows the saved quick-send commands for one Bluetooth device received in the intent, and lets
 * the user add, edit, reorder, delete or send several of them. The view model holds the shared
 * state: each cmdList emission is wrapped into checkableCmds, while selectionMode and busy drive
 * the menu, the edit bar and adapter refreshes. Menu actions only flip those flags, and the
 * observers registered in onCreate react to them. Checked command ids are sent, along with the
 * device, to MultiFastSendActivity.
 */
package cn.wandersnail.spptool.ui.standard.fast

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.BannerAd
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.databinding.FastSendActivityBinding
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.util.AppLocaleUtils
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.standard.main.MainActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback
import top.valvanix.spptool.R

class FastSendActivity : BaseBindingActivity<FastSendViewModel, FastSendActivityBinding>() {
    /**
     * Kept so that the next call can detach the previous animation's listeners before starting a
     * new one.
     */
    private var layoutAnimator: ValueAnimator? = null
    /**
     * Stays null when no banner was loaded, so the safe calls in onPause, onResume and onDestroy
     * then do nothing.
     */
    private var bannerAd: BannerAd? = null
    
    override fun getLayoutId() = R.layout.fast_send_activity

    override fun getViewModelClass() = FastSendViewModel::class.java
    
    private fun loadBannerAd() {
        val activity = AppHolder.getInstance().getActivity(MainActivity::class.java.name)
        // The banner is only loaded while the main activity is alive and reports ads as not disabled
        if (activity is MainActivity && !activity.isAdFree()) {
            bannerAd = BannerAdLoader.loadBanner(this, binding.bannerAdContainer, "fast_send_banner", 0L)
        }
    }
    
    private fun showDataFillOverWarn() {
        DefaultAlertDialog(this)
            .setMessage(R.string.data_fill_over_warn_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.view) {
                // The positive button only closes this screen.
                finish()
            }
            .show()
    }

    private fun showDeleteConfirm() {
        DefaultAlertDialog(this)
            .setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) {
                // Deletion runs only after the user confirms.
                viewModel.deleteSelected()
            }
            .show()
    }

    private fun showEditCmdDialog(cmd: FastSendCmd?) {
        // A null command is what the add menu item passes, while cmdEvent supplies an existing
        // command.
        EditFastSendCmdDialog(this, viewModel, cmd).show()
    }
    
    // Slides the edit bar in or out by animating its bottom margin
    private fun animateEditLayout(visible: Boolean) {
        // The old animator is not cancelled, but once its listeners are gone it can no longer
        // write the margin, so only the new animation moves the bar.
        layoutAnimator?.removeAllUpdateListeners()
        val lp = binding.layoutEdit.layoutParams as LinearLayout.LayoutParams
        val endVal = if (visible) 0 else -UiUtils.dp2px(60f)
        // Starting from the current margin lets a reversal mid-slide continue smoothly, e.g. a bar
        // halfway out at -30px animates from -30 to 0 when shown again.
        layoutAnimator = ValueAnimator.ofInt(lp.bottomMargin, endVal).apply {
            val tmp = lp
            addUpdateListener {
                tmp.bottomMargin = it.animatedValue as Int
                // Reassigning the same params object is what makes the view lay out again with the
                // new margin.
                binding.layoutEdit.layoutParams = tmp
            }
            duration = 200
            // The bar passes its target slightly before settling.
            interpolator = OvershootInterpolator(1f)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device: BTDevice? = intent.getParcelableExtra("device")
        // Without a device, the activity closes before any binding or observer is set up.
        if (device == null) {
            finish()
            return
        }
        viewModel.device = device
        binding.viewModel = viewModel
        val adapter = FastSendAdapter(viewModel)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        val callback = SimpleItemTouchCallback(adapter)
        // Long-press dragging and swiping are disabled in the callback, and the helper is handed
        // to the adapter.
        callback.setLongPressDragEnabled(false)
        callback.setItemViewSwipeEnabled(false)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        adapter.setItemTouchHelper(touchHelper)
        viewModel.cmdEvent.observe(this, EventObserver { showEditCmdDialog(it) })
        viewModel.cmdList.observe(this) {
            // Fresh wrappers are built for every emission, so earlier check states are not carried
            // over.
            val list = mutableListOf<CheckableItem<FastSendCmd>>()
            it?.forEach { cmd ->
                list.add(CheckableItem(cmd))
            }
            viewModel.checkableCmds.value = list
            // The Sort item depends on whether the list is empty, so the menu is rebuilt.
            invalidateOptionsMenu()
        }
        viewModel.selectionMode.observe(this) {
            invalidateOptionsMenu()
            animateEditLayout(it)
            // Every row is rebound because the mode change affects each item.
            adapter.notifyDataSetChanged()
        }
        viewModel.busy.observe(this) {
            invalidateOptionsMenu()
            adapter.notifyDataSetChanged()
        }
        binding.ivDelete.setOnClickListener {
            if (viewModel.hasSelection()) {
                showDeleteConfirm()
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        binding.ivSend.setOnClickListener {
            if (viewModel.hasSelection()) {
                // Collects the ids of checked items in list order.
                val ids = mutableListOf<Long>()
                viewModel.checkableCmds.value?.forEach {
                    if (it.isChecked) {
                        ids.add(it.data.id)
                    }
                }
                AppLocaleUtils.startActivity(this, Intent(this, MultiFastSendActivity::class.java).apply { 
                    putExtra("device", device)
                    putExtra("ids", ids.toLongArray())
                })
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        viewModel.fillEvent.observe(this, EventObserver {
            showDataFillOverWarn()
        })
        loadBannerAd()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fast_send, menu)
        // Needs selectionMode, busy and checkableCmds to hold values before the menu is built,
        // since each is read with !!. Add is shown only outside selection and sort mode.
        menu?.findItem(R.id.menuAdd)?.isVisible = !viewModel.selectionMode.value!! && !viewModel.busy.value!!
        // Sort also needs at least one command.
        menu?.findItem(R.id.menuSort)?.isVisible = !viewModel.selectionMode.value!! && !viewModel.busy.value!! && viewModel.checkableCmds.value!!.isNotEmpty()
        // Finish is the way out of either mode.
        menu?.findItem(R.id.menuFinish)?.isVisible = viewModel.selectionMode.value!! || viewModel.busy.value!!
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The banner is released before the activity itself is torn down.
        bannerAd?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuAdd -> showEditCmdDialog(null)
            R.id.menuFinish -> {
                // Leaves both modes and clears the select-all flag; the observers then restore the
                // menu and hide the edit bar.
                viewModel.selectionMode.value = false
                viewModel.busy.value = false
                viewModel.allChecked = false
            }
            R.id.menuSort -> {
                // Sorting is represented by busy; its observer refreshes the menu and every row.
                viewModel.busy.value = true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        bannerAd?.onActivityPause()
        super.onPause()
    }

    override fun onResume() {
        bannerAd?.onActivityResume()
        super.onResume()
    }
}
