/*
 * Carries the app-start answer kept in Session.app: the login state, the user, the two agreement
 * texts, and the credit and subscription product lists. Gson fills it by field name, as the store
 * test does when it builds one with empty lists.
 */
package com.obdelin.tahminpro.Models;

import java.util.List;

public class App_Model {

    private boolean userLogin;
    private User_Model user;
    private String gizlilikPolitikasi;
    private String kullaniciSozlesmesi;
    private List<String> krediler;
    private List<String> abonelikler;

    public boolean isUserLogin() {
        return userLogin;
    }

    public User_Model getUser() {
        return user;
    }

    public void setUser(User_Model user) {
        this.user = user;
    }

    public String getGizlilikPolitikasi() {
        return gizlilikPolitikasi;
    }

    public String getKullaniciSozlesmesi() {
        return kullaniciSozlesmesi;
    }

    public List<String> getKrediler() {
        return krediler;
    }

    public List<String> getAbonelikler() {
        return abonelikler;
    }
}
