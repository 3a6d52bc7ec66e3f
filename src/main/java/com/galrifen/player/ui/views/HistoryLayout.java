/*
 * Shows a horizontal list of video history items above a delete button, inside a background chosen
 * by the current skin. initView inflates the layout, wires the RecyclerView to a
 * VideoHistoryAdapter that starts with an empty list, and applies any listeners already stored.
 * setHistroyData hands new items to the adapter. playExitAnimation slides the current rows away,
 * and resetChildViews undoes that movement. applySkin runs once at creation, and again when the
 * skin library calls it.
 */
package com.galrifen.player.ui.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.ui.adapter.VideoHistoryAdapter;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.player.listener.VideoInfoListener;

import java.util.ArrayList;
import java.util.List;

import skin.support.utils.SkinPreference;
import skin.support.widget.SkinCompatSupportable;

public class HistoryLayout extends FrameLayout implements SkinCompatSupportable {
    public VideoHistoryAdapter adapter;
    public View.OnClickListener deleteListener;
    public ImageView historyImage;
    public FrameLayout listParent;
    public VideoInfoListener listener;
    public RecyclerView recyclerView;

    public HistoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated with no parent, then added as this FrameLayout's only child further down.
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_video_history, null);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rvHomeHistory);
        this.listParent = (FrameLayout) inflate.findViewById(R.id.flListParent);
        // A horizontal list (orientation 0, not reversed) managed by CatchLinearLayoutManager.
        this.recyclerView.setLayoutManager(new CatchLinearLayoutManager(inflate.getContext(), 0, false));
        this.adapter = new VideoHistoryAdapter(new ArrayList());
        this.recyclerView.setAdapter(this.adapter);
        this.historyImage = (ImageView) inflate.findViewById(R.id.ivHistory);
        addView(inflate);
        // Listeners stored before this point are applied here. Each setter below also applies its
        // value directly once the views exist.
        VideoInfoListener videoInfoListener = this.listener;
        if (videoInfoListener != null) {
            this.adapter.setListener(videoInfoListener);
        }
        View.OnClickListener onClickListener = this.deleteListener;
        if (onClickListener != null) {
            this.historyImage.setOnClickListener(onClickListener);
        }
        // Runs last because it needs listParent to be set.
        applySkin();
    }


    /**
     * Slides each current child up by the list's height, one after another. Child n starts after
     * n*60 ms and runs for 300 ms, so with four children the last one ends at 180+300 = 480 ms.
     * The children stay moved until resetChildViews runs.
     */
    public void playExitAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        long j = 0;
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.recyclerView.getChildAt(i), View.TRANSLATION_Y, new float[]{0.0f, (float) (-this.recyclerView.getHeight())});
            ofFloat.setStartDelay(j);
            ofFloat.setDuration(300);
            ofFloat.setInterpolator(new AnticipateInterpolator());
            animatorSet.playTogether(ofFloat);
            j += 60;
        }
        animatorSet.start();
    }

    /**
     * Puts every current child back at zero offset and makes it visible. Does nothing if the list
     * has not been created.
     */
    public final void resetChildViews() {
        if (this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                View childAt = this.recyclerView.getChildAt(i);
                if (childAt != null) {
                    childAt.setTranslationY(0.0f);
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setHistroyData(List<UIVideoInfo> list) {
        // Reset first so children moved by an earlier exit animation are back in place before the
        // new items are set.
        resetChildViews();
        this.adapter.setItems(list);
    }

    public void setOnDeleteHistory(View.OnClickListener onClickListener) {
        // The listener is stored even when the image does not exist yet, so initView can apply it
        // later.
        ImageView imageView = this.historyImage;
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
        this.deleteListener = onClickListener;
    }

    public void setOnUIVideoListener(VideoInfoListener videoInfoListener) {
        VideoHistoryAdapter videoHistoryAdapter = this.adapter;
        if (videoHistoryAdapter != null) {
            videoHistoryAdapter.setListener(videoInfoListener);
        }
        this.listener = videoInfoListener;
    }

    public HistoryLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public HistoryLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    @Override
    public void applySkin() {
        // Only a skin named "light" gets the light background; any other name uses the default
        // one.
        if (SkinPreference.getInstance().getSkinName().equals("light")) {
            this.listParent.setBackgroundResource(R.drawable.bg_home_history_lignt);
        } else {
            this.listParent.setBackgroundResource(R.drawable.bg_home_history);
        }
    }
}
