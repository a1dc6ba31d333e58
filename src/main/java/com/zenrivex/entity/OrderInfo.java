/*
 * One purchase order as the game sends it to pay: the product (goodsID), the game's own order id
 * (cpOrderID), which every pay result reports back, and the extras the success result carries.
 */
package com.zenrivex.entity;

public class OrderInfo {
    private String goodsID;
    private String goodsName;
    private String uid;
    private String cpOrderID;
    private String count;
    private String amount;
    private String extrasParams;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
