/*
 * Builds its whole content in code: a GuideToastView in vivo mode that carries the app icon and
 * the title for the permission type from the launch extra. A tap on the view finishes the page.
 */
package com.test.rommatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.test.rommatch.util.PermissionCache;
import com.test.rommatch.view.GuideToastView;

/** vivo's guide over its settings page: the app and the switch to turn on; a tap closes it. */
public class PermissionVivoGuideActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "type";

    /**
     * NEW_TASK allows starting from any context; type only selects the title shown.
     */
    public static void launch(int type, Context context) {
        Intent intent = new Intent(context, PermissionVivoGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type extra reads as 0, which titleOf maps to its catch-all title.
        GuideToastView view = new GuideToastView(this)
                .setVivoMode(true)
                .setLogoDrawable(AppUtils.getAppIcon(getPackageName()))
                .setContent(PermissionCache.titleOf(getIntent().getIntExtra(EXTRA_TYPE, 0)));
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
