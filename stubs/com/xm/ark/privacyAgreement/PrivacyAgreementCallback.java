// Stand-in for the ad SDK's privacy agreement callback.
package com.xm.ark.privacyAgreement;

public interface PrivacyAgreementCallback {
    void onResult(boolean agreed);
}
