/*
 * Shows a dialog that lists recommended apps in a vertical RecyclerView. The inner Adapter reads
 * the apps list given to the constructor, stores each app in its row's data binding and loads the
 * icon with Glide. When a row is tapped, the app is read back from that binding and either its web
 * page or an app market is opened. Close only dismisses the dialog, while exit finishes the host
 * activity.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.DisplayUtil
import cn.wandersnail.internal.utils.MarketUtil
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide
import tech.pd.btspp.databinding.PixelSppRecommendAppDialogBinding
import tech.pd.btspp.databinding.PixelSppRecommendAppItemBinding
import top.valvanix.spp.entity.PixelSppRecommendApp

class PixelSppRecommendAppDialog(
    activity: Activity,
    private val apps: List<PixelSppRecommendApp>,
    binding: PixelSppRecommendAppDialogBinding = PixelSppRecommendAppDialogBinding.inflate(activity.layoutInflater, null, false)
): BaseDialog<PixelSppRecommendAppDialog>(activity, binding.root) {

    init {
        // The width is 85% of the screen width, and -2 is WRAP_CONTENT for the height.
        setSize((DisplayUtil.getScreenWidth() * 0.85).toInt(), -2)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Adapter is an inner class, so it reads the dialog's apps list and its activity directly.
        binding.recyclerView.adapter = Adapter()
        binding.close.setOnClickListener {
            dismiss()
        }
        binding.exit.setOnClickListener {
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
            // Glide loads only non-null icon URLs.
            app.iconUrl?.let {
                Glide.with(activity).load(it).into(holder.itemBinding.icon)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = PixelSppRecommendAppItemBinding.inflate(activity.layoutInflater, parent, false)
            // The listener is set once per created row but reads binding.app at tap time, so it
            // acts on whichever app was bound to the row most recently as rows are recycled.
            binding.root.setOnClickListener {
                try {
                    // If the binding has no app, or a field the market path needs is null, !!
                    // throws; the catch below swallows that and any launch failure, so the tap
                    // does nothing.
                    binding.app!!.apply {
                        // Web apps open in the browser, others in an app market
                        if (webApp == true) {
                            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(detailUrl)
                            })
                        } else {
                            // This path needs packageName, markets and detailUrl all to be
                            // non-null.
                            MarketUtil.navigateToAppMarket(activity, packageName!!, markets!!, detailUrl!!)
                        }
                    }
                } catch (ignore: Exception) {
                }
            }
            return ViewHolder(binding)
        }
    }

    /**
     * The holder keeps the row's binding so onBindViewHolder can set its app and icon.
     */
    private inner class ViewHolder(val itemBinding: PixelSppRecommendAppItemBinding): RecyclerView.ViewHolder(itemBinding.root)
}
