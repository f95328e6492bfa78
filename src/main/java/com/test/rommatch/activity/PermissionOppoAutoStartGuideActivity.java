/*
 * Shows a fixed guide for this app: the tip text with the app's name filled in, plus the name and
 * icon as the system list shows them. A tap anywhere on the root closes it.
 */
package com.test.rommatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.test.rommatch.R;

/** The auto-start guide of older ColorOS: find the app in the list and turn its switch on; a tap closes it. */
public class PermissionOppoAutoStartGuideActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PermissionOppoAutoStartGuideActivity.class);
        // NEW_TASK lets callers start it from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rom_oppo_autostart_guide);
        // The same name fills both the tip's format argument and the name row.
        String appName = AppUtils.getAppName(getPackageName());
        ((TextView) findViewById(R.id.rom_oppo_tip)).setText(getString(R.string.rom_oppo_autostart_tip, appName));
        ((TextView) findViewById(R.id.rom_oppo_app_name)).setText(appName);
        ((ImageView) findViewById(R.id.rom_oppo_app_icon)).setImageDrawable(AppUtils.getAppIcon(getPackageName()));
        findViewById(R.id.rom_oppo_root).setOnClickListener(v -> finish());
    }
}
