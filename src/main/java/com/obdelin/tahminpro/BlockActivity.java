/*
 * Shows only the blocked-account layout; in the tests a forged purchase leads here after the user
 * is banned.
 */
package com.obdelin.tahminpro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

//Yasaklanan kullanıcıya hesabının engellendiğini gösterir
public class BlockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
    }
}
