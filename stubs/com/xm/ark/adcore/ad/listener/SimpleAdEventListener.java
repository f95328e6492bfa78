// Stand-in for the ad SDK's simple ad event listener.
package com.xm.ark.adcore.ad.listener;

public class SimpleAdEventListener extends AdEventListener {
}
