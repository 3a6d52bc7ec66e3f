/*
 * Shows an update prompt as a dialog fragment; its title, description, banner image and two button
 * actions are set through chained setters before it is displayed, and onViewCreated copies that
 * state into the inflated layout. Each action returns a Boolean that decides whether the dialog
 * closes after the click, and a null action closes it. A pending download button is revealed and
 * reported as a page view on the next resume. View lookups go through a per-fragment cache that is
 * cleared when the view is destroyed.
 */
package com.galrifen.videoplayer.feature.update.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.galrifen.videoplayer.feature.update.R;

import app.updater.util.UpdateTracker;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class UpdateDialog extends AppCompatDialogFragment {

    /**
     * Read only in onViewCreated, so calling a setter after the view exists does not change the
     * shown image, title or text.
     */
    public String   imageUrl;
    public String   title;
    public String   description;
    public Function1<? super UpdateDialog, Boolean> downloadAction;
    public Function1<? super UpdateDialog, Boolean> upgradeAction;
    /**
     * When this is true and the download button is still hidden, onResume shows the button, tracks
     * the download page view and clears this flag.
     */
    public boolean  downloadPending;
    public boolean  downloadVisible;
    /**
     * The upgrade button starts visible and the download button hidden unless these fields are
     * changed before the view is created.
     */
    public boolean  upgradeVisible = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses an alert dialog theme without an action bar; the content itself comes from
        // onCreateView.
        return new AppCompatDialog(getContext(), R.style.Base_Theme_AppCompat_Dialog_Alert_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.updater_dialog_update, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null title or description leaves the layout's own text in place.
        if (title != null) {
            TextView titleTv = (TextView) findCachedView(R.id.title);
            titleTv.setText(title);
        }

        if (description != null) {
            TextView contentTv = (TextView) findCachedView(R.id.content);
            contentTv.setText(description);
        }

        findCachedView(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1 action = downloadAction;
                // Returning false from the action keeps the dialog open; returning true, or having
                // no action, dismisses it.
                if (action == null || (Boolean) action.invoke(UpdateDialog.this)) {
                    dismiss();
                }
            }
        });

        findCachedView(R.id.button_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1 action = upgradeAction;
                if (action == null || (Boolean) action.invoke(UpdateDialog.this)) {
                    dismiss();
                }
            }
        });

        findCachedView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });

        // A null or empty URL falls back to the bundled banner drawable; otherwise Glide loads the
        // URL into the image view, with the request bound to this fragment.
        if (TextUtils.isEmpty(imageUrl)) {
            AppCompatImageView img = (AppCompatImageView) findCachedView(R.id.image);
            img.setImageResource(R.drawable.updater_banner);

        } else {
            AppCompatImageView img = (AppCompatImageView) findCachedView(R.id.image);
            Glide.with(this).load(imageUrl).into(img);
        }

        TextView buttonDownload = (TextView) findCachedView(R.id.button_download);
        buttonDownload.setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
        TextView buttonUpgrade = (TextView) findCachedView(R.id.button_upgrade);
        buttonUpgrade.setVisibility(upgradeVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requiring both flags makes this run once per pending request, and a button that is
        // already visible is not tracked again.
        if (downloadPending && !downloadVisible) {
            UpdateTracker tracker = UpdateTracker.instance;
            tracker.trackPageView("update_download_dialog");
            downloadVisible = true;
            downloadPending = false;
            TextView buttonDownload = (TextView) findCachedView(R.id.button_download);
            // findCachedView returns null when getView() is null, so the button is only shown when
            // a view exists.
            if (buttonDownload != null) {
                buttonDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps references to views of a destroyed layout from being returned after
        // the view is recreated.
        clearViewCache();
    }

    public final UpdateDialog setDescription(String desc) {
        description = desc;
        return this;
    }

    public final UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public final UpdateDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public final UpdateDialog setDownloadAction(Function1<? super UpdateDialog, Boolean> downloadAction) {
        this.downloadAction = downloadAction;
        return this;
    }

    public final UpdateDialog setUpgradeAction(Function1<? super UpdateDialog, Boolean> upgradeAction) {
        this.upgradeAction = upgradeAction;
        return this;
    }

    public HashMap viewCache;

    // Looks up a view by id once and caches it until the view is destroyed
    public View findCachedView(int id) {
        // Keys are boxed view ids. On a miss, the id is looked up in the current root view and the
        // result is stored; a null result is stored too, so an id missing from the layout is
        // looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap();
        } 

        View view = (View)viewCache.get(id);
        if (view == null) {

            View v = getView();
            if (v == null) {
                return null;
            } else {

                view = v.findViewById(id);
                viewCache.put(id, view);
            }
        } else {
            return view;
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {

            viewCache.clear();
        }
    }

}
