package com.wp.host.scenead;

/** What the ad SDK may ask of the host app; the SDK here asks nothing. */
public class SceneAdCallback {
}
