/*
 * The server's answer to a request: a success flag, a credit change, a subscription state and an
 * action code.
 */
package com.obdelin.tahminpro.Models;

public class Status_Model {

    private boolean status;
    //Hesaba eklenen (satın almada düşülen) kredi
    private int kredi;
    private boolean abonelik;
    private int action;

    public boolean isStatus() {
        return status;
    }

    public int getKredi() {
        return kredi;
    }

    public boolean getAbonelik() {
        return abonelik;
    }

    public int getAction() {
        return action;
    }
}
