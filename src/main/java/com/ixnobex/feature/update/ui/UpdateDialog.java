/*
 * Shows an app-update prompt as a dialog fragment with a title, a description, a banner image, and
 * download, upgrade and close buttons. Callers configure it with chained setters before it is
 * shown. onViewCreated then applies those values to views found through a per-fragment id cache,
 * which onDestroyView clears. The click listeners receive the fragment and read the stored
 * callbacks through the static getters. onStart reveals the download button once a pending
 * download request is set.
 */
package com.ixnobex.feature.update.ui;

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

import c.b.a.Glide;
import c.d.a.l.d.CloseClickListener;
import c.d.a.l.d.DownloadClickListener;
import c.d.a.l.d.UpgradeClickListener;
import c.d.a.l.e.UpdateStatistics;

import com.ixnobex.feature.update.R$drawable;
import com.ixnobex.feature.update.R$id;
import com.ixnobex.feature.update.R$layout;
import com.ixnobex.feature.update.R$style;

import g.f.a.Function1;
import g.f.b.Intrinsics;

import java.util.HashMap;

public final class UpdateDialog extends AppCompatDialogFragment {
    public String description;
    /**
     * Set from outside the fragment and consumed in onStart, which shows the download button and
     * resets this flag.
     */
    public boolean downloadDialogPending;
    public Function1<? super UpdateDialog, Boolean> downloadCallback;
    /**
     * False by default, so the download button starts hidden while the upgrade button starts
     * visible.
     */
    public boolean downloadVisible;
    public String imageUrl;
    public Function1<? super UpdateDialog, Boolean> upgradeCallback;
    public boolean upgradeVisible = true;
    /**
     * Maps view id to View; it stays null until the first lookup.
     */
    public HashMap viewCache;
    public String title;

    /**
     * Lets listener classes read the callback, which is null when its setter was never called.
     */
    public static final Function1 getDownloadCallback(UpdateDialog dialog) {
        return dialog.downloadCallback;
    }

    public static final Function1 getUpgradeCallback(UpdateDialog dialog) {
        return dialog.upgradeCallback;
    }

    public final UpdateDialog setTitle(String title) {
        // A null title or description is rejected, while setImageUrl accepts null to mean the
        // bundled banner.
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        return this;
    }

    public final UpdateDialog setDescription(String desc) {
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.description = desc;
        return this;
    }

    public final UpdateDialog setDownloadCallback(Function1<? super UpdateDialog, Boolean> callback) {
        this.downloadCallback = callback;
        return this;
    }

    public final UpdateDialog setUpgradeCallback(Function1<? super UpdateDialog, Boolean> callback) {
        this.upgradeCallback = callback;
        return this;
    }

    public final UpdateDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog only supplies the alert theme without an action bar; its content comes from
        // onCreateView.
        return new AppCompatDialog(getContext(), R$style.Base_Theme_AppCompat_Dialog_Alert_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R$layout.updater_dialog_update, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requiring both flags logs the event once per request: after this block, later onStart
        // calls do nothing until downloadDialogPending is set again.
        if (this.downloadDialogPending && !this.downloadVisible) {
            UpdateStatistics.INSTANCE.logEvent("update_download_dialog");
            this.downloadVisible = true;
            this.downloadDialogPending = false;
            TextView button_download = (TextView) getCachedView(R$id.button_download);
            // getCachedView returns null when the fragment has no view, so this check avoids
            // touching a missing view.
            if (button_download != null) {
                button_download.setVisibility(0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A null title or description leaves the layout's own text in place.
        if (this.title != null) {
            TextView title2 = (TextView) getCachedView(R$id.title);
            Intrinsics.checkNotNullExpressionValue(title2, "title");
            title2.setText(this.title);
        }
        if (this.description != null) {
            TextView content = (TextView) getCachedView(R$id.content);
            Intrinsics.checkNotNullExpressionValue(content, "content");
            content.setText(this.description);
        }
        TextView button_download = (TextView) getCachedView(R$id.button_download);
        // These lookups are not null-checked, so the layout must contain button_download,
        // button_upgrade and close.
        button_download.setOnClickListener(new DownloadClickListener(this));
        TextView button_upgrade = (TextView) getCachedView(R$id.button_upgrade);
        button_upgrade.setOnClickListener(new UpgradeClickListener(this));
        AppCompatImageView close = (AppCompatImageView) getCachedView(R$id.close);
        close.setOnClickListener(new CloseClickListener(this));
        // A null or empty URL shows the bundled drawable; otherwise Glide loads the URL
        // asynchronously into the same image view.
        if (TextUtils.isEmpty(this.imageUrl)) {
            ((AppCompatImageView) getCachedView(R$id.image)).setImageResource(R$drawable.updater_banner);
        } else {
            Intrinsics.checkNotNullExpressionValue(Glide.with(this).load(this.imageUrl).into((AppCompatImageView) getCachedView(R$id.image)), "Glide.with(this).load(imageUrl).into(image)");
        }
        TextView button_download2 = (TextView) getCachedView(R$id.button_download);
        Intrinsics.checkNotNullExpressionValue(button_download2, "button_download");
        // 0 is VISIBLE and 8 is GONE. With the defaults, download is GONE and upgrade is VISIBLE;
        // the repeated lookup returns the cached view.
        button_download2.setVisibility(this.downloadVisible ? 0 : 8);
        TextView button_upgrade2 = (TextView) getCachedView(R$id.button_upgrade);
        Intrinsics.checkNotNullExpressionValue(button_upgrade2, "button_upgrade");
        button_upgrade2.setVisibility(this.upgradeVisible ? 0 : 8);
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cache hit skips findViewById.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // With no view, either before onCreateView or after destruction, the method
                // returns null and caches nothing.
                return null;
            }
            view = view2.findViewById(id);
            // A null search result is stored too, but because get then returns null, the next call
            // searches again.
            this.viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed keeps views from the old hierarchy from
        // being reused when the view is created again.
        clearViewCache();
    }
}
