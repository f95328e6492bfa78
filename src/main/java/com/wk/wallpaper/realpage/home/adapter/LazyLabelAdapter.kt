/*
 * Shows wallpaper category labels as RecyclerView rows and styles each row by whether its label is
 * selected and by which visual theme AppConfig reports. onCreateViewHolder inflates the
 * configurable row layout, LabelHorizonListViewHolder finds the row's views (some only under
 * certain themes), and onBindViewHolder sets text, colors, typeface, backgrounds and icons, then
 * hands the row to an optional decorator from AppConfigManager. A tap moves the select flag from
 * the item at selectedPosition to the tapped item, reports the tapped item to the listener, and
 * rebinds every row. Rows are styled from each bean's isSelect(), while taps use selectedPosition
 * to find the bean to clear, so the two must agree.
 */
package com.wk.wallpaper.realpage.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blizzard.tool.base.ext.applyLayeredStyledBackground
import com.blizzard.tool.base.ext.applyStyledBackground
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tools.base.utils.AppConfig
import com.wk.wallpaper.R
import com.wk.wallpaper.bean.WallPaperCategoryBean
import com.wp.host.StringDecoder
import unnamed.AppConfigManager

/**
 * Any layout passed as itemLayoutId must supply the ids the holder looks up; a view that is not
 * found stays null, and every use of it goes through a safe call, so that styling step is skipped.
 */
