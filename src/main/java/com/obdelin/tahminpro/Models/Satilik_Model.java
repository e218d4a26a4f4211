/*
 * Holds the fields shared by purchasable items. The adapters treat kredi as the credit price and
 * kilitli as hidden content, and a locked item with a price of zero counts as subscriber-only.
 */
package com.obdelin.tahminpro.Models;

//Kredi ile satın alınabilen tahmin ve kuponların ortak alanları
public class Satilik_Model {

    private int id;
    private String oran;
    private String tarih;
    private int kredi;
    private boolean kilitli;

    public int getId() {
        return id;
    }

    public String getOran() {
        return oran;
    }

    public String getTarih() {
        return tarih;
    }

    public int getKredi() {
        return kredi;
    }

    public boolean isKilitli() {
        return kilitli;
    }
}
