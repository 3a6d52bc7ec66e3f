/*
 * General two-button tip dialog with a title, a message and Listener callbacks for the positive
 * and negative buttons. The fields are filled by the full constructor, or set directly after the
 * one-argument constructor, and are read in initViews when the dialog builds its views. Each
 * button calls its listener method when a listener is set and always dismisses the dialog
 * afterwards.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrifen.vmplayer.R;

import app.player.base.dialog.PlayerDialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NormalTipDialog extends PlayerDialog {
    /**
     * Defaults to empty, so a dialog built with the short constructor hides its title view unless
     * title is set before the views are built.
     */
    public String title = "";
    public String message;
    public Listener listener;
    public String positiveText;
    public String negativeText;
    public boolean hideNegative;
    public boolean hideTitle;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_normal_tip_gray;
    }

    @Override
    public void initViews() {
        //支持不显示title
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(title);
        } else {
            // An empty title removes the view with GONE, which frees its space. hideTitle below
            // only makes the title INVISIBLE and keeps its space, so a non-empty title with
            // hideTitle set is filled in yet still hidden.
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setVisibility(android.view.View.GONE);
        }
        //展示msg
        if (!TextUtils.isEmpty(message)) {
            // An empty message leaves the layout's own content text in place.
            TextView tvContent = (TextView) findViewById(R.id.tvContent);
            if (tvContent == null) {
                throw null;
            }
            tvContent.setText(message);
        }
        //支持更改 positive negative 按钮的text
        if (!TextUtils.isEmpty(positiveText)) {
            TextView tvPositive = findViewById(R.id.tvPositive);
            tvPositive.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            TextView tvNegative = (TextView) findViewById(R.id.tvNegative);
            tvNegative.setText(negativeText);
        }
        //支持隐藏negative按钮
        if (hideNegative) {
            // INVISIBLE rather than GONE keeps the negative button's space, so the layout around
            // it keeps its size.
            TextView tvNegative = (TextView) findViewById(R.id.tvNegative);
            Intrinsics.checkExpressionValueIsNotNull(tvNegative, "tvNegative");
            tvNegative.setVisibility(android.view.View.INVISIBLE);
        }
        //支持隐藏 title
        if (hideTitle) {
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setVisibility(android.view.View.INVISIBLE);
        }

        ((TextView) findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read through the getter at click time, so a listener assigned
                // after the views are built is still used. With no listener set, the click only
                // dismisses the dialog.
                if (getListener() != null) {
                    NormalTipDialog.Listener listener = getListener();
                    if (listener == null) {
                        throw null;
                    }
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (getListener() != null) {
                    NormalTipDialog.Listener listener = getListener();
                    if (listener == null) {
                        throw null;
                    }
                    listener.onNegativeClick();
                }
                dismiss();
            }
        });
    }

    public NormalTipDialog(@NotNull Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Chains to the one-argument constructor. Title, message and listener must be non-null, while
     * the button captions may be null to keep the layout's text.
     */
    public NormalTipDialog(@NotNull Context context, @NotNull String title, @NotNull String msg, @NotNull Listener normalClickListener, String positiveText, String negativeText, boolean hideNegative, boolean hideTitle) {
        this(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(normalClickListener, "normalClickListener");
        this.title = title;
        this.message = msg;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.hideNegative = hideNegative;
        this.hideTitle = hideTitle;
        this.listener = normalClickListener;
    }

    public Listener getListener() {
        return listener;
    }

    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
