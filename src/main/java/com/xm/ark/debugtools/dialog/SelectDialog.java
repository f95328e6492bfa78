/*
 * Shows a centred dialog that lists ExpandItem entries in a vertical RecyclerView, so the user can
 * pick one and confirm it. The list given to the constructor feeds the adapter that draws the
 * rows. The save handler also looks up the chosen entry in that list by the adapter's selected
 * position and hands it to the listener set through setItemSelectListener. The constructor must
 * run initViews before setupRecyclerView and setupClickListeners, since both use the view fields
 * it fills. Closing by the icon or the back key resets the adapter's selection, while saving
 * dismisses without resetting it.
 */
package com.xm.ark.debugtools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wp.host.StringDecoder;
import com.xm.ark.debugtools.R;
import com.xm.ark.debugtools.adapter.ChangeItemAdapter;
import com.xm.ark.debugtools.model.subitem.ExpandItem;

import java.util.List;

public class SelectDialog extends Dialog {
    /**
     * Kept only to build the LinearLayoutManager in setupRecyclerView.
     */
    private Context context;
    private View contentView;
    private TextView titleView;
    private ImageView closeButton;
    private TextView saveButton;
    private RecyclerView recyclerView;
    /**
     * Built into the adapter and also indexed by the save handler with the adapter's selected
     * position, so any position the adapter reports has to be a valid index into this list.
     */
    private List<ExpandItem> items;
    private ChangeItemAdapter adapter;
    /**
     * Null until setItemSelectListener is called; the save handler calls it without a check, so it
     * must be set before the user can confirm a choice.
     */
    private ItemSelectListener itemSelectListener;

    public SelectDialog(Context context, String title, List<ExpandItem> list) {
        super(context, R.style.NormalDialogStyle);
        this.items = list;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, R.layout.dialog_select, null);

        Window window = getWindow();
        // Clearing the decor view padding lets the layout reach the window edges; the same params
        // passed to setContentView below keep the dialog wrap-content and centred.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setContentView(contentView, lp);

        initViews();
        setupRecyclerView();
        setupClickListeners();

        titleView.setText(title);
    }

    private void setupRecyclerView() {
        long startTime = System.currentTimeMillis();
        saveButton.setText(StringDecoder.decode(""));
        // A vertical LinearLayoutManager stacks the rows in list order; a RecyclerView with no
        // layout manager lays out no rows at all.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChangeItemAdapter(items);
        recyclerView.setAdapter(adapter);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }



    private void initViews() {
        long startTime = System.currentTimeMillis();
        titleView = contentView.findViewById(R.id.tv_title);
        closeButton = contentView.findViewById(R.id.iv_close);
        saveButton = contentView.findViewById(R.id.tv_save);
        recyclerView = contentView.findViewById(R.id.rlv_content);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }

    }

    private void setupClickListeners() {
        long startTime = System.currentTimeMillis();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long startTime = System.currentTimeMillis();
                // Calls the adapter's resetSelection before dismissing, as onBackPressed also
                // does, so both cancel paths leave the adapter in the same state.
                adapter.resetSelection();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521039L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long startTime = System.currentTimeMillis();
                // Passes the entry at the adapter's selected position to the listener before
                // dismissing; if that position falls outside the list, items.get throws first and
                // dismiss is never reached.
                itemSelectListener.onItemSelected(items.get(adapter.getSelectedPosition()));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521039L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        long startTime = System.currentTimeMillis();
        // Replaces any earlier listener; only the last one set receives the chosen item.
        itemSelectListener = listener;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * 输入内容选择监听
     */
    public interface ItemSelectListener {
        void onItemSelected(ExpandItem item);
    }

    @Override
    public void onBackPressed() {
        long startTime = System.currentTimeMillis();
        // The default handler cancels the dialog first, and then the selection is reset the same
        // way the close icon does it.
        super.onBackPressed();
        if (adapter != null) {
            adapter.resetSelection();//返回键关闭选择窗口，清出状态
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521039L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

}
