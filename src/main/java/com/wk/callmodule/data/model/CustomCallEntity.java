/*
 * Stores a set of int values and string paths as an ObjectBox entity keyed by id, and also
 * flattens the same eleven fields into a Parcel so an instance can be handed between Android
 * components. Several settings come in pairs of an int field beside a String path
 * (acceptRes/acceptPath, rejectRes/rejectPath, centerRes/centerPath), and the class itself
 * enforces no rule about which member of a pair is set. writeToParcel and the Parcel constructor
 * must stay in step, field for field.
 */
package com.wk.callmodule.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Description: 自定义来电显示对象
 */
@Entity
public class CustomCallEntity implements Parcelable {

    /**
     * ObjectBox assigns this key on put when it is 0; setting a nonzero id through setId makes put
     * target that existing row instead.
     */
    @Id
    private long id;
    private int acceptWay;//接听方式
    private int acceptRes;//接听文案
    private int rejectRes;//拒绝文案
    private String acceptPath;//接听路径 ： 存储路径
    private String rejectPath;//拒绝路径 ： 存储路径
    private int wayId;//方式资源
    private int btnId;//拒绝按钮风格
    private int centerRes;//默认头像
    private String centerPath;//头像图片路径
    private int type;

    /**
     * Every int starts at 0 and every path at null until it is set.
     */
    public CustomCallEntity() {
    }

    public String getRejectPath() {
        return rejectPath;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public void setCenterRes(int centerRes) {
        this.centerRes = centerRes;
    }

    public void setAcceptPath(String acceptPath) {
        this.acceptPath = acceptPath;
    }

    public int getAcceptWay() {
        return acceptWay;
    }

    public int getBtnId() {
        return btnId;
    }

    public int getRejectRes() {
        return rejectRes;
    }

    public void setCenterPath(String centerPath) {
        this.centerPath = centerPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCenterRes() {
        return centerRes;
    }

    public int getType() {
        return type;
    }

    public void setAcceptRes(int acceptRes) {
        this.acceptRes = acceptRes;
    }

    public int getWayId() {
        return wayId;
    }

    public String getCenterPath() {
        return centerPath;
    }

    public String getAcceptPath() {
        return acceptPath;
    }

    public long getId() {
        return id;
    }

    public int getAcceptRes() {
        return acceptRes;
    }

    public void setRejectPath(String rejectPath) {
        this.rejectPath = rejectPath;
    }

    public void setAcceptWay(int acceptWay) {
        this.acceptWay = acceptWay;
    }

    public void setRejectRes(int rejectRes) {
        this.rejectRes = rejectRes;
    }

    public void setWayId(int wayId) {
        this.wayId = wayId;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These are mixed long, int and String writes. The Parcel holds no field names, so the
        // reader relies only on this exact sequence and these types, and a mismatch shifts every
        // later value.
        dest.writeLong(this.id);
        dest.writeInt(this.acceptWay);
        dest.writeInt(this.acceptRes);
        dest.writeInt(this.rejectRes);
        dest.writeString(this.acceptPath);
        dest.writeString(this.rejectPath);
        dest.writeInt(this.wayId);
        dest.writeInt(this.btnId);
        dest.writeInt(this.centerRes);
        dest.writeString(this.centerPath);
        dest.writeInt(this.type);
    }

    /**
     * Reads the fields back in the writeToParcel order; a path that was null comes back null,
     * because writeString and readString carry null.
     */
    protected CustomCallEntity(Parcel in) {
        this.id = in.readLong();
        this.acceptWay = in.readInt();
        this.acceptRes = in.readInt();
        this.rejectRes = in.readInt();
        this.acceptPath = in.readString();
        this.rejectPath = in.readString();
        this.wayId = in.readInt();
        this.btnId = in.readInt();
        this.centerRes = in.readInt();
        this.centerPath = in.readString();
        this.type = in.readInt();
    }

    /**
     * The Parcelable machinery finds this creator through its public static name; newArray only
     * sizes an array whose slots are all null.
     */
    public static final Creator<CustomCallEntity> CREATOR = new Creator<CustomCallEntity>() {
        @Override
        public CustomCallEntity createFromParcel(Parcel source) {
            return new CustomCallEntity(source);
        }

        @Override
        public CustomCallEntity[] newArray(int size) {
            return new CustomCallEntity[size];
        }
    };
}
