/*
 * Announcement data as the server sends it, with the date kept as a string.
 */
package com.obdelin.tahminpro.Models;

public class Duyuru_Model {

    private String baslik;
    private String metin;
    private String tarih;

    public String getBaslik() {
        return baslik;
    }

    public String getMetin() {
        return metin;
    }

    public String getTarih() {
        return tarih;
    }
}
