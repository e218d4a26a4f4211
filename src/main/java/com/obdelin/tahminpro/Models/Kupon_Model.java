/*
 * A coupon: the shared purchasable fields plus its title and its matches text.
 */
package com.obdelin.tahminpro.Models;

public class Kupon_Model extends Satilik_Model {

    private String baslik;
    private String maclar;

    public String getBaslik() {
        return baslik;
    }

    public String getMaclar() {
        return maclar;
    }
}
