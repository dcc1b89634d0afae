/*
 * Stand-in for the privacy/permission SDK's OnConfirmClickListener: button clicks of a permission
 * prompt dialog.
 */
package com.mobile2345.permissionsdk.listener;

import android.view.View;

/**
 * Clicks on the two buttons of a permission prompt.
 */
public interface OnConfirmClickListener {

    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
