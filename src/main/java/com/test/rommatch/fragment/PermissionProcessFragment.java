/*
 * Shows how far a list of automatic permissions has got, as rows of per-permission states plus a
 * horizontal bar and a percentage label. On view creation it loads the list, counts the granted
 * entries, binds the list to a PermissionProgressAdapter and draws the bar. After that the host
 * reports single changes through updatePermissionStatus, which updates one row and redraws the
 * bar. grantedCount and lastReportedCount are shared between the counting pass and the redraw, so
 * the bar only moves forward or settles at full. The remaining lifecycle overrides only forward
 * events to the Sensors Analytics fragment tracker.
 */
package com.test.rommatch.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.imusic.ringshow.accessibilitysuper.adapter.PermissionProgressAdapter;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.RomChecks;
import com.test.rommatch.util.PermissionCache;
import com.test.rommatch.util.DensityUtil2;
import com.test.rommatch.util.AppConfig;
import com.wp.host.StringDecoder;

import java.util.List;

import unnamed.ThemeResources;

public class PermissionProcessFragment extends Fragment {
    /**
     * Bundle keys for the two factory arguments; newInstance writes with these constants and
     * onCreate reads with them, so both sides stay in step.
     */
    private static final String firstArgKey = StringDecoder.decode("");
    private static final String secondArgKey = StringDecoder.decode("");
    private static final long defaultDuration = 5000L;

    private String firstArg;
    private String secondArg;
    
    // UI组件
    private RecyclerView permissionList;
    private ImageView progressForeground;
    private TextView progressText;
    
    // 适配器
    private PermissionProgressAdapter adapter;
    
    // 权限数据
    private List<AutoPermission> permissions;
    /**
     * Number of entries counted as granted by the latest refreshPermissionStates pass; it is reset
     * to zero at the start of each pass.
     */
    private int grantedCount = 0;
    /**
     * grantedCount at the last forward move of the bar; updateProgress ignores calls that don't
     * exceed it until every entry is granted.
     */
    private int lastReportedCount = 0;
    
    // 动画
    private ValueAnimator progressAnimator;
    /**
     * Full bar width in pixels: 233 dp converted with the application context when the fragment is
     * constructed. The foreground width is this value times the granted fraction.
     */
    private int progressWidth = DensityUtil2.dip2px(AppConfig.getInstance().getContext(), 233);
    
