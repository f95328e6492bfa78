/*
 * Binds each AutoPermission to one list row: the row layout comes from RomResources when the
 * adapter is built, and convert fills in the icon, the title, a state image chosen by isGranted
 * and an optional bottom divider.
 */
package com.test.rommatch.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.AppConfig;

import java.util.List;

import unnamed.RomResources;

public class PermissionListAdapter extends BaseQuickAdapter<AutoPermission, BaseViewHolder> {
    /**
     * Set once in the constructor and applied to every row, so either all rows show the divider or
     * none do.
     */
    private boolean showBottomLine;

    public PermissionListAdapter(@Nullable List<AutoPermission> data,boolean showBottomLine) {
        super(RomResources.getPermissionItemLayout(AppConfig.getInstance().getContext()), data);
        this.showBottomLine=showBottomLine;
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoPermission item) {
        // A granted item gets the granted-state icon. Any other state (unknown, denied or
        // unsupported) gets the ungranted icon.
        helper.setImageResource(R.id.permission_item_layout_icon, item.getIcon())
            .setText(R.id.permission_item_layout_title, item.getTitle())
            .setImageResource(R.id.permission_item_state,item.isGranted()? RomResources.getGrantedStateIcon(AppConfig.getInstance().getContext()):RomResources.getUngrantedStateIcon(AppConfig.getInstance().getContext()))
                .setVisible(R.id.permission_item_bottom_line,showBottomLine);
    }
}
