// Stand-in for the maker's base library: com.tools.base.sdk.CustomWebInterface (the app's JavaScript bridge in the ad SDK's web view).
package com.tools.base.sdk;

/** No page calls into the app here, so the bridge offers no JavaScript methods. */
public class CustomWebInterface {
}
