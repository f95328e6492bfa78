/*
 * Carries a phone number and a call duration as a mutable value that Android can flatten into a
 * Parcel and rebuild later. writeToParcel and the Parcel constructor form a pair, and CREATOR is
 * the entry point the platform uses to unmarshal it.
 */
package com.wk.callmodule.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndedData implements Parcelable{

    private String phoneNumber;
    private long duration;
    public CallEndedData(String phoneNumber, long duration) {
        this.phoneNumber = phoneNumber;
        this.duration = duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getDuration() {
        return duration;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Leaves phoneNumber null and duration 0 until the setters run.
     */
    public CallEndedData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as a string, then a long; the Parcel constructor must read them back in
        // exactly this order.
        dest.writeString(this.phoneNumber);
        dest.writeLong(this.duration);
    }

    protected CallEndedData(Parcel in) {
        this.phoneNumber = in.readString();
        this.duration = in.readLong();
    }

    public static final Creator<CallEndedData> CREATOR = new Creator<CallEndedData>() {
        @Override
        public CallEndedData createFromParcel(Parcel source) {
            return new CallEndedData(source);
        }

        @Override
        public CallEndedData[] newArray(int size) {
            return new CallEndedData[size];
        }
    };
}
