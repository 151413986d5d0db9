/*
 * Lists recommended apps in a RecyclerView inside a dialog, with a close button that dismisses it
 * and an exit button that finishes the activity. The inner adapter binds each RecommendApp to an
 * item layout, loads its icon with Glide, and on a tap sends the user to the app's market page.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ContextUtils
import cn.wandersnail.internal.api.entity.resp.RecommendApp
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide
import tech.pd.btspp.databinding.PixelSppRecommendAppDialogBinding
import tech.pd.btspp.databinding.PixelSppRecommendAppItemBinding

class RecommendAppDialog(
    activity: Activity,
    private val apps: List<RecommendApp>,
    binding: PixelSppRecommendAppDialogBinding = PixelSppRecommendAppDialogBinding.inflate(activity.layoutInflater, null, false)
) : BaseDialog<RecommendAppDialog>(activity, binding.root) {

    init {
        // 85% of the screen width, and -2 (WRAP_CONTENT) lets the height follow the list.
        setSize((ContextUtils.getDisplayScreenWidth() * 0.85).toInt(), -2)
        binding.rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rv.adapter = Adapter()
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnExit.setOnClickListener {
            // Finishes the host activity rather than only closing the dialog.
            activity.finish()
        }
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return apps.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val app = apps[position]
            holder.itemBinding.app = app
            // The icon is only loaded when the app has an icon URL.
            app.iconUrl?.let {
                // Glide tied to the activity stops the load when that activity's lifecycle ends.
                Glide.with(activity).load(it).into(holder.itemBinding.ivIcon)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = PixelSppRecommendAppItemBinding.inflate(activity.layoutInflater, parent, false)
            // The listener is set once per holder but reads itemBinding.app at click time, so it
            // follows whichever app the recycled row currently shows.
            itemBinding.root.setOnClickListener {
                try {
                    val app = itemBinding.app!!
                    MarketUtil.navigateToAppMarket(activity, app.pkgName!!, app.detailUrl, app.defaultDetailUrl)
                } catch (ignored: Exception) {
                }
            }
            return ViewHolder(itemBinding)
        }

    }

    /**
     * Keeps the item binding so onBindViewHolder can set a new app on a recycled row.
     */
    private inner class ViewHolder(val itemBinding: PixelSppRecommendAppItemBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
