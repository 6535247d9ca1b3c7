/*
 * Records one stock movement as a plain bean. The class itself applies no movement to any product
 * count and derives none of its fields from the others.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * One stock movement of a product: stock in, stock out or a balance. date and time are the
 * Firebase date and time strings; datetime is the same moment as a yyyyMMddHHmmss number, which
 * the month queries compare.
 */
public class Stock implements Serializable {

    private String uid;
    private String userUid;
    /**
     * The product is referenced by its barcode plus a copied name string rather than by a Product
     * object, so this movement holds its own copy of both values.
     */
    private String productBarcode;
    private String productName;
    /**
     * stockType is null until set, whereas Product gives its status an enum default.
     */
    private StockType stockType;
    /**
     * quantity is not checked for sign or range here.
     */
    private int quantity;
    private String notes;
    private String date;
    private String time;
    /**
     * datetime defaults to 0 and is not built from date and time by this class, so whoever sets
     * them must keep all three in step. Fourteen yyyyMMddHHmmss digits fit well within a long.
     */
    private long datetime;

    public Stock() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public StockType getStockType() {
        return stockType;
    }

    public void setStockType(StockType stockType) {
        this.stockType = stockType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
