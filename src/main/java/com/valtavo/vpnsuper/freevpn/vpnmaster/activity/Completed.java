/*
 * Shows a confirmation screen whose headline is chosen from the integer "day" extra of the
 * launching intent, and lets the user leave through either of two close controls that behave the
 * same way.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class Completed extends AppCompatActivity {
    LinearLayout closeLayout;
    TextView offerText;
    ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        /*
        Completed Success screen----
         */

        final int dayOption = getIntent().getIntExtra("day", 5);
        // A missing "day" extra yields the default 5, which matches none of the branches below and
        // so falls through to the final message; 0 has its own branch and does not mean "missing".
        offerText = findViewById(R.id.text_offer);
        //using days to specify what is user added
        if (dayOption == 1) {
            offerText.setText("ENJOY ADS FREE APP FOR 1 DAY");
        } else if (dayOption == 3) {
            offerText.setText("ENJOY ADS FREE APP FOR 3 DAY");
        } else if (dayOption == 15) {
            offerText.setText("ENJOY ADS FREE APP FOR 15 DAY");
        } else if (dayOption == 30) {
            offerText.setText("ENJOY ADS FREE APP FOR 30 DAY");
        } else if (dayOption == 60) {
            offerText.setText("ENJOY ADS FREE APP FOR 6 MONTHS");
        } else if (dayOption == 0) {
            offerText.setText("ENJOY ADS FREE APP FOREVER");
        } else {
            // Reached for the default 5 and for any value not listed above, for example 7.
            offerText.setText("ENJOY VPN NEW SERVER");
        }
        closeImage = findViewById(R.id.close);
        closeLayout = findViewById(R.id.close_layout);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the icon and its surrounding layout go straight to the inherited back
                // handling, which closes this screen and returns to the caller.
                Completed.super.onBackPressed();
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Completed.super.onBackPressed();
            }
        });
    }
}
