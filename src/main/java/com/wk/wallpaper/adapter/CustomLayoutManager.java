/*
 * Makes a LinearLayoutManager page one item at a time and report page changes. Once attached to a
 * RecyclerView it binds a PagerSnapHelper and listens to its own children being attached and
 * detached. The first child attached becomes the current page. Later, when a child other than the
 * most recently attached one detaches, that last-attached child becomes current, and the listener
 * hears select and then deselect. pauseCurrentWallpaper acts on the current position these
 * callbacks keep, and setScrollEnabled can turn vertical scrolling off.
 */
package com.wk.wallpaper.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blizzard.tool.utils.LogUtils;
import com.wk.wallpaper.realpage.wallpaper4d.view.Lazy4dWallpaperView;
import com.wp.host.StringDecoder;

public class CustomLayoutManager extends LinearLayoutManager
        implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Created in the constructor but bound to a RecyclerView only in onAttachedToWindow.
     */
    private final PagerSnapHelper snapHelper;

    public CustomLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        snapHelper = new PagerSnapHelper();
    }

    /**
     * While this is true, the next attached child is taken as the current page;
     * setFirstAttach(true) turns this back on.
     */
    private boolean firstAttach = true;
    /**
     * Stays -1 until a child attaches; at -1 pauseCurrentWallpaper finds no view and does nothing.
     */
    private int currentPosition = -1;
    /**
     * The child attached last, which becomes current when some other child detaches.
     */
    private int lastAttachedPosition = -1;
    private boolean scrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    public interface CustomPageListener {
        void onPageSelected(View view, int position);

        void onPageDeselected(View view, int position);
    }

    private CustomPageListener pageListener;

    public void setPageListener(CustomPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int position = getPosition(view);
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + firstAttach);
        if (firstAttach) {
            currentPosition = position;
            firstAttach = false;
            if (pageListener != null) {
                // findViewByPosition may return null; the callback is then skipped, but the
                // position still counts as current.
                View childView = findViewByPosition(position);
                if (childView != null) {
                    pageListener.onPageSelected(childView, currentPosition);
                }
            }
        }
        // 记录最后一次attach的位置
        lastAttachedPosition = position;
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int detachedPosition = getPosition(view);
        // Paging from 0 to 1: child 1 attaches (last = 1) and then child 0 detaches, so 1 is
        // selected and 0 is deselected. If the detaching child is the last-attached one, nothing
        // changes.
        if (lastAttachedPosition != detachedPosition) {
            // 当有child detach时，判定最后attach的item为当前item
            currentPosition = lastAttachedPosition;
            View childView = findViewByPosition(lastAttachedPosition);
            if (pageListener != null) {
                if (childView != null) {
                    pageListener.onPageSelected(childView, currentPosition);
                }
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + detachedPosition);
                LogUtils.log(StringDecoder.decode(""), StringDecoder.decode("") + currentPosition);
                View viewByPosition = findViewByPosition(detachedPosition);
                if (viewByPosition != null) {
                    pageListener.onPageDeselected(viewByPosition, detachedPosition);
                }
            }

        }
    }

    public void setFirstAttach(boolean firstAttach) {
        this.firstAttach = firstAttach;
    }

    public void pauseCurrentWallpaper() {
        // A missing view or one of another type makes the cast or the call throw; the exception is
        // printed and nothing is paused.
        try {
            Lazy4dWallpaperView lazy4dWallpaperView = (Lazy4dWallpaperView) findViewByPosition(currentPosition);
            lazy4dWallpaperView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    /**
     * Holds only the delta of the latest scroll call on either axis; each call overwrites it, so
     * it is not a running total.
     */
    private int scrollOffset = 0;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
