/*
 * Holds one poster entry: an int id plus string fields for background, mark URL, orders, protocol,
 * text, title and type. It has only accessors and a toString; Serializable lets it be passed as
 * one object.
 */
package com.wk.wallpaper.bean;

import com.wp.host.StringDecoder;

import java.io.Serializable;

public class HomePosterBean implements Serializable {

    private String backGround;
    /**
     * A primitive, so it reads 0 until something sets it.
     */
    private int id;
    private String markUrl;
    /**
     * orders and type are kept as text, so any comparison of them is by string, where "10" sorts
     * before "9".
     */
    private String orders;
    private String protocol;
    private String text;
    private String title;
    private String type;

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Joins all eight fields in declaration order. Every field except id gets a closing quote,
        // a null field prints as null, and a closing brace ends the string.
        return StringDecoder.decode("") +
                backGround + '\'' +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + markUrl + '\'' +
                StringDecoder.decode("") + orders + '\'' +
                StringDecoder.decode("") + protocol + '\'' +
                StringDecoder.decode("") + text + '\'' +
                StringDecoder.decode("") + title + '\'' +
                StringDecoder.decode("") + type + '\'' +
                '}';
    }
}
