/*
 * Hosts the permission flow in one container holding three fragments (a permission list, a tips
 * page and a progress page), and only one of them is visible at a time. onCreate builds the list
 * fragment from a parcelable permission list in the intent or, failing that, from an integer type.
 * After recreation it reuses the fragments that the fragment manager restores. Public methods let
 * other code switch pages, push progress and ask for a reload through refreshList, which returns
 * to the list once RomDetector reports a state of 2 or more. Every exit goes through finish, which
 * stops PermissionTaskManager and marks AppConfig as finished.
 */
package com.test.rommatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.imusic.ringshow.accessibilitysuper.util.LogUtil;
import com.test.rommatch.R;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.ExtraKeys;
import com.test.rommatch.fragment.PermissionListFragment;
import com.test.rommatch.fragment.PermissionProcessFragment;
import com.test.rommatch.fragment.PermissionTipsFragment;
import com.test.rommatch.util.ActivityRecorder;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.util.EventLogger;
import com.test.rommatch.util.RomDetector;
import com.wp.host.StringDecoder;

import java.util.ArrayList;

import unnamed.PermissionTaskManager;

public class PermissionListActivity extends AppCompatActivity {

    public static boolean isShowing = false;

    /**
     * Static, so every instance shares it. onResume and onRestart set it to true, onPause sets it
     * to false, and isActivityResumed reads it. It starts as true, so it reports resumed before
     * any instance has paused.
     */
    private static boolean resumedFlag = true;
    /**
     * Intent extra keys read in onCreate. The first names the parcelable permission list; the
     * second names the integer list type used when no list is given.
     */
    private static final String extraPermissionsKey = StringDecoder.decode("");
    private static final String extraIndexKey = StringDecoder.decode("");

    private boolean pendingFlag = false;
    private Runnable pendingRunnable;
    private PermissionListFragment listFragment;
    private PermissionTipsFragment tipsFragment;
    private PermissionProcessFragment processFragment;
    /**
     * Zero means no type was given, and onCreate then builds the list fragment from permissionList
     * instead.
     */
    private int listType = 0;
    /**
     * Filled from the intent's list extra; it stays empty when the intent carries a type instead.
     */
    private ArrayList<AutoPermission> permissionList = new ArrayList<>();
    private boolean fromIntent;
    /**
     * Taken from the intent with a default of true, and handed to the list fragment when it is
     * created.
     */
    private boolean autoClose;

    /**
     * Runs 500 ms after refreshList. It returns to the list page only when RomDetector's state is
     * 2 or higher; otherwise the current page stays.
     */
    private void showIfNeeded() {
        if (RomDetector.getState() >= 2) {
            showListFragment();
        }
    }

    public static boolean isActivityResumed() {
        return resumedFlag;
    }

    @Override
    public void finish() {
        // Stops the permission task and flags AppConfig before the activity goes, so back presses
        // and finishWithResult both end the running work.
        PermissionTaskManager.getInstance().stop();
        AppConfig.setFinished(true);
        super.finish();
    }

    public void setPendingRunnable(Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
    }

    /**
     * Leaves only the progress page visible. commitAllowingStateLoss lets this run even after the
     * state has been saved, but the change is lost if the activity is then recreated. Needs
     * onCreate to have set all three fragments.
     */
    public void showProcessFragment() {
        getSupportFragmentManager().beginTransaction()
                .hide(listFragment)
                .hide(tipsFragment)
                .show(processFragment)
                .commitAllowingStateLoss();
    }

    public void markPending() {
        pendingFlag = true;
    }

