// Stand-in for the ad SDK's web view: a WebView with JavaScript and one interface object.
package com.xm.ark.adcore.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SceneSdkWebView extends WebView {
    /** The name pages use to reach the interface object. */
    public static final String INTERFACE_NAME = "native";

    public SceneSdkWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void setWebInterface(Object webInterface) {
        addJavascriptInterface(webInterface, INTERFACE_NAME);
    }
}
