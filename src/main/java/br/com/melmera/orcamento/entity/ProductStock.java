/*
 * Holds one stock item as a plain bean. count and price are stored separately, and nothing here
 * multiplies or checks them, so any value a caller sets is kept.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * A good kept in stock: what it is, how many there are and its price.
 */
public class ProductStock implements Serializable {

    private String uid;
    private String userUid;
    /**
     * Unlike Product, this class has no equals or hashCode override, so two instances with the
     * same barcode are equal only when they are the same object.
     */
    private String barcode;
    private String name;
    private String category;
    private String photo;
    private String photoBase64;
    /**
     * count is an int that defaults to 0, and its setter accepts negative values. price defaults
     * to 0.0.
     */
    private int count;
    private double price;
    /**
     * enable defaults to false, so a newly built item starts disabled.
     */
    private boolean enable;

    public ProductStock() {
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoBase64() {
        return photoBase64;
    }

    public void setPhotoBase64(String photoBase64) {
        this.photoBase64 = photoBase64;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