    /**
     * Forwards only currentStep to the progress fragment, and does nothing before that fragment
     * exists.
     */
    public void updateProcess(int currentStep, int totalStep) {
        if (this.processFragment != null) {
            this.processFragment.updateProgress(currentStep);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a failed authorisation: the caller gets RESULT_OK with the result extra
        // set to false.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_list);
        // Initialises AppConfig with this activity only if no context has been set yet, so an
        // earlier init is kept.
        if (AppConfig.getInstance().getContext() == null) AppConfig.init(this);

        fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        // A list extra wins over the type. When present it replaces permissionList and listType
        // stays 0; otherwise the type is read, defaulting to 0.
        ArrayList<AutoPermission> list = getIntent().getParcelableArrayListExtra(extraPermissionsKey);
        if (list != null) {
            permissionList.clear();
            permissionList.addAll(list);
        } else {
            listType = getIntent().getIntExtra(extraIndexKey, 0);
        }
        // Read with the same key that finishWithResult uses for the outgoing result.
        autoClose = getIntent().getBooleanExtra(ExtraKeys.KEY_RESULT, true);

        if (savedInstanceState != null) {
            // The fragment manager has brought the three fragments back
            listFragment = (PermissionListFragment) getSupportFragmentManager().findFragmentByTag(PermissionListFragment.class.getName());
            tipsFragment = (PermissionTipsFragment) getSupportFragmentManager().findFragmentByTag(PermissionTipsFragment.class.getName());
            processFragment = (PermissionProcessFragment) getSupportFragmentManager().findFragmentByTag(PermissionProcessFragment.class.getName());
        }
        // Null on a fresh start, or when no list fragment was restored. All three fragments are
        // then created and added together, so the three fields are set as a group.
        if (listFragment == null) {
            // Example: an intent with type 3 and no list gives newInstanceByType(3, autoClose). An
            // intent with neither gives newInstanceByList over the empty permissionList.
            if (listType != 0) {
                listFragment = PermissionListFragment.newInstanceByType(listType, autoClose);
            } else {
                listFragment = PermissionListFragment.newInstanceByList(permissionList, autoClose);
            }
            tipsFragment = PermissionTipsFragment.newInstance(null, null);
            processFragment = PermissionProcessFragment.newInstance(null, null);
            // All three share content_layout and only the list starts visible. Pages are toggled
            // with show and hide rather than replaced, so each fragment keeps its state across
            // page switches.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, listFragment, PermissionListFragment.class.getName())
                    .add(R.id.content_layout, tipsFragment, PermissionTipsFragment.class.getName())
                    .add(R.id.content_layout, processFragment, PermissionProcessFragment.class.getName())
                    .show(listFragment)
                    .hide(processFragment)
                    .hide(tipsFragment)
                    .commitAllowingStateLoss();
        }

        EventLogger.track(StringDecoder.decode(""), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag already reads false while the pause is in
        // progress.
        resumedFlag = false;
        super.onPause();
        LogUtil.log(getClass().getSimpleName(), StringDecoder.decode("") + resumedFlag);
    }

    @Override
    protected void onRestart() {
        resumedFlag = true;
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        resumedFlag = true;
        super.onResume();
        LogUtil.log(getClass().getSimpleName(), StringDecoder.decode("") + resumedFlag);
        ActivityRecorder.record();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Always sets RESULT_OK; success or failure travels only in the boolean extra. finish then
     * runs its cleanup.
     */
    public void finishWithResult(boolean authSuccess) {
        Intent intent = new Intent();
        intent.putExtra(ExtraKeys.KEY_RESULT, authSuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reloads the list's data and view, then after 500 ms checks RomDetector to decide whether to
     * bring the list page back. The Handler binds to the calling thread's looper, so that thread
     * must have one.
     */
    public void refreshList() {
        if (listFragment != null) {
            listFragment.refreshData();
            listFragment.refreshView();
            new Handler().postDelayed(() -> {
                showIfNeeded();
            }, 500);
        }
    }

    /**
     * The inverse of showProcessFragment: only the list page stays visible.
     */
    public void showListFragment() {
        getSupportFragmentManager().beginTransaction()
                .show(listFragment)
                .hide(tipsFragment)
                .hide(processFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns the boolean intent extra read in onCreate, which is false when the extra was absent.
     */
    public boolean getFromIntent() {
        return fromIntent;
    }
}
