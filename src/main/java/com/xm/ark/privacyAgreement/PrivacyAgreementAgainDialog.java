/*
 * Shows a second privacy consent dialog that repeats the user-agreement and privacy-policy links
 * and asks for consent again. The mode given at construction goes with every AgreementTracker
 * show, link and action event, and it also decides what declining does. PrivacyVariantProvider's
 * variant picks the layout in getLayoutResource and also which text setup init runs, so the two
 * checks must stay in step. showWithCallbacks stores the callbacks and shows the dialog; init
 * builds the linked text, sets the disagree label and wires the agree, disagree and close buttons.
 */
package com.xm.ark.privacyAgreement;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wp.host.StringDecoder;
import com.xm.ark.R;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.base.dialog.AnimationDialog;
import com.xm.ark.base.services.ISupportService;
import com.xm.ark.base.services.ModuleService;

import unnamed.PrivacyVariantProvider;

public class PrivacyAgreementAgainDialog extends AnimationDialog {

    /**
     * Either callback may be null. They are read only inside click handlers, and each handler
     * checks for null first.
     */
    private Runnable agreeCallback;
    private Runnable disagreeCallback;
    /**
     * Code from the caller. The only value the code tests for is 2, in init. Any other value, such
     * as the 6 that BackPrivacyAgreementAuthorizeDialog passes, takes the finish-all-activities
     * path when the user declines.
     */
    private int mode = 0;

