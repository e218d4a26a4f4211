package com.obdelin.tahminpro.Utils;

public class Values {

    //Sunucunun kullanıcıyı yasakladığı işlem; getBan() ile karşılaştırılır
    public static final int action_user_ban = 1;

    //Tahmin türleri, tumu spor filtresinde de kullanılır
    public static final int tumu = 0;
    public static final int type_odullu_and_ucretsiz = 1;
    public static final int type_aboneOzel = 3;

    public static final String listing_tahminler = "tahminler";
    public static final String listing_gecmis = "gecmis";
    public static final String listing_ucretsiz_kuponlar = "ucretsiz";
    public static final String listing_ucretli_kuponlar = "ucretli";

    public static final String spor_futbol = "futbol";
    public static final String spor_basketbol = "basketbol";

    //Kredi ile satın alınan öğe türleri
    public static final String target_tahmin = "tahmin";
    public static final String target_kupon = "kupon";
}