    /**
     * Passes both strings through the arguments Bundle rather than constructor parameters, so the
     * framework can restore them when it recreates the fragment.
     */
    public static PermissionProcessFragment newInstance(String firstArg, String secondArg) {
        PermissionProcessFragment fragment = new PermissionProcessFragment();
        Bundle args = new Bundle();
        args.putString(firstArgKey, firstArg);
        args.putString(secondArgKey, secondArg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the entries before any view exists; onCreateView and every later method iterate
        // this list, so it must be set here.
        permissions = PermissionCache.getPermissions();
        if (getArguments() != null) {
            firstArg = getArguments().getString(firstArgKey);
            secondArg = getArguments().getString(secondArgKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the configured style type, so each style's layout must contain
        // the three view ids looked up below.
        View view = inflater.inflate(ThemeResources.getProgressLayoutId(AppConfig.getInstance().getStyleType()), container, false);
        
        // 初始化UI组件
        permissionList = view.findViewById(R.id.permissionopenprogress_list);
        progressForeground = view.findViewById(R.id.iv_progress_foreground);
        progressText = view.findViewById(R.id.tv_progress);
        
        // 初始化设置
        refreshPermissionStates();
        setupRecyclerView();

        // 初始更新
        updateProgress(1);
        
        return view;
    }
    
    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        permissionList.setLayoutManager(new LinearLayoutManager(permissionList.getContext()));
        adapter = new PermissionProgressAdapter(permissions);
        permissionList.setAdapter(adapter);
    }
    
    
    /**
     * 更新进度显示
     */
    public void updateProgress(int progress) {
        // Recounts on each call, so the bar follows the checker's view of the grants rather than
        // only what updatePermissionStatus was told.
        refreshPermissionStates();
        int total = permissions.size();
        // Two cases skip the normal move: no new grants since the last draw, or every entry
        // granted. Example with 4 entries: last 1 and now 2 draws 50%; called again at 2 it
        // returns here; at 4 it draws full every time.
        if (grantedCount >= permissions.size() || grantedCount <= lastReportedCount) {
            if (grantedCount < permissions.size()) {
                return;
            }

            // 定格在100%
            float targetProgress = 1.0f * grantedCount / total;
            progressForeground.getLayoutParams().width = (int) (progressWidth * targetProgress);
            progressForeground.requestLayout();
            // The label is HTML built from a prefix chosen at the 60% mark, the style text from
            // ThemeResources.getColorText and the whole percentage; Html.fromHtml turns it into
            // styled text.
            progressText.setText(Html.fromHtml(new StringBuilder()
                    .append(targetProgress >= 0.6f
                            ? StringDecoder.decode("")
                            : StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(ThemeResources.getColorText(AppConfig.getInstance().getStyleType()))
                    .append(StringDecoder.decode("")).append((int) (100.0f * targetProgress))
                    .append(StringDecoder.decode("")).toString()));
            return;
        }

        // Recorded before drawing, so a repeat call with the same count falls into the early
        // return above.
        lastReportedCount = grantedCount;

        // The 1.0f factor avoids integer division: 3 of 4 gives 0.75, a bar width of 0.75 times
        // progressWidth and a label of 75, which is past the 60% switch.
        float targetProgress = 1.0f * grantedCount / total;
        progressForeground.getLayoutParams().width = (int) (progressWidth * targetProgress);
        progressForeground.requestLayout();
        progressText.setText(Html.fromHtml(new StringBuilder()
                .append(targetProgress >= 0.6f
                        ? StringDecoder.decode("")
                        : StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(ThemeResources.getColorText(AppConfig.getInstance().getStyleType()))
                .append(StringDecoder.decode("")).append((int) (100.0f * targetProgress))
                .append(StringDecoder.decode("")).toString()));
    }
    
    /**
     * 启动进度动画
     */
    private void animateProgress(float fromProgress, float toProgress, int type) {
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(fromProgress, toProgress);
        progressAnimator.setInterpolator(new LinearInterpolator());
        long duration = RomChecks.isTargetRom() && permissions.get(grantedCount).getType() == 3
                ? defaultDuration * 3 : defaultDuration;
        progressAnimator.setDuration(duration);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null == progressText) {
                    return;
                }

                float value = (float) animation.getAnimatedValue();

                // 更新ProgressBar
                ViewGroup.LayoutParams layoutParams = progressForeground.getLayoutParams();
                layoutParams.width = (int) (progressWidth * value);
                progressForeground.requestLayout();

                // 更新文本
                progressText.setText(Html.fromHtml(new StringBuilder()
                        .append(StringDecoder.decode(value >= 0.6f
                                ? ""
                                : ""))
                        .append(StringDecoder.decode(""))
                        .append(ThemeResources.getColorText(AppConfig.getInstance().getStyleType()))
                        .append(StringDecoder.decode("")).append((int) (100.0f * value))
                        .append(StringDecoder.decode("")).toString()));
            }
        });
        
        progressAnimator.start();
    }
    
    /**
     * 刷新权限状态
     */
    private void refreshPermissionStates() {
        // Restarts the count on each pass. States are only ever set to granted here, so an entry
        // given another state elsewhere keeps that state unless it now counts as granted.
        grantedCount = 0;
        for (AutoPermission permission : permissions) {
            // Type 1 entries count as granted without asking the checker.
            if (permission.getType() == 1) {
                grantedCount++;
                permission.setState(AutoPermission.STATE_GRANTED);
                continue;
            }

            // Every other type counts as granted only when PermissionChecker.checkPermission
            // returns 3 for it.
            if (PermissionChecker.checkPermission(AppConfig.getInstance().getContext(), permission.getType(), 1) == 3) {
                permission.setState(AutoPermission.STATE_GRANTED);
                grantedCount++;
            }
        }
    }
    
    /**
     * 更新指定权限的状态
     */
    public void updatePermissionStatus(int permissionType, int status) {
        // Reports are dropped while the fragment isn't visible; only the recount in a later
        // updateProgress picks up grants missed this way.
        if (!isVisible()) {
            return;
        }
        // Only the first entry of the given type is changed, so duplicates of that type further
        // down keep their old state.
        for (int position = 0; position < permissions.size(); position++) {
            AutoPermission permission = permissions.get(position);
            if (permission.getType() == permissionType) {
                permission.setState(status);
                adapter.notifyItemChanged(position);
                // The recount inside updateProgress can replace the status just set with
                // STATE_GRANTED when the checker counts that type as granted.
                updateProgress(permissionType); // 更新进度条
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel so no update callback touches the views after
        // destruction.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
    }

    /**
     * Each tracking override calls super first, then hands the event to the Sensors Analytics
     * helper for automatic page tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
