/*
 * Parcelable model of one permission entry, holding a type, a display title, a summary, an icon,
 * an action string and a state. The state starts as STATE_UNKNOWN until setState changes it. The
 * list adapter reads the title, the icon and isGranted. writeToParcel and the Parcel constructor
 * must use the same field order so that an instance survives being parceled.
 */
package com.test.rommatch.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoPermission implements Parcelable {

    /**
     * These are the possible values of state, and isGranted treats only STATE_GRANTED as granted.
     */
    public final static int STATE_UNKNOWN = 0;
    public final static int STATE_GRANTED = 1;
    public final static int STATE_DENIED = 2;
    public final static int STATE_UNSUPPORTED = 3;

    private String title;
    private String summary;
    private String action;
    private int icon;
    private int type;
    private int state = STATE_UNKNOWN;

    public AutoPermission(int type) {
        this.type = type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSummary() {
        return summary;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isGranted() {
        return state == STATE_GRANTED;
    }

    public int getType() {
        return type;
    }

    public AutoPermission() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order title, summary, action, type, state, icon, and the
        // Parcel constructor must read them in the same order. Changing only one side shifts every
        // later field.
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.action);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeInt(this.icon);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Because it is protected,
     * outside code creates instances through CREATOR.
     */
    protected AutoPermission(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.action = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.icon = in.readInt();
    }

    public static final Creator<AutoPermission> CREATOR = new Creator<AutoPermission>() {
        @Override
        public AutoPermission createFromParcel(Parcel source) {
            return new AutoPermission(source);
        }

        @Override
        public AutoPermission[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is what Parcelable array
            // reading expects.
            return new AutoPermission[size];
        }
    };
}
