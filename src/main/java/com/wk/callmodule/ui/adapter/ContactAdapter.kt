/*
 * Binds contact rows for a quick-adapter list in one of two layouts. In select mode a tap toggles
 * the item's select flag and recolours the row. In modify mode a button finishes the hosting
 * activity. newInstance writes the mode and activity into companion fields that each new instance
 * then copies, so it must have run before the constructor; otherwise reading the uninitialised
 * activity throws. Row taps reach clickListener only once it has been assigned.
 */
package com.wk.callmodule.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.wk.callmodule.R
import com.wk.callmodule.data.model.ContactInfo
import com.wp.host.StringDecoder
import com.chad.library.adapter.base.listener.OnItemClickListener

class ContactAdapter(layoutResId: Int, data: MutableList<ContactInfo>?) : BaseQuickAdapter<ContactInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Any mode other than MODE_MODIFY is treated as select mode.
     */
    interface Mode{
        companion object{
            const val MODE_SELECT = 0
            const val MODE_MODIFY = 1
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var activity: Activity

        /**
         * Holds the mode from the latest newInstance call only until the next instance copies it.
         */
        private var mode = Mode.MODE_SELECT

        /**
         * Finishes the given activity first, then reports the click to the analytics tracker.
         */
        @SensorsDataInstrumented
        private fun onConfirmClick(view: View, activity: Activity) {
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Example: mode 1 picks item_contact_modify, while 0 or any other value such as 5 picks
         * item_contact_select. Only the list is copied, not its items, so toggling select changes
         * the caller's ContactInfo objects.
         */
        fun newInstance( list : List<ContactInfo>, mode : Int, activity: Activity ): ContactAdapter{
            ContactAdapter.activity = activity
            ContactAdapter.mode     = mode
            return when( ContactAdapter.mode ){
                Mode.MODE_MODIFY -> ContactAdapter(R.layout.item_contact_modify, list.toMutableList())
                else             -> ContactAdapter( R.layout.item_contact_select, list.toMutableList())
            }
        }
    }

    // 各列表保留创建时的模式与页面，后建的列表不改前一个
    private val mode = ContactAdapter.mode
    private val activity = ContactAdapter.activity

    /**
     * Stays unset unless the caller assigns it; both row bindings check isInitialized before
     * calling it.
     */
    lateinit var clickListener: OnItemClickListener

    override fun convert(holder: BaseViewHolder, item: ContactInfo) {
        when( mode ){
            Mode.MODE_MODIFY -> bindModifyItem( holder, item )
            else             -> bindSelectItem( holder, item )
        }
    }

    private fun bindModifyItem( holder: BaseViewHolder, item: ContactInfo ) {
        val tvName   = holder.getView<TextView > (R.id.tv_name           )
        val tvNumber = holder.getView<TextView > (R.id.tv_phone_number   )
        val tvState  = holder.getView<TextView > (R.id.tv_state          )
        val btnModify= holder.getView<TextView > (R.id.btn_modify        )

        tvName.text = item.name
        tvNumber.text = item.phoneNum
        // State 1 shows the contact's theme; any other state shows a fixed decoded text.
        tvState.text = when( item.state ){
            1    -> item.theme
            else -> StringDecoder.decode("")
        }

        btnModify.text = StringDecoder.decode( if( item.state == 1 ) "" else "" )

        // Finishes the activity captured at creation and does not notify clickListener.
        btnModify.setOnClickListener { view -> onConfirmClick(view, activity) }
        holder.itemView.setOnClickListener { view ->
            if( ::clickListener.isInitialized ){
                // adapterPosition is read at tap time, so it reflects moves made since the row was
                // bound.
                clickListener.onItemClick(this, holder.itemView , holder.adapterPosition )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick( view )
        }
    }

    private fun bindSelectItem( holder: BaseViewHolder, item: ContactInfo ){
        // All three colours are decoded and parsed again on every bind.
        val textColor    = Color.parseColor(    StringDecoder.decode("")  )
        val secondColor  = Color.parseColor(    StringDecoder.decode("")  )
        val colorAccent  = Color.parseColor(  StringDecoder.decode("")   )
        val tvName       = holder.getView<TextView>(R.id.tv_name         )
        val tvNumber     = holder.getView<TextView>(R.id.tv_phone_number )
        val tvState      = holder.getView<TextView>(R.id.tv_state        )
        val ivSelect     = holder.getView<ImageView>(R.id.iv_select        )

        tvName.text = item.name
        tvNumber.text = item.phoneNum
        tvState.text = when( item.state ){
            1    -> item.theme
            else -> StringDecoder.decode("")
        }

        ivSelect.isSelected = item.select

        // Selected rows use the accent colour for all three texts; unselected rows use textColor
        // for the name and secondColor for number and state.
        tvName.setTextColor   ( if( item.select ) colorAccent else textColor   )
        tvNumber.setTextColor ( if( item.select ) colorAccent else secondColor )
        tvState.setTextColor  ( if( item.select ) colorAccent else secondColor )

        holder.itemView.setOnClickListener { view ->
            item.select = !item.select
            if( ::clickListener.isInitialized ){
                clickListener.onItemClick(this, holder.itemView , holder.adapterPosition )
            }
            notifyItemChanged( holder.adapterPosition )
            SensorsDataAutoTrackHelper.trackViewOnClick( view )
        }
    }
}
