package com.wk.wallpaper.bean;

/** EventBus event: the wallpaper lists scroll back to their top. */
public class ScrollEvent {
}
