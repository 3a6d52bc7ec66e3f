/*
 * Lets the user pick the app language from a fixed list of five entries and marks the one that
 * matches the saved language. Selecting an entry records the choice in a settings editor and maps
 * the entry's code to a language tag. When the locale actually changes, the dialog relaunches
 * PermissionsActivity and kills the current process so the app restarts under the new locale. The
 * held activity is needed for that restart. The cancel label and touches outside the dialog only
 * dismiss it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.ui.activities.PermissionsActivity;
import com.galrifen.player.ui.adapter.SelectorLanguageAdapter;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.adapter.callback.OnLanguageSelectedListener;
import app.common.util.DensityUtils;
import app.player.base.dialog.PlayerDialog;
import app.player.base.util.LanguageStore;
import app.player.base.util.LocaleUtils;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.state.StatusHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class LanguageSelectDialog extends PlayerDialog {
    public Activity activity;

    /**
     * Fixed width of 280 dp, converted to pixels for the current display density.
     */
    @Override
    public int getDialogWidth() {
        return DensityUtils.dpToPx(getContext(), 280.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_selector_language;
    }

    @Override
    public void initViews() {
        populateList();
    }

    public final void populateList() {
        RecyclerView languageList = (RecyclerView) findViewById(R.id.selectLanRecycleView);
        Intrinsics.checkExpressionValueIsNotNull(languageList, "selectLanRecycleView");
        Context context = languageList.getContext();

        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        ArrayList<StatusHolder> list = buildLanguageList(context);
        final SelectorLanguageAdapter adapter = new SelectorLanguageAdapter(list);
        ((RecyclerView) findViewById(R.id.selectLanRecycleView)).setLayoutManager(new CatchLinearLayoutManager(context));
        RecyclerView languageList2 = (RecyclerView) findViewById(R.id.selectLanRecycleView);
        Intrinsics.checkExpressionValueIsNotNull(languageList2, "selectLanRecycleView");
        languageList2.setAdapter(adapter);
        // Cancelable by back press and by outside touches, so closing without choosing leaves the
        // language unchanged.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        adapter.setListener(new OnLanguageSelectedListener() {
            @Override
            public final void onItemSelected(StatusHolder status) {
                RecyclerView languageList = (RecyclerView) findViewById(R.id.selectLanRecycleView);
                Intrinsics.checkExpressionValueIsNotNull(languageList, "selectLanRecycleView");
                // Proceeds only while the list still has a context. The settings entry stores the
                // chosen code as a string; for example, code 2 is saved as state "2" under object
                // "language".
                if (languageList.getContext() != null) {
                    SettingsEditor edit = EditorHelper.openEditor("setting_action");
                    edit.putString("object", "language");
                    edit.putString("state", String.valueOf(status.code));
                    edit.apply();
                    // The returned tag is ignored here. What matters is the possible restart
                    // inside restartIfChanged.
                    languageCodeAt(status.code);
                    dismiss();
                }
            }
        });
        ((TextView) findViewById(R.id.tvCancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LanguageSelectDialog.this.dismiss();
            }
        });
    }

    public LanguageSelectDialog(@NotNull Activity activity) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        this.activity = activity;
    }

    /**
     * Builds entries in display order with codes 0 to 4, and these codes must stay aligned with
     * the cases in languageCodeAt. Each entry's enabled flag marks whether it matches the saved
     * language. The follow-system entry is marked when the saved value is "follow_sys" or empty. A
     * null context fails before any entry is added.
     */
    public final ArrayList<StatusHolder> buildLanguageList(@Nullable Context context) {

        String curLang = LanguageStore.getSavedLanguage(context);

        ArrayList<StatusHolder> languageArrayList = new ArrayList<StatusHolder>();
        StatusHolder status1 = new StatusHolder();
        if (context == null) {
            throw null;
        }
        String string = context.getString(R.string.follow_system);
        Intrinsics.checkExpressionValueIsNotNull(string, "context!!.getString(com.\u2026r.R.string.follow_system)");
        status1.enabled = Intrinsics.areEqual("follow_sys", curLang) || Intrinsics.areEqual("", curLang);
        status1.label = string;
        status1.code = 0;
        StatusHolder status2 = status1;
        languageArrayList.add(status2);
        StatusHolder status3 = new StatusHolder();
        status3.enabled = Intrinsics.areEqual("en", curLang);
        status3.label = "English";
        status3.code = 1;
        languageArrayList.add(status3);
        StatusHolder status4 = new StatusHolder();
        status4.label = "\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629\u200e ";
        status4.enabled = Intrinsics.areEqual("ar", curLang);
        status4.code = 2;
        languageArrayList.add(status4);
        StatusHolder status5 = new StatusHolder();
        status5.label = "\u0939\u093f\u0928\u094d\u0926\u0940";
        status5.enabled = Intrinsics.areEqual("hi", curLang);
        status5.code = 3;
        languageArrayList.add(status5);
        StatusHolder indonesianStatus = new StatusHolder();
        indonesianStatus.label = "Indonesia";
        indonesianStatus.enabled = Intrinsics.areEqual("in", curLang);
        indonesianStatus.code = 4;
        languageArrayList.add(indonesianStatus);
        return languageArrayList;
    }

    /**
     * Maps a list code to its language tag and first applies that tag. Code 0 applies the empty
     * tag but returns "follow_sys". Any code outside 0 to 4 returns an empty string without
     * applying anything. For example, 3 applies and returns "hi".
     */
    public final String languageCodeAt(int index) {
        String str;
        switch (index) {
            case 0:
                restartIfChanged("");
                str = "follow_sys";
                break;
            case 1:
                restartIfChanged("en");
                str = "en";
                break;
            case 2:
                restartIfChanged("ar");
                str = "ar";
                break;
            case 3:
                restartIfChanged("hi");
                str = "hi";
                break;
            case 4:
                restartIfChanged("in");
                str = "in";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Restarts only when LocaleUtils.setLanguage reports a change; with no activity, nothing is
     * applied at all. The restart clears the task above PermissionsActivity, and the current
     * process is killed right after the start request.
     */
    public final void restartIfChanged(String languageCode) {
        if (activity == null) {
            return;
        }
        Activity next = activity;
        if (next == null) {
            throw null;
        }
        if (LocaleUtils.setLanguage(next, languageCode)) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            next.startActivity(intent);
            Process.killProcess(Process.myPid());
        }
    }
}
