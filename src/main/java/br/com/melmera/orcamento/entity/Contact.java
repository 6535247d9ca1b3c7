/*
 * Holds one contact-form submission as plain fields with get/set pairs. Nothing is validated or
 * derived, so a reader gets back exactly what a caller set.
 */
package br.com.melmera.orcamento.entity;

import java.io.Serializable;

/**
 * A message from the contact form, with details of the app and device that sent it.
 */
public class Contact implements Serializable {

    /**
     * name, email, subject and message are stored as given by the setters, so empty text or null
     * is kept rather than rejected.
     */
    private String name;
    private String email;
    private String subject;
    private String message;
    /**
     * The app and device fields travel with the message as text, even a numeric one such as the
     * density, so callers must turn numbers into strings before setting them.
     */
    private String appLanguage;
    private String appVersion;
    private String deviceModel;
    private String deviceOsVersion;
    private String deviceDensity;
    /**
     * userId is an int, so a contact that never had it set reads back 0 rather than null.
     */
    private int userId;

    public Contact() {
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceDensity(String deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
