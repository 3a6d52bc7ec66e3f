/*
 * Shows a sort dialog with a rule group (date, name, size, length) and an order group (two
 * directions), for videos when mediaType is 0 and audio otherwise. initViews logs an open event
 * and checks the buttons saved under the matching preference keys. It also keeps sortType in step
 * with the rule group, so the order buttons show labels that fit that rule. On OK,
 * collectSortSelection saves the checked rule and order, logs them and returns them, and the pair
 * is handed to listener; Cancel just dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.vmplayer.R;

import app.util.PreferencesUtils;
import app.util.Tracker;
import app.player.base.dialog.PlayerDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SortDialog extends PlayerDialog {

    /**
     * 0 selects the video_* preference keys; any other value selects the audio_* keys.
     */
    public int mediaType;

    /**
     * Sent unchanged as the "from" value of each tracking event this dialog logs.
     */
    public String from;

    public Function2<? super Integer, ? super Boolean, Unit> listener;

    /**
     * Rule code currently checked: 0 date, 1 name, 2 size, 3 length. It drives updateOrderLabels
     * only and is not saved from here.
     */
    public int sortType;

    /**
     * Order flag as loaded from preferences; true means rbOrder2 is checked on open.
     */
    public boolean sortDesc;

    static {
        new Companion(null);
    }

    public final static class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SortDialog(Context context, int mediaType, String from, Function2<? super Integer, ? super Boolean, Unit> listener) {
        super(context);
        this.mediaType = mediaType;
        this.from = from;
        this.listener = listener;
    }

    // Default-argument constructor: bit 2 of the mask selects the default media type (0).
    public SortDialog(Context context, int mediaType, String from, Function2 listener, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? 0 : mediaType, from, listener);
    }

    private void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Reads the two radio groups, saves what is checked and returns (type, desc). Example:
     * mediaType 1 with rbSize and rbOrder2 checked saves audio_sort_type=2 and
     * audio_sort_desc=true, logs act=size and state=1, and returns (2, true).
     */
    public final Pair<Integer, Boolean> collectSortSelection() {
        String sortTypeKey;
        String sortDescKey;
        boolean desc;
        if (mediaType == 0) {
            sortTypeKey = "video_sort_type";
        } else {
            sortTypeKey = "audio_sort_type";
        }
        int type;
        RadioGroup radioGroup = (RadioGroup) findViewById(com.galrifen.player.R.id.rgSortRule);
        String sortName = "date";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbDate:
                PreferencesUtils.putInt(sortTypeKey, 0);
                type = 0;
                break;
            case R.id.rbLength:
                PreferencesUtils.putInt(sortTypeKey, 3);
                sortName = "length";
                type = 3;
                break;
            case R.id.rbName:
                PreferencesUtils.putInt(sortTypeKey, 1);
                sortName = "name";
                type = 1;
                break;
            case R.id.rbSize:
                PreferencesUtils.putInt(sortTypeKey, 2);
                sortName = "size";
                type = 2;
                break;
            // If no rule is checked, the result is type 0 and the preference is not written, while
            // sortName already holds "date" for the event.
            default:
                type = 0;
                break;
        }
        if (mediaType == 0) {
            sortDescKey = "video_sort_desc";
        } else {
            sortDescKey = "audio_sort_desc";
        }
        RadioGroup radioGroup2 = (RadioGroup) findViewById(com.galrifen.player.R.id.rgSortOrder);
        String orderState = "0";
        switch (radioGroup2.getCheckedRadioButtonId()) {
            case R.id.rbOrder1:
                PreferencesUtils.putBoolean(sortDescKey, Boolean.valueOf(false));
                desc = false;
                break;
            case R.id.rbOrder2:
                PreferencesUtils.putBoolean(sortDescKey, Boolean.valueOf(true));
                orderState = "1";
                desc = true;
                break;
            // Likewise, if no order is checked the result is false and the saved flag is left
            // untouched.
            default:
                desc = false;
                break;
        }
        Tracker.getInstance().trackEvent("sort_by_action", "act", sortName, "state", orderState, "from", from);
        return new Pair<>(type, desc);
    }

    /**
     * Unchecked cast of the stored listener; OK invokes it without a null check, so listener must
     * be set.
     */
    public final Function2<Integer, Boolean, Unit> getListener() {
        return (Function2<Integer, Boolean, Unit>) listener;
    }

    public final void updateOrderLabels() {
        String firstLabel;
        String secondLabel;
        // Each rule has its own pair of labels; the first goes on rbOrder1 and the second on
        // rbOrder2. A sortType outside 0 to 3 falls back to the date labels.
        int type = sortType;
        if (type == 0) {
            firstLabel = getContext().getString(R.string.new_to_old);
            secondLabel = getContext().getString(R.string.old_to_new);
        } else if (type == 1) {
            firstLabel = getContext().getString(R.string.a_to_z);
            secondLabel = getContext().getString(R.string.z_to_a);
        } else if (type == 2) {
            firstLabel = getContext().getString(R.string.big_to_small);
            secondLabel = getContext().getString(R.string.small_to_big);
        } else if (type == 3) {
            firstLabel = getContext().getString(R.string.long_to_short);
            secondLabel = getContext().getString(R.string.shot_to_long);
        } else {
            firstLabel = getContext().getString(R.string.new_to_old);
            secondLabel = getContext().getString(R.string.old_to_new);
        }
        RadioButton orderButton1 = (RadioButton) findViewById(com.galrifen.player.R.id.rbOrder1);
        orderButton1.setText(firstLabel);
        RadioButton orderButton2 = (RadioButton) findViewById(com.galrifen.player.R.id.rbOrder2);
        orderButton2.setText(secondLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sort;
    }

    @Override
    public void initViews() {
        // Logged from initViews with act=click, before any selection is read.
        Tracker.getInstance().trackEvent(
                "sort_by_action",
                "act",
                "click",
                "from",
                from);
        // Called before the rule group gets its change listener, so checking the saved buttons
        // here does not go through setSortType. loadSortPreferences sets sortType itself and
        // refreshes the labels.
        loadSortPreferences();
        ((TextView) findViewById(com.galrifen.player.R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        ((TextView) findViewById(com.galrifen.player.R.id.tvOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog is dismissed first; then collectSortSelection reads and saves the
                // current checks, and the result is passed to the listener.
                SortDialog.this.dismiss();
                Pair<Integer, Boolean> selection = collectSortSelection();
                getListener().invoke(selection.getFirst(), selection.getSecond());
            }
        });
        ((RadioGroup) findViewById(com.galrifen.player.R.id.rgSortRule)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps each rule button to its code so updateOrderLabels can relabel the
                        // order buttons at once; an unknown id keeps the previous sortType but
                        // still refreshes the labels.
                        switch (checkedId) {
                            case R.id.rbDate:
                                setSortType(0);
                                break;
                            case R.id.rbLength:
                                setSortType(3);
                                break;
                            case R.id.rbName:
                                setSortType(1);
                                break;
                            case R.id.rbSize:
                                setSortType(2);
                                break;
                            default:
                                break;
                        }
                        updateOrderLabels();
                    }
                });
    }

    public final void loadSortPreferences() {
        if (mediaType == 0) {
            // Unset keys give rule 0 (date) and order false (rbOrder1).
            sortType = PreferencesUtils.getInt("video_sort_type", 0);
            Boolean storedDesc =
                    PreferencesUtils.getBoolean("video_sort_desc", false);
            sortDesc = storedDesc;
        } else {
            sortType = PreferencesUtils.getInt("audio_sort_type", 0);
            Boolean storedDesc =
                    PreferencesUtils.getBoolean("audio_sort_desc", false);
            sortDesc = storedDesc;
        }
        int type = sortType;
        RadioButton radioButton;
        if (type == 0) {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbDate);
            radioButton.setChecked(true);
        } else if (type == 1) {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbName);
            radioButton.setChecked(true);
        } else if (type == 2) {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbSize);
            radioButton.setChecked(true);
        } else if (type == 3) {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbLength);
            radioButton.setChecked(true);
        } else {
            // A saved type outside 0 to 3 checks rbDate, but sortType keeps the saved value;
            // updateOrderLabels then also falls back to the date labels, so the buttons and labels
            // agree.
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbDate);
            radioButton.setChecked(true);
        }
        if (sortDesc) {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbOrder2);
            radioButton.setChecked(true);
        } else {
            radioButton = (RadioButton) findViewById(com.galrifen.player.R.id.rbOrder1);
            radioButton.setChecked(true);
        }
        // Needed because no listener was attached yet when the buttons above were checked.
        updateOrderLabels();
    }
}
