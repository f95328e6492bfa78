/*
 * Hosts a web page inside this fragment by adding a SceneWebFragment as a child, created lazily
 * and only once. The child is added when initView has run and the fragment is visible to the user.
 * Either onActivityCreated or setUserVisibleHint can trigger this, whichever comes second.
 * addWebFragment reads the URL from the arguments just before the child is created and is guarded
 * by a null check on webFragment. Back presses and later visibility changes are passed on to the
 * child.
 */
package com.wp.host.module.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blizzard.tool.base.fragment.AbstractFragment;
import com.wp.host.R;
import com.wp.host.StringDecoder;
import com.wp.host.databinding.FragmentFuliWrapperBinding;
import com.xm.ark.adcore.web.SceneWebFragment;

/**
 * 福利页wrapper
 */
public class FuLiFragment extends AbstractFragment<FragmentFuliWrapperBinding> {

    private String title;
    private String url;
    private boolean paused = false;
    /**
     * Set by initView; until then a visibility hint alone does not add the child, because the
     * container view may not exist yet.
     */
    private boolean initialized = false;
    private boolean userVisible;

    /**
     * Stays null until the first addWebFragment call; once set, it stops any second child from
     * being created.
     */
    private SceneWebFragment webFragment;

    /**
     * Leaves both fields untouched when there are no arguments. title falls back to an empty
     * string, while url can stay null if its key is missing.
     */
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
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visibility hint arrived before the view was built, so
        // setUserVisibleHint could not add the child at that time.
        if (getUserVisibleHint() && initialized) {
            addWebFragment();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while no child exists, so the host handles the back press itself.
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
            webFragment.setUrl(url);
            // commitAllowingStateLoss does not throw if the host state was already saved, but the
            // add may then be lost on restore.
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
        // Forwards every hint, true or false, once the child exists, so the embedded page can
        // react to becoming hidden.
        if (webFragment != null) {
            webFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
