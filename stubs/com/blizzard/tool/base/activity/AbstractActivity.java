// Stand-in for the maker's base library: the ViewBinding activity base class.
package com.blizzard.tool.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

public abstract class AbstractActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;
    protected VB mViewBinding;

    protected abstract VB inflateBinding(LayoutInflater inflater);

    protected void loadIntentExtras() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void readIntentExtras() {
    }

    protected void registerEvents() {
    }

    protected void initObservers() {
    }

    protected void initData() {
    }

    protected void release() {
    }

    protected void releaseResources() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        binding = inflateBinding(getLayoutInflater());
        mViewBinding = binding;
        setContentView(binding.getRoot());
        // readIntentExtras uses views that initViews sets up.
        loadIntentExtras();
        initViews();
        initView();
        readIntentExtras();
        registerEvents();
        initObservers();
        initData();
    }

    @Override
    protected void onDestroy() {
        release();
        releaseResources();
        super.onDestroy();
    }
}
