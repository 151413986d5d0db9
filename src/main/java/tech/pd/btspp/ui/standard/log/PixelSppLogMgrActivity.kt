package cn.wandersnail.spptool.ui.standard.log

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.spptool.databinding.LogMgrActivityBinding
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import top.valvanix.spptool.R

class LogMgrActivity : BaseBindingActivity<LogMgrViewModel, LogMgrActivityBinding>() {
    private var editAnimator: ValueAnimator? = null
    companion object {
        /**
         * Must match the check in onActivityResult.
         */
        private const val openTreeRequestCode = 100
    }
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.log_mgr_activity
    }

    override fun getViewModelClass(): Class<LogMgrViewModel> {
        return LogMgrViewModel::class.java
    }

    private fun openDailyLog(date: String) {
        val intent = Intent(this, DailyLogActivity::class.java)
        intent.putExtra("DATE", date)
        EncodingPicker.startActivity(this, intent)
    }

    private fun showDeleteDialog() {
        DefaultAlertDialog(this).setMessage(R.string.ensure_delete_selected_items)
            .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activityViewModel.deleteSelectedItems()
                }
            }).show()
    }

    private fun shareOrExportLogs(share: Boolean) {
        // The ad key depends on whether this is a share or an export. The work itself is handed to
        // runWithVideoAd as a Runnable.
        BannerAdLoader.runWithVideoAd(this, if (share) "share_logs_mgr_video" else "export_logs_mgr_video", 0, object : Runnable {
            override fun run() {
                if (share) {
                    activityViewModel.shareLogs()
                } else {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    startActivityForResult(intent, openTreeRequestCode)
                }
            }
        })
    }

    private fun animateEditLayout(show: Boolean) {
        // Detaching the listeners keeps a still-running earlier animation from writing the margin.
        // The new one starts from the current margin, so reversing midway does not jump.
        editAnimator?.removeAllUpdateListeners()
        val layoutParams = activityBinding.layoutEdit.layoutParams as LinearLayout.LayoutParams
        // Margin 0 shows the edit bar. Minus 60dp pushes it down out of view, for example -180px
        // at density 3.
        val toValue = if (show) 0 else -UiUtils.dp2px(60f)
        editAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, toValue)
        editAnimator?.addUpdateListener {
            layoutParams.bottomMargin = it.animatedValue as Int
            // Reassigning the params requests a new layout. Changing bottomMargin alone would not
            // move the bar.
            activityBinding.layoutEdit.layoutParams = layoutParams
        }
        editAnimator?.setDuration(200)
        // A tension of 1 lets the margin pass the target slightly before it settles.
        editAnimator?.interpolator = OvershootInterpolator(1f)
        editAnimator?.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the folder picker's result is handled, and only on RESULT_OK. A cancelled picker
        // does nothing.
        if (requestCode == openTreeRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && data.data != null) {
                try {
                    val uri = data.data!!
                    val documentFile = DocumentFile.fromTreeUri(this, uri)
                    // A null DocumentFile skips the export without any message.
                    documentFile?.also {
                        activityViewModel.exportLogs(it)
                    }
                } catch (e: Exception) {
                    EncodingPicker.showOperationFailed(this)
                }
            }
        }
    }

    override fun onBackPressed() {
        // In edit mode, back only leaves edit mode. Otherwise it closes the screen.
        if (activityViewModel.editMode.value == true) {
            activityViewModel.editMode.value = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(activityBinding.toolbar)
        activityBinding.viewModel = activityViewModel
        val adapter = LogDateListAdapter(this, activityViewModel)
        activityBinding.lv.adapter = adapter
        activityBinding.lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (activityViewModel.editMode.value == true) {
                    activityViewModel.toggleItem(position)
                } else {
                    // Outside edit mode, each item's data is the date String that was wrapped when
                    // the list was built.
                    openDailyLog(activityViewModel.logCheckableDates.value!![position].data!! as String)
                }
            }
        }
        activityViewModel.exporting.observe(this, Observer {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        })
        activityViewModel.editMode.observe(this, Observer {
            // The menu title switches between cancel and manager with the mode.
            invalidateOptionsMenu()
            animateEditLayout(it)
        })
        activityViewModel.logDates.observe(this, Observer {
            val items = ArrayList<CheckableItem>()
            if (it != null) {
                it.forEach { date ->
                    items.add(CheckableItem(date))
                }
            }
            // The list is rebuilt unchecked from logDates. A null list becomes empty, which hides
            // the menu item.
            activityViewModel.logCheckableDates.value = items
            // 只有有内容时才显示管理入口
            invalidateOptionsMenu()
        })
        activityBinding.imageViewFirst.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (activityViewModel.hasCheckedItems()) {
                    showDeleteDialog()
                } else {
                    ToastUtils.showShort(R.string.no_item_selected)
                }
            }
        })
        activityBinding.imageViewSecond.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The share and export buttons act only when checkAccess returns true. A false
                // result does nothing here.
                if (EncodingPicker.checkAccess(this@LogMgrActivity)) {
                    if (activityViewModel.hasCheckedItems()) {
                        shareOrExportLogs(false)
                    } else {
                        ToastUtils.showShort(R.string.no_item_selected)
                    }
                }
            }
        })
        activityBinding.imageViewFourth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (EncodingPicker.checkAccess(this@LogMgrActivity)) {
                    if (activityViewModel.hasCheckedItems()) {
                        shareOrExportLogs(true)
                    } else {
                        ToastUtils.showShort(R.string.no_item_selected)
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        val item = menu?.findItem(R.id.menuAction)
        item?.isVisible = activityViewModel.logCheckableDates.value?.isNotEmpty() == true
        // editMode must already hold a value when the menu is built, or the non-null assertion
        // throws.
        item?.setTitle(if (activityViewModel.editMode.value!!) R.string.cancel else R.string.manager)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            // Checks are cleared both when entering and when leaving edit mode, so a new session
            // starts with nothing selected.
            activityViewModel.editMode.value = activityViewModel.editMode.value!!.not()
            activityViewModel.setAllChecked(false)
        }
        return super.onOptionsItemSelected(item)
    }
}
