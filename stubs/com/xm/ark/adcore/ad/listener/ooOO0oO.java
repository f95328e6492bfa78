// Stand-in for the ad SDK's ad event listener under its obfuscated name.
package com.xm.ark.adcore.ad.listener;

public class ooOO0oO extends AdEventListener {
}
