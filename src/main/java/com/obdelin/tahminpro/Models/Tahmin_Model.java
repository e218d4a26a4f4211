/*
 * A prediction: the shared purchasable fields plus the match and the predicted outcome.
 */
package com.obdelin.tahminpro.Models;

public class Tahmin_Model extends Satilik_Model {

    private String mac;
    private String tahmin;

    public String getMac() {
        return mac;
    }

    public String getTahmin() {
        return tahmin;
    }
}
