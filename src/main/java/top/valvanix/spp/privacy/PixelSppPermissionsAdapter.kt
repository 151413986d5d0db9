/*
 * Shows one row for each permission in the given list. Each bind asks PixelSppPrivacyMgr whether
 * that permission is currently granted and stores the answer on the item before binding it.
 * Tapping a row's title opens the system settings page, where the grant can be changed.
 */
package top.valvanix.spp.privacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import top.valvanix.spp.databinding.PixelSppPermissionItemBinding

class PixelSppPermissionsAdapter(
    private val context: Context,
    private val list: List<PixelSppPermissionInfo>
) : RecyclerView.Adapter<PixelSppPermissionsAdapter.ViewHolder>() {

    class ViewHolder(val binding: PixelSppPermissionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Written on every bind and not cached, so a notifyDataSetChanged after returning from
        // settings shows the new grant state.
        item.enabled = PixelSppPrivacyMgr.hasPermission(context, item.name)
        holder.binding.item = item
        // True only for the final row: with three items, only position 2 gets last.
        holder.binding.setLast(position == list.size - 1)
        // Applies the new item and last values right away, before the row is laid out.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PixelSppPermissionItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        // Opens this app's system settings page so permissions can be changed there
        binding.title.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
        return ViewHolder(binding)
    }
}
