package com.app.privacy;

import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ex.zcdzz.mi.R;
import com.lanrero.RewardWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.SdkBridge;
import app.privacy.PermissionCallback;
import app.privacy.PrivacyHelper;
import app.util.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement screen as PrivacyHelper opens it: links, agree, decline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementActivityTest {
    private final List<String> answers = new ArrayList<>();
    private AgreementActivity screen;

    @Before
    public void setUp() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        // Reset so each test's request builds a new helper with this test's callback.
        PrivacyHelper.instance = null;
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // The request starts the agreement screen from the host. The screen is then built from
        // that started intent, as the system would.
        PrivacyHelper.requestPermission(host, 1, new PermissionCallback() {
            @Override
            public void onDenied() {
                answers.add("denied");
            }

            @Override
            public void onGranted() {
                answers.add("granted");
            }
        });
        screen = Robolectric.buildActivity(AgreementActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void linksOpenTheWebPage() {
        TextView text = screen.findViewById(R.id.iwv);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Two links, and each one must open RewardWebActivity.
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            link.onClick(text);
            assertEquals(RewardWebActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void agreeIsStoredAndLetsTheFlowGoOn() {
        // Agreeing stores the choice, answers "granted" exactly once and finishes the screen.
        screen.findViewById(R.id.fn).performClick();

        assertTrue(PrivacyHelper.getInstance(screen).isAgreed());
        assertEquals("[granted]", answers.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void declineAsksAgainThenEnds() {
        // Declining does not answer yet. A second dialog asks again while the view yvn is hidden.
        screen.findViewById(R.id.vq0).performClick();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.yvn).getVisibility());
        assertTrue(answers.isEmpty());

        // Only the negative button of that dialog ends with "denied", and the choice is not
        // stored.
        ask.findViewById(R.id.btn_negative).performClick();

        assertFalse(PrivacyHelper.getInstance(screen).isAgreed());
        assertEquals("[denied]", answers.toString());
        assertTrue(screen.isFinishing());
    }
}
