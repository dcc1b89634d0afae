/*
 * A permission retention dialog filled from a PermissionUIConfig, with its clicks reported to the
 * listener inherited from BasePermissionDialog. The config must be set before the dialog is shown.
 * Empty texts and a missing image hide their views.
 */
package com.smart.scan.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.scan.R;

import permissionui.BasePermissionDialog;
import permissionui.PermissionUIConfig;

/**
 * 权限挽留弹窗：标题、副标题、说明、图片以及两个按钮。
 * 点击“继续授权”后弹窗关闭；点击“暂不授权”只回调，由调用方关闭弹窗。
 */
public class CustomPermissionWarningDialog extends BasePermissionDialog {

    private PermissionUIConfig uiConfig;

    public void setUIConfig(PermissionUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    /**
     * False before the fragment has built its Dialog, and after it has been dismissed.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back and outside touches are ignored, so only the two buttons act.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The config is set only through the setter and is not saved with the fragment's state. A
        // recreated fragment has none, so it closes itself.
        if (uiConfig == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_permission_warning, container, false);

        setText((TextView) view.findViewById(R.id.tv_title), uiConfig.title);
        setText((TextView) view.findViewById(R.id.tv_sub_title), uiConfig.subTitle);
        setText((TextView) view.findViewById(R.id.tv_content), uiConfig.content);

        ImageView imageView = view.findViewById(R.id.iv_image);
        if (uiConfig.image != null) {
            imageView.setImageDrawable(uiConfig.image);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // The positive button closes the dialog and then notifies the listener. The dialog closes
        // even when no listener is set.
        view.findViewById(R.id.btn_positive).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onPositiveClick(v);
            }
        });
        // The negative button leaves the dialog open, so the listener decides whether to close it
        // or show something else.
        view.findViewById(R.id.btn_negative).setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onNegativeClick(v);
            }
        });
        return view;
    }

    private static void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }
}
