/*
 * Holds a place's details and location as a plain bean. Nothing is computed, and every value is
 * stored exactly as set.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * A shop or other place chosen for orders and inventories. id is the local SQLite row id and uid
 * the document id; "addresss" keeps the spelling of the table column.
 */
public class Place implements Serializable {

    /**
     * id defaults to 0 and uid to null, so a place built with the no-arg constructor has neither
     * identifier until a setter fills it.
     */
    private int id;
    private String uid;
    private String userUid;
    private String name;
    private String description;
    private String phone;
    private String addresss;
    private String image;
    /**
     * latitude and longitude default to 0.0 when never set. The setters accept any double without
     * a range check.
     */
    private double latitude;
    private double longitude;
    /**
     * enable defaults to false, so a new Place starts disabled until setEnable(true) is called.
     */
    private boolean enable;

    public Place() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddresss() {
        return addresss;
    }

    public void setAddresss(String addresss) {
        this.addresss = addresss;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
