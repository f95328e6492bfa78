package com.wk.wallpaper.bean;

import java.io.Serializable;

/** The VIP banner a wallpaper list item may carry; the code reads none of its fields. */
public class WallPaperVipBannerBean implements Serializable {
}
