/*
 * Holds static state shared across activities for the whole process: the signed-in user, startup
 * app info and recent winning predictions.
 */
package com.obdelin.tahminpro;

import com.obdelin.tahminpro.Models.App_Model;
import com.obdelin.tahminpro.Models.Tahmin_Model;
import com.obdelin.tahminpro.Models.User_Model;

import java.util.List;

public class Session {

    //Kullanıcı tanımlanması
    public static User_Model user;
    //Uygulama bilgileri
    public static App_Model app;
    //Son kazanan listesi
    public static List<Tahmin_Model> SonKazananlar;
}
