/*
 * Shows the back-press privacy dialog with agree and disagree callbacks that record their names,
 * clicks its disagree view, and checks that only the disagree callback ran, once, and that the
 * dialog closed.
 */
package com.xm.ark.privacyAgreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.xm.ark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackPrivacyDialogTest {

    @Test
    public void disagreeOnTheBackDialogRunsTheDisagreeCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        BackPrivacyAgreementAuthorizeDialog.showDialog(activity, () -> heard.add("agree"), () -> heard.add("disagree"));
        // showDialog must show the dialog before returning; otherwise this gives null or an older
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.disagree).performClick();
        // List equality checks both count and content, so a second call or an agree call fails.
        assertEquals(List.of("disagree"), heard);
        assertFalse(dialog.isShowing());
    }
}
