package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * The signed-in user. uid is the Firebase account id; id and token belong to the REST profile
 * service. The three plan flags come from the purchases found in the billing service.
 */
public class User implements Serializable {

    private String uid;
    private int id;
    private String name;
    private String email;
    private String photo;
    private String token;
    private boolean active;
    private boolean pro;
    private boolean lifetime;
    private boolean hasSignature;

    public User() {
    }

    /**
     * True when any plan flag is set: a purchase, the lifetime plan or a subscription.
     */
    public boolean isPremium() {
        return pro || lifetime || hasSignature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public boolean isLifetime() {
        return lifetime;
    }

    public void setLifetime(boolean lifetime) {
        this.lifetime = lifetime;
    }

    public boolean isHasSignature() {
        return hasSignature;
    }

    public void setHasSignature(boolean hasSignature) {
        this.hasSignature = hasSignature;
    }
}
