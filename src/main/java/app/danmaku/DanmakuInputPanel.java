/*
 * Connects a danmaku overlay in the player to a text input row, so that loaded comments scroll
 * over the video and the user can post their own. bind must run first: it looks up the views,
 * applies display defaults, attaches the text, editor and count listeners, and registers for
 * global layout passes. The lifecycle, open/close and seek methods forward to the danmaku view and
 * switch the toggle icon. Tapping the input button pauses playback and opens the keyboard.
 * onGlobalLayout then tracks the keyboard through changes in window height and, once it closes,
 * restores playback and fullscreen. setData and the send button turn data into cues and add them
 * to the view.
 */
package app.danmaku;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.player.playback.EventFilter;
import app.danmaku.item.Cue;
import app.danmaku.item.DanmakuItemFactory;
import app.danmaku.config.DanmakuConfig;
import player.control.util.Logger;
import app.util.InputMethodUtils;
import player.control.util.PrefStore;
import app.player.base.util.SystemUiUtils;

import com.google.android.exoplayer.ext.feature.R;
import com.galrifen.videoplayer.library.player.MediaPlayerCore;
import com.galrifen.videoplayer.library.player.danmaku.view.ZGDanmakuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanmakuInputPanel implements ViewTreeObserver.OnGlobalLayoutListener {

    private final String tag = DanmakuInputPanel.class.getSimpleName();

    /**
     * Created with the looper of the thread that first loads this class; every delayed view update
     * below is posted to it.
     */
    private static Handler mainHandler = new Handler();

    private Context context;
    private ZGDanmakuView danmakuView;
    private EditText inputEditText;
    private ImageView toggleButton;
    private View decorView;
    private View inputView;
    private MediaPlayerCore playerCore;
    private EventFilter danmakuCountListener;
    private DanmakuInputCallback listener;
    private TextWatcher textWatcher;
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * Whether the keyboard is treated as open; set by onClick, hideKeyboard and onGlobalLayout.
     */
    private boolean imeShow;
    /**
     * Set by onConfigurationChanged and cleared when the input button is tapped; together with
     * listening it lets onGlobalLayout skip passes.
     */
    private boolean configChanged = false;
    private boolean immersive = false;
    /**
     * Reset each time the input row opens, so the "add_text" event is recorded at most once per
     * input session.
     */
    private boolean textChanged = false;
    /**
     * Player state captured when the input opens; onGlobalLayout resumes only if it was 3, then
     * resets it to 0.
     */
    private int previousPlayerState;
    /**
     * True between bind or onStart and onStop.
     */
    private boolean listening = false;
    /**
     * Reused on every layout pass to receive the visible display frame.
     */
    private final Rect visibleFrame = new Rect();
    /**
     * Zero means no height has been recorded yet, so the first layout pass only stores the height
     * and detects nothing.
     */
    private int lastWindowHeight;

    public DanmakuInputPanel() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first edit after the input opens writes the settings event; later edits
                // just keep the flag set.
                if (!textChanged) {
                    Logger.log(tag, "textWatcher afterTextChanged add log");
                    SettingsEditor settings = EditorHelper.openEditor("danmaku_add_text");
                    settings.putString("type", "add_text");
                    settings.apply();
                }
                textChanged = true;
            }
        };

        editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, this accepts the send action, or any non-null
                // Enter key event; the null check protects actions that come without an event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (listener != null) {
                        listener.sendInput();
                    }
                    // The action is consumed even when no listener is attached, so the editor does
                    // not handle it again.
                    return true;
                }
                return false;
            }
        };

        danmakuCountListener = new EventFilter() {
            @Override
            public boolean accepts(int count) {
                // Returning true for counts of 5 or more reports the count as accepted, whether or
                // not a tip is triggered.
                if (count >= 5) {
                    int tipsNum = PrefStore.getInt("danmaku_tips_num");
                    String tips1 = PrefStore.getString("danmaku_close_tips");
                    String tips2 = PrefStore.getString("danmaku_close_dialog");
                    // A tip goes through syncPlayer only while fewer than 3 have been shown and
                    // neither close preference holds text.
                    if (tipsNum < 3
                            && TextUtils.isEmpty(tips1)
                            && TextUtils.isEmpty(tips2)
                            && listener != null) {
                        listener.syncPlayer();
                        // A negative stored count is treated as 0, so a stored -1 becomes 1 and a
                        // stored 2 becomes 3, which stops further tips.
                        PrefStore.putInt("danmaku_tips_num", (tipsNum >= 0 ? tipsNum : 0) + 1);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Returns false and stops early when the player has no danmaku view. In that case the input
     * views, buttons and layout listener stay unset. context must be an Activity, because it is
     * cast to one below.
     */
    public boolean bind(Context context, MediaPlayerCore playerCore, DanmakuInputCallback listener) {

        this.context = context;
        this.playerCore = playerCore;
        this.listener = listener;

        danmakuView = (ZGDanmakuView) this.playerCore.findViewById(R.id.danmaku_view);
        if (danmakuView == null) {
            return false;
        }
        // Places the danmaku surface above the player's media surface so the comments show over
        // the video.
        danmakuView.setZOrderMediaOverlay(true);

        Activity a = (Activity) context;
        // The input row and its edit text come from the activity layout, while the toggle and
        // input buttons come from the player view.
        inputView = a.findViewById(R.id.damaku_et_view);
        inputEditText = (EditText) a.findViewById(R.id.damaku_et);
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnEditorActionListener(editorActionListener);

        toggleButton = (ImageView) this.playerCore.findViewById(R.id.danmaku_btn);
        ImageView inputButton = (ImageView) this.playerCore.findViewById(R.id.danmaku_input);

        DanmakuConfig.init();

        danmakuView.setLines(10);

        danmakuView.setLeading(0.0f);

        danmakuView.setLineHeight(18.0f);

        danmakuView.setDanmakuCountListener(danmakuCountListener);

        // Runs after a second, once the view has been laid out, and caps the line count at the
        // smaller of 10 and the number of 18-unit lines that fit. For example, if 7 lines fit, 7
        // lines are used.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int maxLines = danmakuView.measureMaxLines(18.0f, 0.0f);
                danmakuView.setLines(Math.min(10, maxLines));
            }
        }, 1000);

        decorView = ((Activity) context).getWindow().getDecorView();
        // Registration failures are printed and ignored, and listening is still set to true.
        try {
            if (decorView.getViewTreeObserver().isAlive()) {
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        listening = true;

        return true;
    }

    /**
     * Re-registers the layout listener that onStop removes, so keyboard tracking resumes after a
     * stop.
     */
    public void onStart() {

        Logger.log(tag, "onStart");

        if (danmakuView != null) {
            danmakuView.start();
        }

        toggleButton.setImageResource(R.drawable.player_danmaku_btn_open);

        try {
            if (decorView.getViewTreeObserver().isAlive()) {
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        listening = true;
    }

    public void onResume() {
        Logger.log(tag, "onResume");
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void onPause() {
        Logger.log(tag, "onPause");
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void onStop() {

        Logger.log(tag, "onStop");

        // Cleared first, so that a layout pass arriving during teardown after a configuration
        // change returns early.
        listening = false;

        if (danmakuView != null) {
            danmakuView.stop();
        }

        toggleButton.setImageResource(R.drawable.player_danmaku_btn_close);

        // removeOnGlobalLayoutListener exists only from API 16, so older versions keep the
        // listener attached.
        if (null != decorView && Build.VERSION.SDK_INT >= 16) {
            try {
                if (decorView.getViewTreeObserver().isAlive()) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void onOpen() {
        Logger.log(tag, "onOpen");
        if (danmakuView != null) {
            danmakuView.show();
        }
        toggleButton.setImageResource(R.drawable.player_danmaku_btn_open);
    }

    public void onClose() {
        Logger.log(tag, "onClose");
        if (danmakuView != null) {
            danmakuView.hide();
        }
        toggleButton.setImageResource(R.drawable.player_danmaku_btn_close);
    }

    /**
     * Only the position is forwarded; fromUser does not change the behaviour.
     */
    public void onSeek(final int msec, boolean fromUser) {

        Logger.log(tag, "onSeek");

        if (danmakuView != null) {
            danmakuView.seekTo(msec);
        }

    }

    public boolean isImeShown() {
        return imeShow;
    }

    /**
     * Does nothing when the keyboard is already considered hidden, so the hide request is not
     * repeated.
     */
    public void hideKeyboard() {
        if (!imeShow) {
            return;
        }
        imeShow = false;
        Logger.log(tag, "onGlobalLayout hide imeShow = " + imeShow);
        InputMethodUtils.hideSoftInput(context, inputEditText);
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        configChanged = true;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void onClick(View view) {

        Logger.log(tag, "onClick");

        int id = view.getId();

        // The input button leaves fullscreen, saves the player state, then pauses both the danmaku
        // view and the player before the keyboard opens.
        if (id == R.id.danmaku_input) {

            imeShow = true;
            configChanged = false;

            setFullscreen(false);

            previousPlayerState = playerCore.getCurrState();
            onPause();
            if (playerCore != null) {
                playerCore.pause();
            }

            // After 200 ms the input row is shown, focused and given the keyboard, and textChanged
            // is reset for the new session.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Logger.log(tag, "onClick player_danmaku_input");

                    inputView.setVisibility(View.VISIBLE);

                    inputEditText.requestFocus();

                    InputMethodUtils.showSoftInput(context, inputEditText);

                    textChanged = false;
                }
            }, 200);

        } else if (id == R.id.damaku_send) {

            imeShow = false;

            InputMethodUtils.hideSoftInput(context, inputEditText);

            String content = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {

                int maxLen = 50;
                if (content.length() > maxLen) {
                    content = content.substring(0, maxLen - 1);
                }

                // Reopens the overlay, so a sent comment shows even when danmaku were hidden.
                onOpen();

                // Aligns the view's clock with playback before adding, so the new cue appears at
                // the current position.
                danmakuView.syncTime(playerCore.getCurrentPosition());

                int color = DanmakuStyles.getTextColor(3);
                // The current wall-clock time in milliseconds serves as the cue id.
                Cue item = DanmakuItemFactory.createTextCue(System.currentTimeMillis(), content, color, 18.0f);
                item.setBackgroundRes(R.drawable.player_danmaku_oneself_bg);
                item.setPadding(4.0f, 4.0f, 4.0f, 4.0f);
                item.setHasBackground(true);
                item.setSelfSent(true);

                danmakuView.addDanmaku(item);
            }

            // The field is cleared whether or not anything was sent, so text that trims to nothing
            // is discarded as well.
            inputEditText.setText("");
        }
    }

    /**
     * Infers the keyboard state from the height of the visible window frame. Skips passes only
     * when a configuration change is pending and listening has stopped.
     */
    @Override
    public void onGlobalLayout() {

        if (configChanged && !listening) {
            return;
        }

        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int currentHeight = visibleFrame.height();

        if (0 != lastWindowHeight) {
            // A shrink of more than 100 pixels counts as the keyboard opening. For example, a
            // change from 1920 to 1200 is a shrink, while a change from 1920 to 1860 is ignored.
            if (lastWindowHeight > currentHeight + 100) {
                imeShow = true;
                SettingsEditor settings = EditorHelper.openEditor("danmaku_soft_show");
                settings.putString("type", "soft_show");
                settings.apply();
                Logger.log(tag, "onGlobalLayout show imeShow = " + imeShow);
                decorView.getHeight();
                int bottom = visibleFrame.bottom;
            } else {
                // A growth of more than 100 pixels counts as the keyboard closing. Danmaku and
                // listener callbacks resume only if the player state saved in onClick was 3.
                if (lastWindowHeight + 100 < currentHeight) {
                    imeShow = false;
                    Logger.log(tag, "onGlobalLayout hide imeShow = " + imeShow);
                    InputMethodUtils.hideSoftInput(context, inputEditText);
                    if (previousPlayerState == 3) {
                        if (listener != null) {
                            listener.resumeDanmaku();
                        }
                        onResume();
                        if (listener != null) {
                            listener.onImeHidden();
                        }
                    }
                    previousPlayerState = 0;

                    // After 200 ms the input row is removed and fullscreen is restored. On KitKat
                    // and later, the status bar mode is also set unless immersive mode was
                    // requested.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Logger.log(tag, "onGlobalLayout hide postDelayed imeShow = " + imeShow);

                            inputView.setVisibility(View.GONE);

                            setFullscreen(true);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (!immersive) {
                                    SystemUiUtils.setStatusBarMode((Activity) context, 8);
                                }
                            }
                        }
                    }, 200);
                }
            }
        }

        // Stored on every pass, so each comparison is against the previous layout's height.
        lastWindowHeight = currentHeight;
    }

    /**
     * Returns early on null data, empty items or a missing danmaku view. Otherwise each item
     * becomes a cue, and all cues are added in one batch.
     */
    public void setData(DanmakuData data) {

        Logger.log(tag, "setData");

        if (data == null) {
            return;
        }

        if (data.items == null || data.items.isEmpty()) {
            return;
        }

        if (danmakuView == null) {
            return;
        }

        List<Cue> items = new ArrayList<Cue>();

        Iterator<Map.Entry<String, DanmakuItem>> iter = data.items.entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry<String, DanmakuItem> en = iter.next();
            DanmakuItem v = en.getValue();

            int mode = v.mode;
            // The mode chooses the text colour; mode 5 also chooses an icon and a background.
            int color = DanmakuStyles.getTextColor(mode);

            try {

                // Each item's text must parse as a long to become the cue id. An item that fails
                // to parse throws, is printed and is skipped, while the rest are still added.
                long id = Long.valueOf(v.text);

                // Mode 5 items become 60 by 60 icon cues with a background, padding, no outline
                // and a minimum width of 100. All other modes become plain cues.
                if (mode == 5) {
                    int iconRes = DanmakuStyles.getIconRes(mode);
                    int identityBgRes = DanmakuStyles.getBackgroundRes(mode);
                    Cue item = DanmakuItemFactory.createIconCue(id, iconRes, 60.0f, 60.0f, v.author, v.timeMs, color, 18.0f);
                    item.setBackgroundRes(identityBgRes);
                    item.setIconOffset(0.0f, 0.0f);
                    item.setPadding(5.0f, 4.0f, 4.0f, 4.0f);
                    item.setOutline(false);
                    item.setHasBackground(true);
                    item.setMinWidth(100.0f);
                    items.add(item);
                } else {
                    Cue item = DanmakuItemFactory.createCue(id, v.author, v.timeMs, color, 18.0f);
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        danmakuView.addDanmakus(items);

        // Syncs the view to the current playback position after adding, so the new cues line up
        // with the video.
        danmakuView.syncTime(playerCore.getCurrentPosition());
    }
}
