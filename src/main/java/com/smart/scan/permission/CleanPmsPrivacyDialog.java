/*
 * A privacy-consent DialogFragment built from a PrivacyUIConfig. It shows a title, a body and a
 * tip with clickable policy links, an optional permission list, and two buttons. The caller sets
 * the UI config, the tip and the PrivacyConfig before showing it. Every button and link click goes
 * to the PrivacyConfig's privacyCallback.
 */
package com.smart.scan.permission;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mobile2345.permissionsdk.bean.PrivacyConfig;
import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;
import com.smart.scan.R;

import permissionbean.PermissionItem;
import permissionui.PrivacyUIConfig;

/**
 * 隐私协议弹窗：标题、正文、提示、权限列表以及“不同意”“同意”两个按钮。
 * 点击结果通过 {@link PrivacyConfig#privacyCallback} 回调。
 */
public class CleanPmsPrivacyDialog extends DialogFragment {

    /**
     * A null tip hides the tip view, and the tip gets the same links as the body.
     */
    private String tipText;
    private PrivacyUIConfig uiConfig;
    /**
     * Must be set before any button or link is clicked, because each click reads privacyCallback
     * from it at that moment.
     */
    private PrivacyConfig privacyConfig;

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setUIConfig(PrivacyUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void setPrivacyConfig(PrivacyConfig privacyConfig) {
        this.privacyConfig = privacyConfig;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The user cannot close the dialog with back or an outside touch, so it ends only through
        // one of the two buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fields come only from the setters and are not saved with the fragment's state. A
        // fragment the system recreates therefore has no config, and it closes itself.
        if (uiConfig == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText(uiConfig.title);

        String content = uiConfig.content;
        // Example: with the body "请阅读{p}", the holder "{p}", and link texts "《隐私政策》" and "《用户协议》",
        // the body becomes "请阅读《隐私政策》和《用户协议》". Those two texts then become links.
        if (content != null && !TextUtils.isEmpty(uiConfig.replaceHolder)) {
            content = content.replace(uiConfig.replaceHolder,
                    uiConfig.privacyPolicyText + "和" + uiConfig.userAgreementText);
        }
        setLinkText((TextView) view.findViewById(R.id.tv_content), content);
        setLinkText((TextView) view.findViewById(R.id.tv_tip), tipText);
        ((TextView) view.findViewById(R.id.tv_supplement)).setText(uiConfig.supplementText);

        LinearLayout itemsLayout = view.findViewById(R.id.ll_permission_items);
        if (uiConfig.permissionItems != null) {
            for (PermissionItem item : uiConfig.permissionItems) {
                // Inflating against the list with attachToRoot false applies the list's layout
                // params. addView then attaches each row in item order.
                View itemView = inflater.inflate(R.layout.item_privacy_permission, itemsLayout, false);
                ((ImageView) itemView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.name);
                ((TextView) itemView.findViewById(R.id.tv_desc)).setText(item.description);
                itemsLayout.addView(itemView);
            }
        }

        TextView disagreeButton = view.findViewById(R.id.btn_disagree);
        TextView agreeButton = view.findViewById(R.id.btn_agree);
        // An empty text keeps the button label from the layout. A radius of 0 or less keeps the
        // layout's corners.
        setButton(disagreeButton, uiConfig.negativeText, uiConfig.negativeButtonRadius);
        setButton(agreeButton, uiConfig.positiveText, uiConfig.positiveButtonRadius);

        // The dialog closes first, then the callback runs, so the callback can show the next
        // screen.
        disagreeButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            privacyConfig.privacyCallback.onDisagreeClick();
        });
        agreeButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            OnPrivacyCallback callback = privacyConfig.privacyCallback;
            // Agreeing sends two callbacks in this order: the click, then the combined
            // policy-and-agreement consent.
            callback.onAgreeClick();
            callback.onPrivacyAndProtocolAgreed();
        });
        return view;
    }

    private static void setButton(TextView button, String text, int radius) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        // mutate() gives this button its own drawable state. Without it, the new radius could
        // change other views that share the same background resource.
        Drawable background = button.getBackground();
        if (radius > 0 && background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(radius);
        }
    }

    /**
     * 显示文本，并把其中的隐私政策、用户协议、青少年协议、隐私摘要文字设为可点击的链接。
     */
    private void setLinkText(TextView textView, String text) {
        if (text == null) {
            textView.setVisibility(View.GONE);
            return;
        }

        // Every configured link text is marked on the same spannable before it is shown.
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        SpannableString spannable = new SpannableString(text);
        addLink(spannable, uiConfig.privacyPolicyText, OnPrivacyCallback::onPrivacyPolicyClick);
        addLink(spannable, uiConfig.userAgreementText, OnPrivacyCallback::onUserProtocolClick);
        addLink(spannable, uiConfig.teenagerText, OnPrivacyCallback::onTeenagerProtocolClick);
        addLink(spannable, uiConfig.privacySummaryText, OnPrivacyCallback::onPrivacySummaryClick);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Lets the four link kinds share addLink, with each one naming the callback method its taps
     * should call.
     */
    private interface LinkAction {
        void run(OnPrivacyCallback callback);
    }

    /**
     * An empty or null link text adds no span.
     */
    private void addLink(SpannableString spannable, String linkText, LinkAction action) {
        if (TextUtils.isEmpty(linkText)) {
            return;
        }

        String text = spannable.toString();
        int start = text.indexOf(linkText);
        // Every occurrence gets its own span. For example, a text that contains "《隐私政策》" twice
        // gets two spans. The search resumes at end, so spans never overlap.
        while (start >= 0) {
            int end = start + linkText.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Reads privacyConfig at tap time, not when the span is made.
                    action.run(privacyConfig.privacyCallback);
                }
            }, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(linkText, end);
        }
    }
}
