/*
 * A plain holder for one grid cell: the item in data, the view type the adapter uses to pick a
 * holder, and for ad cells the ad position. Nothing is checked; viewType defaults to 0 and the
 * others to null until set.
 */
package com.wk.wallpaper.realpage.middlepage.data;

/** One cell of a wallpaper grid: its data, view type and, for ad cells, the ad position. */
public class AdapterData<T> {
    private T data;
    private int viewType;
    private String adPosition;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }
}
