/*
 * The logged-in user, kept in Session.user. Its kredi is changed in place after credit purchases,
 * and the adapters write the new total to the header. The ban and abonelik fields also have
 * setters, so their values can change after login.
 */
package com.obdelin.tahminpro.Models;

public class User_Model {

    private boolean status;
    private String adSoyad;
    private String email;
    private String avatarUrl;
    private int kredi;
    private int ban;
    private boolean abonelik;

    public boolean isStatus() {
        return status;
    }

    public String getAdSoyad() {
        return adSoyad;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getKredi() {
        return kredi;
    }

    public void setKredi(int kredi) {
        this.kredi = kredi;
    }

    public int getBan() {
        return ban;
    }

    public void setBan(int ban) {
        this.ban = ban;
    }

    public boolean isAbonelik() {
        return abonelik;
    }

    public void setAbonelik(boolean abonelik) {
        this.abonelik = abonelik;
    }
}