open class LazyLabelAdapter(val context: Context, var items: List<WallPaperCategoryBean>?, private val itemLayoutId: Int = R.layout.adapter_lazy_label_item) :
    RecyclerView.Adapter<LazyLabelAdapter.LabelHorizonListViewHolder>() {
    /**
     * Index into items of the label the click handler treats as selected; it starts at 0 and
     * nothing here resets it when items is reassigned.
     */
    var selectedPosition = 0
    var listener: OnLabelClickListener? = null

    /**
     * @param position 点击当前选中的位置
     * @param label 当前选中的标签
     */
    fun interface OnLabelClickListener {
        fun onLabelSelected(position: Int, label: WallPaperCategoryBean)
    }

    fun setOnLabelClickListener(listener: OnLabelClickListener) {
        this.listener = listener
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LabelHorizonListViewHolder {
        val view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
        return LabelHorizonListViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: LabelHorizonListViewHolder,
        position: Int
    ) {
        // With a null list the row is left unbound; getItemCount reports 0 in that case, so this
        // return is normally not reached.
        val label = items?.get(position) ?: return

        // Only the six-color gradient and top-icon themes pass the name through stripInvalidChars;
        // every other theme shows the raw name.
        if (AppConfig.isSixColorGradientTheme() || AppConfig.isTopIconTheme()) {
            holder.textView?.text = stripInvalidChars(label.getName())
        } else {
            holder.textView?.text = label.getName()
        }

        // Selection is read from the bean's own flag, not from selectedPosition.
        val isSelected = label.isSelect()

        // Theme checks run in this order and the first true one wins, so if isGradientLabelTheme
        // and isTopIconTheme were both true, the gradient branch would run and topIconView
        // visibility would not be set.
        if (AppConfig.isGradientLabelTheme()) {
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.itemLayout
                    ?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        } else if (AppConfig.isSixColorGradientTheme()) {
            // Here only the selected row gets the layered background with six values; unselected
            // rows get the single styled background.
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.itemLayout?.applyLayeredStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }
        } else if (AppConfig.isPlainUnselectedTheme()) {
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // Resource id 0 clears the background, so unselected rows in this theme have none.
                holder.itemLayout?.setBackgroundResource(0)
            }
        } else if (AppConfig.isTopIconTheme()) {
            // INVISIBLE rather than GONE keeps the top icon's space, so a row's size does not
            // change when selection moves.
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.topIconView?.setVisibility(View.VISIBLE)
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.topIconView?.setVisibility(View.INVISIBLE)
            }
        } else if (AppConfig.isTopIconGradientTheme()) {
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.topIconView?.setVisibility(View.VISIBLE)
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.topIconView?.setVisibility(View.INVISIBLE)
            }
        } else if (AppConfig.isIndicatorTheme()) {
            // This theme changes only typeface and indicator visibility; text color is left as the
            // layout sets it.
            if (isSelected) {
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.indicatorView?.setVisibility(View.VISIBLE)
            } else {
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.indicatorView?.setVisibility(View.INVISIBLE)
            }
        } else if (AppConfig.isTextColorOnlyTheme()) {
            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        } else {

            if (isSelected) {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            } else {
                holder.textView?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                holder.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.itemLayout?.applyStyledBackground(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            }

        }

        val iconElement = holder.iconView
        // The icon shows only when both icon URLs are non-empty and the theme is not six-color
        // gradient; for example, a selected label with both URLs loads getAfterIcon(), the same
        // label unselected loads getBeforeIcon().
        if (TextUtils.isEmpty(label.getBeforeIcon()) || TextUtils.isEmpty(label.getAfterIcon()) || AppConfig.isSixColorGradientTheme()) {
            iconElement?.setVisibility(View.GONE)
        } else {
            iconElement?.setVisibility(View.VISIBLE)
            iconElement?.let {
                Glide.with(holder.itemView.context)
                    .load(if (label.isSelect()) label.getAfterIcon() else label.getBeforeIcon())
                    .into(it)
            }

        }

        // Runs after all theme styling, so the decorator sees, and can override, what was set
        // above; a null decorator skips this step.
        AppConfigManager.getInstance()
            .getLabelDecorator()?.decorate(holder.itemView, isSelected)

        // Example: with selectedPosition 0, tapping row 3 clears item 0, sets selectedPosition to
        // 3, flags item 3, calls the listener with (3, item 3), then rebinds. Tapping the row that
        // is already selected skips the flag swap but still calls the listener and rebinds.
        holder.itemLayout?.setOnClickListener { view ->
            if (selectedPosition != position) {
                items?.get(selectedPosition)?.setSelect(false)
                selectedPosition = position
                items?.get(selectedPosition)?.setSelect(true)
            }

            listener?.onLabelSelected(position, items?.get(position)!!)

            // Rebinding every row is what restyles the previously selected row, which may be
            // anywhere in the list.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Same value as selectedPosition, updated only by the click handler or by direct assignment.
     */
    fun getCurrentPosition(): Int {
        return selectedPosition
    }

    /**
     * Looks up its views once when the holder is created; because the theme is checked here too, a
     * holder keeps the views found under the theme active at that moment.
     */
    class LabelHorizonListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = itemView.findViewById(R.id.tv_text)
        var itemLayout: LinearLayout? = itemView.findViewById(R.id.rl_item)
        var iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        /**
         * Found only in the two top-icon themes and null otherwise, so the bind code's safe calls
         * leave it alone in other themes.
         */
        var topIconView: ImageView? = if (AppConfig.isTopIconTheme() || AppConfig.isTopIconGradientTheme()) {
            itemView.findViewById(R.id.iv_top_icon)
        } else {
            null
        }
        /**
         * Likewise the indicator is looked up only in the indicator theme.
         */
        var indicatorView: View? = if (AppConfig.isIndicatorTheme()) {
            itemView.findViewById(R.id.indicator)
        } else {
            null
        }
    }

    /**
     * Tests one UTF-16 unit at a time: NUL, tab, line feed and carriage return pass, as do
     * 0x20..0xD7FF and 0xE000..0xFFFD. Surrogate units 0xD800..0xDFFF and 0xFFFE..0xFFFF match no
     * range, so characters stored as surrogate pairs, such as most emoji, are rejected.
     */
    private fun isValidChar(c: Char): Boolean {
        return (c.code == 0x0 || c.code == 0x9 || c.code == 0xA || c.code == 0xD //控制符 null, horizontal tab ,line feed ,Carriage return
                || (c.code in 0x20..0xD7FF) //可见字符（基多语文平面）（BMP） 32-127可见字符，128-中国字符
                || (c.code in 0xE000..0xFFFD) //可见字符 扩展
                || (c.code in 0x10000..0x10FFFF))
    }

    /**
     * Removes every character that [isValidChar] rejects.
     */
    fun stripInvalidChars(input: String): String {
        // The input length is the largest possible output, since characters are only dropped,
        // never added.
        val sb = StringBuilder(input.length)
        for (i in input.indices) {
            val cp = input[i]
            if (isValidChar(cp)) {
                sb.append(cp)
            }
        }
        return sb.toString()
    }

}
