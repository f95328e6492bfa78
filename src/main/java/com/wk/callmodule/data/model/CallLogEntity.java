/*
 * Stores one call-history row in an ObjectBox database, through the @Entity class and its @Id key,
 * and also as a Parcelable that can cross Android component boundaries. The same seven fields feed
 * both paths: ObjectBox persists them, while writeToParcel and the Parcel constructor copy them in
 * one shared order.
 */
package com.wk.callmodule.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Description: 历史通话记录
 */
@Entity
public class CallLogEntity implements Parcelable {

    /**
     * ObjectBox treats an id of 0 as a new object and assigns the key on put, so leave it at 0 for
     * fresh rows.
     */
    @Id
    private long id;
    private String name;//联系人姓名
    private String number;//电话号码str
    private long date;//通话日期long
    private long time;//通话时间long
    private int type;
    private long callId;//唯一id
    /**
     * Fields start at 0 or null; ObjectBox can build instances through this constructor before it
     * fills them in.
     */
    public CallLogEntity() {
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public long getCallId() {
        return callId;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, number, date, time, type, callId, and the reads in the
        // Parcel constructor must mirror it. Adding a field means adding it at the same position
        // in both places.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeLong(this.date);
        dest.writeLong(this.time);
        dest.writeInt(this.type);
        dest.writeLong(this.callId);
    }

    protected CallLogEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.number = in.readString();
        this.date = in.readLong();
        this.time = in.readLong();
        this.type = in.readInt();
        this.callId = in.readLong();
    }

    public static final Creator<CallLogEntity> CREATOR = new Creator<CallLogEntity>() {
        @Override
        public CallLogEntity createFromParcel(Parcel source) {
            return new CallLogEntity(source);
        }

        @Override
        public CallLogEntity[] newArray(int size) {
            return new CallLogEntity[size];
        }
    };
}
