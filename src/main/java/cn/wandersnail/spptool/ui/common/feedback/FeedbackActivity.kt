/*
 * Lets the user attach pictures and submit feedback by wiring a FeedbackViewModel to the bound
 * layout. The view model raises one-shot events, and this activity turns them into UI actions: it
 * launches the system image picker, refreshes the horizontal picture list after a removal, and
 * shows a toast with the submit result, closing on success. A loading flag shows or hides a
 * progress dialog, and the toolbar's single menu item triggers submission.
 */
package cn.wandersnail.spptool.ui.common.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.spptool.databinding.FeedbackActivityBinding
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import top.valvanix.spptool.R

class FeedbackActivity : BaseBindingActivity<FeedbackViewModel, FeedbackActivityBinding>() {
    companion object {
        /**
         * Request code matched in onActivityResult to recognise the picker's reply.
         */
        private const val REQUEST_PICK_IMAGE = 10
    }

    override fun getLayoutId() = R.layout.feedback_activity

    override fun getViewModelClass() = FeedbackViewModel::class.java
    /**
     * Unsynchronised lazy creation; it is only reached from onCreate and lifecycle observers.
     */
    private val dialog by lazy(LazyThreadSafetyMode.NONE) { LoadingDialog(this) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored, so the view model only receives a
        // real selection.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null) {
            viewModel.onImagePicked(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        dialog.setMessage(R.string.submitting)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = FeedbackPictureRecyclerAdapter(viewModel)
        viewModel.imageSize = UiUtils.getRealScreenResolution(this)
        viewModel.imageRemovedEvent.observe(this, EventObserver {
            // The event's content is ignored and the whole list is rebound, which also refreshes
            // each delete button's position tag after items shift left.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        })
        viewModel.pickImageEvent.observe(this, EventObserver {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        })
        viewModel.submitResultEvent.observe(this, EventObserver {
            // True means success; the activity closes only then, leaving the form intact after a
            // failure.
            if (it) {
                ToastUtils.showShort(R.string.submitted_successfully)
                finish()
            } else {
                ToastUtils.showShort(R.string.submitted_failed)
            }
        })
        viewModel.loading.observe(this, Observer {
            // Compared with true so that a null loading value also dismisses the dialog.
            if (it == true) {
                dialog.show()
            } else {
                dialog.dismiss()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.single_item_menu, menu)
        // The shared single-item menu is retitled so its only action reads as submit.
        menu?.findItem(R.id.menuAction)?.setTitle(R.string.submit)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuAction) {
            viewModel.submit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
