/*
 * Shows the first-launch screen. A consent sentence contains a tappable link that opens
 * Privacy_policy. The start button stores "lockvalue" = "0" in the "lock_value" preferences, opens
 * MainActivity and finishes this screen, so pressing back does not return here.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class GetStarted extends AppCompatActivity {
    TextView privacyPolicyText;
    TextView getStartedText;
    ImageView startButton;
    SharedPreferences lockPreferences;
    SharedPreferences.Editor lockEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        // The preferences and editor are kept as fields so the start-button lambda can write
        // through the same editor later.
        lockPreferences = getSharedPreferences("lock_value", MODE_PRIVATE);
        lockEditor = lockPreferences.edit();

        lockPreferences.getString("lockvalue", "0");

        privacyPolicyText = findViewById(R.id.privacy_policy_accept);
        //Text style for TextView
        String linkText = getString(R.string.this_link);
        // The link text is inserted into the formatted sentence, so the span bounds are found by
        // searching for it. It must occur in the result, otherwise indexOf returns -1 and setSpan
        // rejects the range.
        String textSubmit = getString(R.string.submitText, linkText);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(textSubmit);
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(GetStarted.this, Privacy_policy.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                // Keeps the underline from the default link style but replaces its colour with
                // black.
                ds.setColor(getResources().getColor(R.color.black));
            }
        }, textSubmit.indexOf(linkText), textSubmit.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setText(spanTxt);
        //Make sure you always use this after applying span
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        getStartedText = findViewById(R.id.text_getStarted);
        startButton = findViewById(R.id.start_btn);
        getStartedText.setTextColor(Color.WHITE);
        startButton.setBackground(getResources().getDrawable(R.drawable.background_black));
        //Open Main activity when user click on start button
        startButton.setOnClickListener(view -> {
            // apply saves the preference in the background without blocking; finish after
            // startActivity removes this screen from the back stack.
            lockEditor.putString("lockvalue", "0").apply();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }
}