    public PrivacyAgreementAgainDialog(@NonNull Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Used when the variant is 0. Builds the tv_desc text in five segments: plain, clickable
     * agreement link, plain, clickable policy link, plain. It then sets the whole text on the view
     * at once.
     */
    private void setupDescText() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView tvDesc = findViewById(R.id.tv_desc);
        // The leading segment has no click span, so it is built without a TextView.
        SpannableStringBuilder spanBuilder = SpanUtils.with(null)
                .append(StringDecoder.decode(""))
                .create();

        // Binding SpanUtils to tvDesc lets it turn on link-click handling for that view, which the
        // ClickableSpan needs before it can receive taps.
        spanBuilder.append(SpanUtils.with(tvDesc)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Link index 1 marks the agreement link and 2 marks the policy link, both
                        // logged with mode.
                        AgreementTracker.trackLink(mode, 1);
                        // The support service is looked up through ModuleService on each click,
                        // not kept in a field.
                        ModuleService.getService(ISupportService.class).launchAgreementPage(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519206L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // super applies the default link styling first, and the color set next
                        // overrides only the color. Color.parseColor throws
                        // IllegalArgumentException if the string is not a valid color.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(StringDecoder.decode("")));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519206L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }
                })
                .create())
                .append(StringDecoder.decode(""))
                .append(SpanUtils.with(tvDesc)
                        .append(StringDecoder.decode(""))

                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Index 2 marks the policy link. It opens launchPolicyPage, not
                                // the agreement page.
                                AgreementTracker.trackLink(mode, 2);
                                ModuleService.getService(ISupportService.class).launchPolicyPage(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                long l = System.currentTimeMillis() - currentTimeMillis;
                                if (l > 1704969519207L) {
                                    System.out.println(l + StringDecoder.decode(""));
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                long currentTimeMillis = System.currentTimeMillis();
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecoder.decode("")));
                                long l = System.currentTimeMillis() - currentTimeMillis;
                                if (l > 1704969519207L) {
                                    System.out.println(l + StringDecoder.decode(""));
                                }
                            }
                        })
                        .create())
                .append(StringDecoder.decode(""));

        // Set only after all five segments are appended, so the view gets the finished text in one
        // call.
        tvDesc.setText(spanBuilder);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519207L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }

    /**
     * Used for every variant other than 0. It builds the same five segments with the same link
     * behavior as setupDescText, but on tv_detail.
     */
    private void setupDetailText() {
        long currentTimeMillis = System.currentTimeMillis();
        TextView tvDetail = findViewById(R.id.tv_detail);
        SpannableStringBuilder spanBuilder = SpanUtils.with(null)
                .append(StringDecoder.decode(""))
                .create();

        spanBuilder.append(SpanUtils.with(tvDetail)
                .append(StringDecoder.decode(""))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Same link indices as setupDescText: 1 opens the agreement page and 2 the
                        // policy page.
                        AgreementTracker.trackLink(mode, 1);
                        ModuleService.getService(ISupportService.class).launchAgreementPage(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519206L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        long currentTimeMillis = System.currentTimeMillis();
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(StringDecoder.decode("")));
                        long l = System.currentTimeMillis() - currentTimeMillis;
                        if (l > 1704969519206L) {
                            System.out.println(l + StringDecoder.decode(""));
                        }
                    }
                })
                .create())
                .append(StringDecoder.decode(""))
                .append(SpanUtils.with(tvDetail)
                        .append(StringDecoder.decode(""))

                        .setClickSpan(new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                long currentTimeMillis = System.currentTimeMillis();
                                AgreementTracker.trackLink(mode, 2);
                                // Like the agreement link, this looks up the support service at
                                // click time and passes the dialog's context.
                                ModuleService.getService(ISupportService.class).launchPolicyPage(getContext());
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                long l = System.currentTimeMillis() - currentTimeMillis;
                                if (l > 1704969519206L) {
                                    System.out.println(l + StringDecoder.decode(""));
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                long currentTimeMillis = System.currentTimeMillis();
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(StringDecoder.decode("")));
                                long l = System.currentTimeMillis() - currentTimeMillis;
                                if (l > 1704969519206L) {
                                    System.out.println(l + StringDecoder.decode(""));
                                }
                            }
                        })
                        .create())
                .append(StringDecoder.decode(""));

        tvDetail.setText(spanBuilder);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519207L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }

    @Override
    protected int getLayoutResource() {
        long currentTimeMillis = System.currentTimeMillis();
        // Variant 0 picks the standard layout and any other value, such as 1, picks the alternate
        // one. init repeats this test to choose the text setup that matches the view ids of the
        // inflated layout.
        if (PrivacyVariantProvider.getInstance().getVariant() == 0) {
            int value = R.layout.dialog_privacy_agreement_again_layout;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1704969519207L) {
                System.out.println(l + StringDecoder.decode(""));
            }
            return value;
        } else {
            int value = R.layout.dialog_privacy_agreement_v_change_green_layout;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1704969519207L) {
                System.out.println(l + StringDecoder.decode(""));
            }
            return value;
        }
    }

    @Override
    protected void init() {
        long currentTimeMillis = System.currentTimeMillis();
        // The dialog cannot be cancelled, so only the agree, disagree or close buttons end it.
        setCancelable(false);
        if (PrivacyVariantProvider.getInstance().getVariant() == 0) {
            setupDescText();
        } else {
            setupDetailText();
        }

        TextView disagreeButton = findViewById(R.id.disagree);
        // The label uses the same condition as the disagree handler, so the button text matches
        // what the button does. TextUtils.isEmpty treats both null and "" as empty.
        if (mode == 2 && !TextUtils.isEmpty(AdCoreConfig.getInstance().getPrivacyCategory())) {
            disagreeButton.setText(StringDecoder.decode(""));
        } else {
            disagreeButton.setText(StringDecoder.decode(""));
        }
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Action codes are 1 for agree, 2 for disagree and 3 for close, each logged with
                // mode.
                AgreementTracker.trackAction(mode, 1);
                // Dismissed without animation before agreeCallback runs, so the caller's code runs
                // with the dialog already closed.
                dismissNoAnimation();
                if (agreeCallback != null) {
                    agreeCallback.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1704969519206L) {
                    System.out.println(l + StringDecoder.decode(""));
                }
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                AgreementTracker.trackAction(mode, 2);
                // disagreeCallback runs before the dialog is dismissed or the activities are
                // finished, so the caller can react while the activities still exist.
                if (disagreeCallback != null) {
                    disagreeCallback.run();
                }

                //mode 为 2 且配置了隐私类别时只关闭弹框，否则关闭所有页面
                if (mode == 2 && !TextUtils.isEmpty(AdCoreConfig.getInstance().getPrivacyCategory())) {
                    dismiss();
                } else {
                    // Example: mode 2 with a non-empty privacy category only dismisses the dialog.
                    // Mode 2 with a null or empty category, or mode 6, finishes every activity.
                    ActivityUtils.finishAllActivities();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1704969519206L) {
                    System.out.println(l + StringDecoder.decode(""));
                }
            }
        });
        // Close only dismisses the dialog and runs neither callback, so the caller gets no result
        // from this path. When this dialog was opened from BackPrivacyAgreementAuthorizeDialog,
        // that dialog stays open.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                AgreementTracker.trackAction(mode, 3);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1704969519206L) {
                    System.out.println(l + StringDecoder.decode(""));
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519207L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }

    /**
     * Both callbacks are stored before show(), so any click uses these values. The show event is
     * logged with mode after show() returns. Calling this again replaces both callbacks.
     */
    public void showWithCallbacks(Runnable agreeCallback, Runnable disagreeCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        this.agreeCallback = agreeCallback;
        this.disagreeCallback = disagreeCallback;
        show();
        AgreementTracker.trackShow(mode);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1704969519207L) {
            System.out.println(l + StringDecoder.decode(""));
        }
    }
}
