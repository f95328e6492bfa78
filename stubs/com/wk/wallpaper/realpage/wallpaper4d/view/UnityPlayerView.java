// Stand-in for the Unity engine's player view: no engine runs; it keeps the scene and config it was asked to load.
package com.wk.wallpaper.realpage.wallpaper4d.view;

import android.content.Context;
import android.view.View;

public class UnityPlayerView extends View {
    private String config = "";
    private String sceneName = "";

    public UnityPlayerView(Context context) {
        super(context);
    }

    public void loadScene(String config, String sceneName) {
        this.config = config;
        this.sceneName = sceneName;
    }
}
