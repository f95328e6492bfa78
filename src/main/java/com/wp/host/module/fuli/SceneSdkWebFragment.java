/*
 * Works like FuLiFragment: it embeds a SceneWebFragment child once this fragment is both
 * initialized and visible, with the URL taken from its arguments. It also registers a lifecycle
 * observer on the child before adding it. On the child's first ON_RESUME, the observer looks up
 * the web view by id, keeps it in the public webView field and gives it a CustomWebInterface. The
 * ordering matters because the view can only be found after the child has built its layout, which
 * is why the observer waits for a resume instead of searching right after the add. Back presses
 * and visibility hints go to the child once it exists.
 */
package com.wp.host.module.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blizzard.tool.base.fragment.AbstractFragment;
import com.tools.base.sdk.CustomWebInterface;
import com.wp.host.R;
import com.wp.host.StringDecoder;
import com.wp.host.databinding.FragmentFuliWrapperBinding;
import com.xm.ark.adcore.web.SceneSdkWebView;
import com.xm.ark.adcore.web.SceneWebFragment;

/**
 * 福利页wrapper
 */
public class SceneSdkWebFragment extends AbstractFragment<FragmentFuliWrapperBinding> {

    private View rootView;
    private String title;
    private String url;
    private boolean paused = false;
    private boolean initialized = false;
    private boolean userVisible;

    private SceneWebFragment webFragment;
    /**
     * Null until the child fragment first resumes; code outside this class that reads it earlier
     * gets null.
     */
    public SceneSdkWebView webView;

    /**
     * The observer reads the outer webFragment field rather than the parameter; the two are the
     * same object because this is only called from addWebFragment right after the field is
     * assigned.
     */
    private void observeWebView(SceneWebFragment webFragment) {
        webFragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                // The null check means the interface is attached once, even though ON_RESUME fires
                // again after every pause.
                if (webView == null) {
                    // The cast assumes the view with this id is a SceneSdkWebView; a different
                    // view type here would throw ClassCastException.
                    webView = (SceneSdkWebView) SceneSdkWebFragment.this.webFragment.findViewById(R.id.sign_fuli_webview);
                    webView.setWebInterface(new CustomWebInterface());
                }
            }
        });
    }

    private void loadArguments() {
        if (getArguments() != null) {
            title = getArguments().getString(StringDecoder.decode(""), "");
            url = getArguments().getString(StringDecoder.decode(""));
        }
    }

    @Override
    protected void initView() {
        initialized = true;
    }

    @Override
    protected FragmentFuliWrapperBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentFuliWrapperBinding.inflate(inflater);
    }

    @Override
    protected void initData() { }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed when setUserVisibleHint(true) ran before initView, since that earlier call could
        // not add the child.
        if (getUserVisibleHint() && initialized) {
            addWebFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no child yet, this reports the back press as not handled.
        return webFragment != null && webFragment.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected void addWebFragment() {
        if (webFragment == null) {
            webFragment = SceneWebFragment.newInstance();
            loadArguments();

            // Registered before the transaction is committed, so the child's first ON_RESUME
            // cannot be missed.
            observeWebView(webFragment);

            webFragment.setUrl(url);
            // State loss is allowed, so an add after the host saved its state does not crash, but
            // it may not survive recreation.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fuli_fr_container, webFragment, StringDecoder.decode(""))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && initialized) {
            addWebFragment();
        }
        // Every hint change is also sent to the child so it can pause or resume its page with the
        // tab.
        if (webFragment != null) {
            webFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
