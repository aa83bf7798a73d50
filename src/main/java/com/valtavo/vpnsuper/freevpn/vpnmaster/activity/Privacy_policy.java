/*
 * Inflates the privacy-policy layout and does nothing else; everything the screen shows comes from
 * that layout resource.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

/**
 * Shows the privacy policy; back leaves it.
 */
public class Privacy_policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
