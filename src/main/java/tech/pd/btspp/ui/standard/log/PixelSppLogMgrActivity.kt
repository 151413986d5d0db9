/*
 * Lists the dates that have logs and offers a manager mode in which dates can be selected for
 * deletion, export or sharing. The view model holds all the state. logDates is rebuilt into
 * checkable entries in logCheckableDates, which the adapter shows. managerMode sets the menu title
 * and slides the bottom edit bar in or out. A row tap either toggles that row's selection or opens
 * the daily log, depending on managerMode, and the loading flag shows or hides a loading dialog.
 */
package tech.pd.btspp.ui.standard.log

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import tech.pd.btspp.databinding.PixelSppLogMgrActivityBinding
import tech.pd.btspp.util.Utils
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import tech.pd.btspp.R

class PixelSppLogMgrActivity : PixelSppBaseBindingActivity<PixelSppLogMgrViewModel, PixelSppLogMgrActivityBinding>() {
    /**
     * Kept so the next animation can detach the previous animator's update listener before
     * starting.
     */
    private var editAnimator: ValueAnimator? = null
    /**
     * Built on first use only, without locking, since it is touched only from UI callbacks.
     */
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_log_mgr_activity
    }

    override fun getViewModelClass(): Class<PixelSppLogMgrViewModel> {
        return PixelSppLogMgrViewModel::class.java
    }

    private fun openDailyLog(date: String) {
        val intent = Intent(this, PixelSppDailyLogActivity::class.java)
        // The date string is handed to the daily log screen under the "DATE" extra.
        intent.putExtra("DATE", date)
        Utils.startActivity(this, intent)
    }

    private fun showDeleteDialog() {
        DefaultAlertDialog(this).setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    viewModel.deleteSelectedItems()
                }
            }).show()
    }

    /**
     * share picks viewModel.share over exportSelected, and the dialog's button decides the boolean
     * passed as the second argument.
     */
    private fun shareOrExportLogs(share: Boolean) {
        // As on the daily log screen: the network warning first, then whether to keep timestamps.
        Utils.checkNetAndWarn(this) {
            // Because setCancelable(false) is set below, the dialog closes only through one of its
            // two buttons, so one of the two calls always runs.
            DefaultAlertDialog(this).setMessage("日志是否保留时间戳？").setNegativeButton("去掉") {
                if (share) viewModel.share(this, false) else viewModel.exportSelected(this, false)
            }.setPositiveButton("保留") {
                if (share) viewModel.share(this, true) else viewModel.exportSelected(this, true)
            }.setCancelable(false).show()
        }
    }

    private fun animateEditLayout(show: Boolean) {
        // Without this, the previous animator would keep writing its own margin values and fight
        // the new animation.
        editAnimator?.removeAllUpdateListeners()
        val layoutParams = binding.layoutEdit.layoutParams as LinearLayout.LayoutParams
        // Hiding uses a negative margin of 60dp, which pushes the bar below the screen. At 2 px
        // per dp this is -120, so the bar animates from its current margin, such as 0, down to
        // -120.
        val toValue = if (show) 0 else -UiUtils.dp2px(60f)
        // Starting from the current margin rather than a fixed value lets a reversal in
        // mid-animation continue smoothly.
        editAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, toValue)
        editAnimator?.addUpdateListener {
            layoutParams.bottomMargin = it.animatedValue as Int
            binding.layoutEdit.layoutParams = layoutParams
        }
        editAnimator?.setDuration(200)
        editAnimator?.interpolator = OvershootInterpolator(1f)
        editAnimator?.start()
    }

    override fun handleOnBackPressed() {
        // Back first leaves manager mode, and only leaves the screen when manager mode is already
        // off.
        if (viewModel.managerMode.value == true) {
            viewModel.managerMode.value = false
        } else {
            super.handleOnBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.viewModel = viewModel
        val adapter = PixelSppLogDateListAdapter(this, viewModel)
        binding.lv.adapter = adapter
        binding.lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (viewModel.managerMode.value == true) {
                    viewModel.selectOrNot(position)
                } else {
                    // Positions index logCheckableDates, which is built in the same order as
                    // logDates.
                    openDailyLog(viewModel.logCheckableDates.value!![position].data)
                }
            }
        }
        viewModel.loading.observe(this, Observer {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        viewModel.managerMode.observe(this, Observer {
            invalidateOptionsMenu()
            animateEditLayout(it)
        })
        viewModel.logDates.observe(this, Observer {
            // Each new logDates value rebuilds every entry unchecked, so earlier selections are
            // dropped. A null list gives an empty one, which hides the menu item.
            val items = ArrayList<CheckableEntity<String>>()
            if (it != null) {
                it.forEach { date ->
                    items.add(CheckableEntity(date))
                }
            }
            viewModel.logCheckableDates.value = items
            // 只有有内容时才显示管理入口
            invalidateOptionsMenu()
        })
        // The first button deletes, the second exports and the fourth shares. Each acts only when
        // at least one date is selected.
        binding.imageViewFirst.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (viewModel.hasItemSelected()) {
                    showDeleteDialog()
                } else {
                    ToastUtils.showShort(R.string.no_item_selected)
                }
            }
        })
        binding.imageViewSecond.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (viewModel.hasItemSelected()) {
                    shareOrExportLogs(false)
                } else {
                    ToastUtils.showShort(R.string.no_item_selected)
                }
            }
        })
        binding.imageViewFourth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (viewModel.hasItemSelected()) {
                    shareOrExportLogs(true)
                } else {
                    ToastUtils.showShort(R.string.no_item_selected)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        val item = menu?.findItem(R.id.menuAction)
        // The menu item is shown only while at least one log date exists.
        item?.isVisible = viewModel.logCheckableDates.value?.isNotEmpty() == true
        // managerMode must already hold a value when the menu is built, or the non-null assertion
        // throws.
        item?.setTitle(if (viewModel.managerMode.value!!) R.string.cancel else R.string.manager)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // Every toggle, into or out of manager mode, also clears all selections, so no stale
            // checks survive.
            viewModel.managerMode.value = viewModel.managerMode.value!!.not()
            viewModel.selectAllOrNot(false)
        }
        return super.onOptionsItemSelected(item)
    }
}
