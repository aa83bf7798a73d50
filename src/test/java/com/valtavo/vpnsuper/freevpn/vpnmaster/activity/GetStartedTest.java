/*
 * Drives GetStarted under Robolectric: the privacy sentence must hold one underlined clickable
 * link that opens Privacy_policy, and back closes that screen. Tapping start must store a lock
 * value and open MainActivity. A later Splash launch must then read that value and go straight to
 * MainActivity.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetStartedTest {
    @Before
    public void freshProcess() {
        FreshProcess.reset();
    }

    @Test
    public void theLinkOpensThePolicyAndStartStoresTheLockSoTheNextLaunchOpensMainActivity() {
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and their text is set before they are read.
        GetStarted getStarted = Robolectric.buildActivity(GetStarted.class).setup().get();
        Spanned text = (Spanned) ((TextView) getStarted.findViewById(R.id.privacy_policy_accept)).getText();
        String link = getStarted.getString(R.string.this_link);
        // Exactly one clickable span must exist, and it must cover just the text of
        // R.string.this_link. A second span, or one over the whole sentence, fails here.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(link, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // A fresh TextPaint starts without underline, so it shows whether the span's
        // updateDrawState turns underlining on.
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        assertTrue(paint.isUnderlineText());

        // getNextStartedActivity removes the intent it returns, so the check after the start tap
        // sees only the MainActivity intent.
        spans[0].onClick(getStarted.findViewById(R.id.privacy_policy_accept));
        Intent policy = shadowOf(getStarted).getNextStartedActivity();
        assertEquals(Privacy_policy.class.getName(), policy.getComponent().getClassName());
        Privacy_policy policyScreen = Robolectric.buildActivity(Privacy_policy.class, policy).setup().get();
        // The policy text is expected as the first child of the first view under the content root.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policyScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policyScreen.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
        policyScreen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(policyScreen.isFinishing());

        // Start must write "0" under lockvalue in the lock_value file and then start MainActivity.
        getStarted.findViewById(R.id.start_btn).performClick();
        assertEquals("0", getStarted.getSharedPreferences("lock_value", 0).getString("lockvalue", null));
        assertEquals(MainActivity.class.getName(), shadowOf(getStarted).getNextStartedActivity().getComponent().getClassName());

        // Splash reads that lock. SplashTest shows Splash moves on after 4 to 4.8 s of looper
        // time, so 6 s is enough, and MainActivity must be chosen over GetStarted.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
