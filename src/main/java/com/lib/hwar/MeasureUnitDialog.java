/*
 * Dialog that lets the user pick inches or centimetres for measurements. onCreate inflates a
 * fixed-width layout and calls initViews, which checks the radio button for the stored unit and
 * wires the buttons. Tapping a unit writes "1" for inches or "0" for centimetres, notifies the
 * optional ClickListener, then dismisses the dialog. Cancel only dismisses.
 */
package com.lib.hwar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.hwar.utils.PreferencesUtil;
import com.smart.scan.library.util.DensityUtil;

public class MeasureUnitDialog extends Dialog {
    
    /**
     * Optional; when null, a unit tap only stores the value and closes the dialog.
     */
    private ClickListener clickListener;

    private void initViews() {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RadioGroup rg_unit = findViewById(R.id.rg_unit);
        // "1" stands for inch; anything else, including the default, for centimetre
        String unitValue = PreferencesUtil.readString("persist_never_restore",
                "persist_never_restore_unit_value", "2");
        if (TextUtils.equals(unitValue, "1")) {
            rg_unit.check(R.id.rb_unit_inch);
        } else {
            rg_unit.check(R.id.rb_unit_cm);
        }
        RadioButton rb_unit_cm = findViewById(R.id.rb_unit_cm);
        RadioButton rb_unit_inch = findViewById(R.id.rb_unit_inch);
        // These are click listeners, not a checked-change listener, so tapping the unit that is
        // already selected still saves it, notifies the listener and closes.
        rb_unit_inch.setOnClickListener(view -> onInchSelected(view));
        rb_unit_cm.setOnClickListener(view -> onCmSelected(view));
    }
    
    private void onInchSelected(View view) {
        // The value is written before the listener runs, so the listener reads the new choice.
        PreferencesUtil.writeString("persist_never_restore_unit_value", "1");
        if (null != clickListener) {
            clickListener.onUnitClicked(this);
        }
        dismiss();
    }
    
    private void onCmSelected(View view) {
        PreferencesUtil.writeString("persist_never_restore_unit_value", "0");
        if (null != clickListener) {
            clickListener.onUnitClicked(this);
        }
        dismiss();
    }
    
    public MeasureUnitDialog(@NonNull Context context) {
        this(context, R.style.HwAr_Dialog_Common);
    }
    
    protected MeasureUnitDialog(@NonNull Context context, boolean cancelable,
                                @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public MeasureUnitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    
    /**
     * Builds the dialog with the default theme; the caller still sets the listener and calls show.
     */
    public static MeasureUnitDialog create(Activity activity) {
        MeasureUnitDialog dialog = new MeasureUnitDialog(activity);
        return dialog;
    }
    
    public MeasureUnitDialog setClickListener(ClickListener listener) {
        this.clickListener = listener;
        return this;
    }
    
    @Override
    public void dismiss() {
        // Any exception from dismissing is printed and swallowed, so callers need no guard.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_measure_unit, null);
        // Width comes from DensityUtil.dp(320) and height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dp(320),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);
        // Cancelling with back or an outside touch closes without saving or calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }
    
    @Override
    public void show() {
        // As in dismiss, a failure to show is printed instead of thrown.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public interface ClickListener {
    
        /**
         * Called with this dialog after a unit is stored and before the dialog dismisses.
         */
        void onUnitClicked(MeasureUnitDialog dialog);
    }
}
