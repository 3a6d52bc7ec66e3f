/*
 * Shows a list of string options in a popup placed at the anchor view's screen position and as
 * wide as the anchor. initViews fills a RecyclerView from mData. Tapping a row dismisses the popup
 * and passes the row position to the listener set through setOnItemSelectedListener. When
 * transparentStatusBar is set and the platform is KitKat or newer, onCreate also sets a status bar
 * mode and translucent navigation, and reapplies that mode whenever the system UI visibility
 * changes.
 */
package app.player.base.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.videoplayer.feature.player.base.R;
import com.galrifen.videoplayer.feature.player.base.equalizer.ReverbPopupAdapter;

import app.player.base.dialog.PlayerDialog;
import app.player.base.util.ContextKt;
import app.player.base.util.DrawableUtils;
import app.player.base.util.SystemUiUtils;
import app.common.util.DensityUtils;

import kotlin.collections.ArraysKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReverbPopupDialog extends PlayerDialog {
    public ReverbPopupAdapter mReverbPopupAdapter;
    public Function1<? super Integer, Unit> onItemSelected;
    public View mAnchorView;
    public String[] mData;
    public boolean transparentStatusBar;

    public ReverbPopupDialog(Context context, View mAnchorView, String[] mData, boolean transparentStatusBar) {
        super(context, R.style.setting_dialog);
        this.mAnchorView = mAnchorView;
        this.mData = mData;
        this.transparentStatusBar = transparentStatusBar;
    }

    public final void setOnItemSelectedListener(Function1<? super Integer, Unit> listener) {
        onItemSelected = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_popup_reverb;
    }

    @Override
    public int getDialogWidth() {
        // The base show() calls this, so the anchor must already be laid out, because an
        // unmeasured view reports a width of 0.
        return mAnchorView.getWidth();
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackground(DrawableUtils.instance.createBorderDrawable(Color.BLACK, DensityUtils.dpToPx(getContext(), 4.0F), Color.WHITE, DensityUtils.dpToPx(getContext(), 1.0F)));
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mReverbPopupAdapter = new ReverbPopupAdapter();
        recyclerView.setAdapter(mReverbPopupAdapter);
        mReverbPopupAdapter.setNewData(ArraysKt.toList(mData));
        mReverbPopupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Dismiss comes first so the popup is closed before the callback runs. The position is
            // the row index into mData.
            dismissIfShowing();
            Function1<Integer, Unit> listener = getOnItemSelected();
            if (listener != null) {
                listener.invoke(position);
            }
        });
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // getLocationOnScreen fills in the x and then the y of the anchor's top-left corner, in
        // screen pixels.
        int[] location = {0, 0};
        mAnchorView.getLocationOnScreen(location);
        // With TOP|RIGHT the window manager reads x as an offset from the right screen edge, and
        // with TOP|LEFT as an offset from the left edge.
        if (ContextKt.isRtl(getContext())) {
            attributes.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            attributes.gravity = Gravity.TOP | Gravity.LEFT;
        }
        attributes.x = location[0];
        attributes.y = location[1];
        // This is set during onCreate, before the base show() applies width and height. That call
        // changes only the size and keeps this gravity and offset.
        getWindow().setAttributes(attributes);
    }

    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getOnItemSelected() {
        // The unchecked cast narrows the stored listener's type. The result is null until
        // setOnItemSelectedListener is called.
        return (Function1<Integer, Unit>) onItemSelected;
    }

    public final void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base onCreate, so the content and the positioned window attributes
        // already exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && transparentStatusBar) {
            SystemUiUtils.setStatusBarMode(getWindow(), 8);
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            Window window1 = getWindow();
            if (window1 != null) {
                View decorView = window1.getDecorView();
                if (decorView != null) {
                    // re-apply the mode whenever the system UI visibility changes
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public final void onSystemUiVisibilityChange(int visibility) {
                            SystemUiUtils.setStatusBarMode(ReverbPopupDialog.this.getWindow(), 8);
                        }
                    });
                }
            }
        }
    }
}
