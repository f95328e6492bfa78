/*
 * Displays a list of wallpaper records, each row showing a thumbnail, a title and tags for type,
 * payment and selection. Callers fill the list through replaceItems and register a single
 * ItemClickListener. onBindViewHolder hands each row to three helpers that set the image, the type
 * tag and the text and flag views. Tapping the cover reports the row position to the listener and
 * logs a stats event whose label ends with the 1-based position.
 */
package com.wp.host.module.main.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blizzard.tool.base.ext.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.bean.WallPaperSourceBean
import com.wp.host.R
import com.wp.host.StringDecoder
import com.wp.host.databinding.DialogNewUserItemBinding

class NewUserListAdapter : RecyclerView.Adapter<NewUserListAdapter.ViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; it is public, so any change made outside
     * replaceItems needs its own notify call to keep the rows in sync.
     */
    val items = ArrayList<WallPaperSourceBean.RecordsBean>()
    /**
     * Only one listener is kept; while it is null, a tap only logs the stats event.
     */
    private var itemClickListener: ItemClickListener? = null

    inner class ViewHolder(var binding: DialogNewUserItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.dialog_new_user_item, parent, false)
        // The view is inflated with attachToRoot false so RecyclerView can attach it itself, then
        // bound to the generated binding.
        val binding = DialogNewUserItemBinding.bind(view)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        loadThumbnail(holder.binding, holder.itemView, bean)
        updateTypeTag(holder.binding, bean)
        bindTitleAndState(holder.binding, bean)
        holder.binding.ivCover.setOnClickListener {
            // The position is the one captured at bind time; the stats label appends position + 1,
            // so a tap on the first row logs 1.
            itemClickListener?.onItemClick(position)
            EventStatsUtil.onEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("") + (position + 1)
            )
        }
    }

    /**
     * Shows the type tag only for items of type 10.
     */
    private fun updateTypeTag(binding: DialogNewUserItemBinding, bean: WallPaperSourceBean.RecordsBean) {
        binding.apply {
            when (bean.type) {
                10 -> {
                    typeTag.visibility = View.VISIBLE
                }

                // Type 1 and every other value hide the tag in the same way.
                1 -> {
                    typeTag.visibility = View.GONE
                }

                else -> {
                    typeTag.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Loads the small source image into the cover view, sized to the item;
     * below API 26 the size is capped to 164x260 dp.
     */
    private fun loadThumbnail(
        binding: DialogNewUserItemBinding,
        itemView: View,
        bean: WallPaperSourceBean.RecordsBean,
    ) {
        // The target size starts as the item's current width and height; the placeholder and error
        // states both use the common placeholder drawable.
        var requestBuilder = Glide.with(itemView)
            .load(bean.sourceUrlSmall)
            .centerCrop()
            .placeholder(R.drawable.icon_common_placeholder)
            .error(R.drawable.icon_common_placeholder)
            .override(binding.root.width, binding.root.height)

        val options = RequestOptions()
        // Sets compression quality 80 for bitmaps Glide encodes; the cross-fade transition is
        // added together with these options.
        options.encodeQuality(80)
        requestBuilder = requestBuilder.apply(options).transition(DrawableTransitionOptions.withCrossFade())

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // On older devices the fixed dp size replaces the earlier size override, and the
            // memory cache is bypassed for this request.
            requestBuilder = requestBuilder
                .override(DensityUtils.dpToPx(164f), DensityUtils.dpToPx(260f))
                .skipMemoryCache(true)
        }

        requestBuilder.into(binding.ivCover)
    }

    private fun bindTitleAndState(
        binding: DialogNewUserItemBinding,
        bean: WallPaperSourceBean.RecordsBean,
    ) {
        binding.apply {
            // A null title becomes empty text, so a recycled row never keeps the title of the row
            // it showed before.
            tvTitle.text = bean.title ?: ""
            payTag.visibility = if (bean.isPayEnable) View.VISIBLE else View.GONE

            // Each flag sets both the visible and the gone state, so a recycled holder carries no
            // state over from its last item.
            if (bean.isSelected) {
                selectedMark.visibility = View.VISIBLE
            } else {
                selectedMark.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the dataset in-place (clear + addAll + notifyDataSetChanged).
     */
    fun replaceItems(list: List<WallPaperSourceBean.RecordsBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
