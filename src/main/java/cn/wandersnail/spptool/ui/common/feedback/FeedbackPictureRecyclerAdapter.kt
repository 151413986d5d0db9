/*
 * Shows the picked feedback images in a list that always ends with one extra add cell. Positions
 * below the view model's image count display a bitmap decoded from that image's path, plus a
 * delete button. Each holder stores its position in the delete button's tag, and both click
 * listeners read that tag.
 */
package cn.wandersnail.spptool.ui.common.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.ImageUtils
import top.valvanix.spptool.R

class FeedbackPictureRecyclerAdapter(private val viewModel: FeedbackViewModel) :
    RecyclerView.Adapter<FeedbackPictureRecyclerAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the trailing add cell hides the delete button; INVISIBLE keeps its space, so every
        // cell stays the same size.
        holder.deleteButton.visibility = if (position == viewModel.getImageCount()) View.INVISIBLE else View.VISIBLE
        holder.deleteButton.tag = position
        if (position < viewModel.getImageCount()) {
            //将Bitmap设置到ImageView
            val layoutParams = holder.picture.layoutParams
            // A null path becomes an empty string, and the bitmap is decoded at the view's layout
            // width and height.
            val bitmap = ImageUtils.getBitmap(viewModel.getImagePath(position).orEmpty(), layoutParams.width, layoutParams.height)
            holder.picture.setImageBitmap(bitmap)
        } else {
            //集合最后一项，显示添加图标
            holder.picture.setImageResource(R.drawable.add)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recyclerview_pic, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Example: three images give four items, with positions 0 to 2 showing pictures and
        // position 3 the add cell.
        return viewModel.getImageCount() + 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.iv)
        val deleteButton: ImageView = itemView.findViewById(R.id.ivDel)

        init {
            deleteButton.setOnClickListener {
                viewModel.removeImage(it.tag as Int)
            }
            picture.setOnClickListener {
                // Tapping a picture does nothing; only the add cell, whose tag equals the image
                // count, requests a new pick.
                if (deleteButton.tag as Int == viewModel.getImageCount()) {
                    viewModel.requestImagePick()
                }
            }
        }
    }
}
