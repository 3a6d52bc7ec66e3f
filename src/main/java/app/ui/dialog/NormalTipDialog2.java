/*
 * Builds a two-button tip dialog on PlayerDialog, with an optional title, a message and optional
 * custom button labels taken from its public fields. The constructors only store values in those
 * fields. initViews reads them once to fill the dialog_normal_tip layout, so they must be set
 * before that method runs. Each button first notifies the optional NormalTipListener (onPositive
 * or onNegative) and then dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.player.base.dialog.PlayerDialog;

import com.galrifen.vmplayer.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NormalTipDialog2 extends PlayerDialog {

    /**
     * Defaults to the empty string, so a dialog built without a title has its title view set to
     * GONE in initViews.
     */
    public String title = "";
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean hideNegative;
    public boolean hideTitle;
    public NormalTipListener listener;

    public NormalTipDialog2(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Message-only form: the title stays empty and both button texts stay null, so the layout's
     * own labels and the title-hiding path are used.
     */
    public NormalTipDialog2(Context context, String msg, final NormalTipListener normalClickListener) {
        this(context);
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(normalClickListener, "normalClickListener");
        this.message = msg;
        this.listener = normalClickListener;
    }

    // Default-argument bridge: each set bit of mask makes the matching trailing argument take its default.
    public NormalTipDialog2(Context context, String title, String msg, NormalTipListener normalClickListener,
                            String message1, String message2, boolean hideNegative, boolean hideTitle,
                            int mask, DefaultConstructorMarker marker) {
        // Worked case: with mask 0x30, message1 and message2 become null while both hide flags
        // keep the passed values; with mask 0xF0, all four trailing arguments fall back to null or
        // false.
        this(context, title, msg, normalClickListener, (mask & 0x10) != 0 ? null : message1,
                (mask & 0x20) != 0 ? null : message2, (mask & 0x40) != 0 ? false : hideNegative,
                (mask & 0x80) != 0 ? false : hideTitle);
    }

    /**
     * Title, message and listener must be non-null, but an empty title still hides the title view.
     * Null button texts keep the layout's default labels.
     */
    public NormalTipDialog2(Context context, String title, String msg,
                            NormalTipListener normalClickListener, String message1, String message2,
                            boolean hideNegative, boolean hideTitle) {
        this(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(normalClickListener, "normalClickListener");
        this.title = title;
        this.message = msg;
        this.positiveText = message1;
        this.negativeText = message2;
        this.hideNegative = hideNegative;
        this.hideTitle = hideTitle;
        this.listener = normalClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_normal_tip;
    }

    @Override
    public void initViews() {

        // An empty or null title removes the view with GONE, so it takes no space; the hideTitle
        // path below uses INVISIBLE instead.
        if (!TextUtils.isEmpty(this.title)) {
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setText(this.title);
        } else {
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setVisibility(View.GONE);
        }

        // A null or empty message leaves whatever text the layout already holds in tvContent.
        if (!TextUtils.isEmpty(this.message)) {
            TextView tvMessage = (TextView) findViewById(R.id.tvContent);
            if (tvMessage == null) {
                Intrinsics.throwNpe();
            }
            tvMessage.setText(this.message);
        }

        if (!TextUtils.isEmpty(this.positiveText)) {
            TextView tvPositive = (TextView) findViewById(R.id.tvPositive);
            Intrinsics.checkExpressionValueIsNotNull(tvPositive, "tvPositive");
            tvPositive.setText(this.positiveText);
        }

        if (!TextUtils.isEmpty(this.negativeText)) {
            ((TextView) findViewById(R.id.tvNegative)).setText(this.negativeText);
        }

        // INVISIBLE keeps the button's space, so the positive button does not shift when the
        // negative one is hidden.
        if (this.hideNegative) {
            TextView tvNegative = (TextView) findViewById(R.id.tvNegative);
            Intrinsics.checkExpressionValueIsNotNull(tvNegative, "tvNegative");
            tvNegative.setVisibility(View.INVISIBLE);
        }

        // Runs after the title check, so it wins. For example, an empty title with hideTitle true
        // ends INVISIBLE rather than GONE, and its space is kept.
        if (this.hideTitle) {
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tvTitle");
            tvTitle.setVisibility(View.INVISIBLE);
        }

        ((TextView) findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The listener may be null, for example after the single-context constructor, so
                // the click then only dismisses. The callback runs before dismiss.
                if (listener != null) {
                    listener.onPositive();
                }
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
                dismiss();
            }
        });
    }

    /**
     * Callbacks for the two buttons; each is called at most once per click, just before the dialog
     * closes.
     */
    public interface NormalTipListener {
        void onNegative();

        void onPositive();
    }
}
