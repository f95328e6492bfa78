/*
 * start asks the subclass whether the agreement must be shown. If so, the subclass's dialog
 * reports the user's answer; otherwise agreement is reported at once, with no dialog.
 */
package unnamed;

import android.app.Activity;

import com.xm.ark.privacyAgreement.PrivacyAgreementCallback;

/** The consent flow at launch: asks through the subclass's dialog when consent is needed, then reports the answer. */
public abstract class PrivacyPolicyHelper {
    public abstract boolean needShowProtocol();

    /** hasDisagree is true only when the user turned the agreement down. */
    public abstract void onAgreementResult(boolean hasDisagree);

    public abstract void showProtocolDialog(PrivacyAgreementCallback callback);

    public abstract void loadAd();

    public void start(Activity activity) {
        if (needShowProtocol()) {
            // The callback gives agreed while the hook takes hasDisagree, hence the negation:
            // agreeing reports false.
            showProtocolDialog(agreed -> onAgreementResult(!agreed));
        } else {
            onAgreementResult(false);
        }
    }
}
