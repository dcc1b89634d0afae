/*
 * Stand-in for the privacy/permission SDK's OnPrivacyCallback: the user's choice and link clicks in
 * the privacy consent dialog.
 */
package com.mobile2345.permissionsdk.listener;

/**
 * Events of the privacy consent dialog.
 */
public interface OnPrivacyCallback {

    /** The user agreed; called after {@link #onAgreeClick()}. */
    void onPrivacyAndProtocolAgreed();

    void onAgreeClick();

    void onDisagreeClick();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();

    /** The dialog could not be shown. */
    void onError();
}
