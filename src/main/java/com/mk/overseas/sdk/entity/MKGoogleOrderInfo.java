/*
 * A plain holder of one order's fields, filled through setters; desc, server_id and role_name have
 * no getters and leave only through getData. getData copies every field into a fresh string map,
 * one per call.
 */
package com.mk.overseas.sdk.entity;

import java.util.HashMap;

/**
 * One Google Play order as the game asks for it; getData gives the fields sent with
 * /order/google/add.
 */
public class MKGoogleOrderInfo extends MKBaseEntity {
    private String game_order_id;
    private String product_id;
    /**
     * String.valueOf turns 0.99 into "0.99", 1 into "1.0" and 10000000 into "1.0E7".
     */
    private double price;
    private String extra;
    private String desc;
    private String server_id;
    private String role_name;

    public String getGame_order_id() {
        return game_order_id;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    /**
     * Unset fields go in as null values; MKRequestParams then leaves them out of the form.
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("game_order_id", game_order_id);
        data.put("product_id", product_id);
        data.put("price", String.valueOf(price));
        data.put("extra", extra);
        data.put("desc", desc);
        data.put("server_id", server_id);
        data.put("role_name", role_name);
        return data;
    }
}
