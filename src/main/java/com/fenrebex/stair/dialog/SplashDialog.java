/*
 * Shows a consent dialog whose body text holds two blue, non-underlined clickable spans, plus an
 * agree button and a disagree text. Each tap goes to one of three caller-set listeners: span taps
 * pass 1 or 2 to TextOnClickListener, and the buttons call onSure or onCancel. Each handler calls
 * its listener directly, so all three must be set before the user can tap.
 */
package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;

public class SplashDialog extends AlertDialog {
    @BindView(R.id.tv_body)
    TextView bodyTv;
    @BindView(R.id.btn_agree)
    Button agreeBtn;
    @BindView(R.id.tv_disagree)
    TextView disagreeTv;
    private TextOnClickListener listener;
    private SureOnClickListener sureListener;
    private CancelOnClickListener cancelListener;

    public SplashDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash);
        // Must follow setContentView, because binding looks the annotated ids up in the dialog's
        // window views through SplashDialog_ViewBinding.
        ButterKnife.bind(this);

        SpannableString spannableString = new SpannableString("您可以查看完整版《隐私政策》和《用户协议》以便了解我们收集,使用,存储信息的情况，以及时信息的保护措施");
        // Indices 8 to 14 (end exclusive) cover characters 8 through 13, which is "《隐私政策》"
        // including both brackets. Tapping it reports type 1.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(1);
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Indices 15 to 21 cover characters 15 through 20, "《用户协议》". Tapping it reports type 2,
        // and the "和" at index 14 stays plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(2);
            }
        }, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the pressed-link background. LinkMovementMethod is what
        // lets the ClickableSpans receive taps at all.
        bodyTv.setHighlightColor(Color.TRANSPARENT);
        bodyTv.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTv.setText(spannableString);

        agreeBtn.setOnClickListener(v -> sureListener.onSure());
        disagreeTv.setOnClickListener(v -> cancelListener.onCancel());
    }

    public void setTextOnClickListener(TextOnClickListener listener) {
        this.listener = listener;
    }

    public interface TextOnClickListener {
        /**
         * type is 1 for the privacy-policy span and 2 for the user-agreement span.
         */
        void onClick(int type);
    }

    public void setSureOnClickListener(SureOnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureOnClickListener {
        void onSure();
    }

    public void setCancelOnClickListener(CancelOnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface CancelOnClickListener {
        void onCancel();
    }
}
