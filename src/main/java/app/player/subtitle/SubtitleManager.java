/*
 * Drives on-screen subtitles for several languages at once: for each shown track it adds a
 * TextView tagged with the track's key and pairs a SubtitleThread with a SubtitleHandler under
 * that key. A thread calls sendSubtitle, which posts message 16. The handler then shows the text
 * and, after the cue's duration, posts message 17, which wakes the thread for its next cue. The
 * selections map, shared with threads and the dialog, decides which keys may show text. loadTrack,
 * seek and dialog choices tear these per-key entries down and rebuild them.
 */
package app.player.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer.ext.feature.R;

import app.player.controller.PlayerControlCallback;
import subtitle.parse.Cue;
import subtitle.parse.ParsedDocument;
import subtitle.parse.SubtitleDocument;
import subtitle.parse.SubtitleTag;
import subtitle.style.SubtitleCustomization;
import player.control.util.PrefStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 字幕
 */

public class SubtitleManager implements SubtitlePlayer, SubtitleDialog.OnSubtitleSelectedListener {
    public SubtitlePlayer player;
    public LinearLayout container;
    public LayoutInflater inflater;
    public ParsedDocument document;
    public Context context;
    public SubtitleCustomization style;
    /**
     * Per-key on/off state that survives releaseAll; once a key maps to false, its thread stops
     * and showText skips it.
     */
    public HashMap<String, Boolean> selections = new HashMap<String, Boolean>();
    /**
     * Insertion-ordered maps keyed by tag value; a key's thread and handler are added together
     * with a TextView tagged with that key.
     */
    public LinkedHashMap<String, SubtitleThread> threads = new LinkedHashMap();
    public LinkedHashMap<String, SubtitleHandler> handlers = new LinkedHashMap();
    public PlayerControlCallback settings;
    /**
     * Position from the last seek, given to threads as their offset when resumeThreads starts
     * them.
     */
    public long lastPosition = 0;

    /**
     * Holds the manager weakly, so queued messages do not keep it alive; it runs on the looper of
     * the thread that creates it, which is where the views get touched.
     */
    public static class SubtitleHandler extends Handler {
        public WeakReference<SubtitleManager> outerRef;

        public SubtitleHandler(SubtitleManager outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            SubtitleManager manager = outerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                // show the text of a cue
                case 16:
                    if (manager.container != null) {
                        manager.showText(msg, manager.container);
                    }
                    break;
                // the cue has ended, let its thread go on
                case 17:
                    manager.refreshThread(msg);
                    break;
            }
        }
    }

    public SubtitleManager(Context context, SubtitlePlayer player, LinearLayout container, PlayerControlCallback callback) {
        this.context = context;
        this.player = player;
        this.container = container;
        inflater = LayoutInflater.from(this.context);
        settings = callback;
    }

    /**
     * Starts one language chosen in the dialog. It needs playback running, a loaded document and
     * cues for that key, and unlike addActiveSubtitles it starts the thread at once.
     */
    public final void startSubtitle(String lang) {
        if (!isPlaying()) {
            return;
        }

        if (document == null || container == null) {
            return;
        }

        HashMap<String, List<Cue>> cuesByKey = document.getCuesByKey();
        if (cuesByKey == null || cuesByKey.isEmpty()) {
            return;
        }

        List<Cue> cues = cuesByKey.get(lang);
        if (cues == null || cues.isEmpty()) {
            return;
        }

        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }

        TextView view = (TextView) inflater.inflate(R.layout.player_subtitle_tv_layout, null);
        view.setTag(lang);
        container.addView(view);
        SubtitleHandler handler = new SubtitleHandler(this);
        handlers.put(lang, handler);
        SubtitleThread thread = new SubtitleThread(cues, this, selections, lang);
        threads.put(lang, thread);
        if (!thread.isAlive()) {
            try {
                thread.start();
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }
        thread.resumeRendering();
    }

    /**
     * Drops pending show (16) and wake (17) messages for every key but keeps the handlers; a
     * thread waiting for its wake stays blocked until something notifies it.
     */
    public final void clearHandlers() {
        if (handlers != null && !handlers.isEmpty()) {
            Iterator caches = handlers.keySet().iterator();
            while (caches.hasNext()) {
                String key = (String) caches.next();
                SubtitleHandler handler = handlers.get(key);
                if (handler != null) {
                    handler.removeMessages(16);
                    handler.removeMessages(17);
                }
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getPosition() {
        return player != null ? player.getPosition() : 0L;
    }

    @Override
    public SubtitleDocument getSubtitleSource() {
        return player != null ? player.getSubtitleSource() : null;
    }

    /**
     * Rebuilds the display after releaseAll: it takes the player's current source as the document,
     * copies each remembered on/off state back onto its tag, then recreates and resumes threads
     * for the visible tags. The cast fails for a source that is not a ParsedDocument.
     */
    public final void restoreSelections() {
        if (!isPlaying()) {
            return;
        }
        SubtitleDocument source = getSubtitleSource();

        if (source == null) {
            return;
        }

        document = (ParsedDocument) source;
        List<SubtitleTag> subtitles = document.getTags();

        if (subtitles == null || subtitles.isEmpty()) {
            return;
        }

        for (int i = 0; i < subtitles.size(); ++i) {
            SubtitleTag tag = subtitles.get(i);
            if (tag != null) {
                String lang = tag.getValue();
                // A tag with no remembered state keeps the flag it already has.
                if (selections.containsKey(lang)) {
                    Boolean val = selections.get(lang);
                    if (val != null) {
                        tag.setVisible(val.booleanValue());
                    }
                }
            }
        }

        addActiveSubtitles();
        resumeThreads();
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0L;
    }

    /**
     * Stops every thread, cancels queued messages, forgets all handlers and views, and drops the
     * document; selections survive, so restoreSelections can rebuild the same choice.
     */
    public void releaseAll() {
        if (threads != null && !threads.isEmpty()) {
            Iterator iterator = threads.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                SubtitleThread thread = threads.get(key);
                if (thread != null) {
                    thread.halt();
                }
            }
            threads.clear();
        }

        // Must run before handlers.clear(), since it reaches the messages through the handler map.
        clearHandlers();

        if (handlers != null) {
            handlers.clear();
        }

        if (container != null) {
            container.removeAllViews();
        }

        document = null;
    }

    /**
     * For each visible tag whose key is non-empty and has cues, creates a tagged TextView, a
     * thread and a handler, but starts nothing; resumeThreads does that.
     */
    public void addActiveSubtitles() {
        if (context == null || document == null || container == null) {
            return;
        }

        List<SubtitleTag> tags = document.getTags();
        if (tags == null || tags.isEmpty()) {
            return;
        }

        HashMap<String, List<Cue>> cuesByKey = document.getCuesByKey();
        if (cuesByKey == null || cuesByKey.isEmpty()) {
            return;
        }

        for (int i = 0; i < tags.size(); ++i) {
            SubtitleTag tag = tags.get(i);
            String key = tag.getValue();
            if (!TextUtils.isEmpty(key)) {
                if (tag.isVisible()) {
                    List<Cue> cues = cuesByKey.get(key);
                    if (cues != null && !cues.isEmpty()) {
                        if (inflater == null) {
                            inflater = LayoutInflater.from(this.context);
                        }

                        TextView view = (TextView) inflater.inflate(R.layout.player_subtitle_tv_layout, null);
                        // Unit 2 is scaled pixels (TypedValue.COMPLEX_UNIT_SP), so text begins at
                        // 20sp until a style is applied.
                        view.setTextSize(2, 20.0F);
                        view.setTag(key);
                        container.addView(view);
                        SubtitleThread thread = new SubtitleThread(cues, this, selections, key);
                        threads.put(key, thread);
                        SubtitleHandler handler = new SubtitleHandler(this);
                        handlers.put(key, handler);
                    }
                }
            }
        }
    }

    /**
     * Messages are cleared first, so no pending wake lets a thread run on; state 1 then parks each
     * thread at the top of its loop.
     */
    public void pauseThreads() {
        clearHandlers();
        if (threads != null && !threads.isEmpty()) {
            Iterator iterator = threads.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                SubtitleThread thread = threads.get(key);
                if (thread != null) {
                    thread.pause();
                }
            }
        }
    }

    public void resumeThreads() {
        // Clearing first stops stale show or wake messages from firing after the threads resume.
        clearHandlers();
        if (threads != null && !threads.isEmpty()) {
            Iterator iterator = threads.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                SubtitleThread thread = threads.get(key);
                if (thread != null) {
                    // Only threads not yet started take the offset; a finished thread cannot be
                    // started again, so start throws, the error is printed and resumeRendering
                    // still runs.
                    if (!thread.isAlive()) {
                        try {
                            thread.start();
                            thread.setOffset(lastPosition);
                        } catch (IllegalThreadStateException e) {
                            e.printStackTrace();
                        }
                    }

                    thread.resumeRendering();
                }
            }
        }
    }

    /**
     * Resets everything, marks every tag visible and records that in selections, then builds and
     * starts threads only if playback is running. With a null source the document, just nulled by
     * releaseAll, stays null and the method returns.
     */
    public void loadTrack(SubtitleDocument source) {
        releaseAll();
        if (source != null) {
            document = (ParsedDocument) source;
        }

        if (document == null) {
            return;
        }

        List<SubtitleTag> tags = document.getTags();

        if (tags == null) {
            return;
        }

        for (int i = 0; i < tags.size(); ++i) {
            SubtitleTag tag = tags.get(i);
            tag.setVisible(true);
            selections.put(tag.getValue(), tag.isVisible());
        }

        if (isPlaying()) {
            addActiveSubtitles();
            resumeThreads();
        }
    }

    /**
     * Turns one language off by halting its thread, cancelling its messages, dropping its handler
     * and removing its TextView.
     */
    public void removeSubtitle(String language) {
        if (threads != null && !threads.isEmpty()) {
            if (threads.containsKey(language)) {
                SubtitleThread thread = threads.get(language);
                if (thread != null) {
                    thread.halt();
                }
            }
            threads.remove(language);
        }

        // Must come before handlers.remove, because cancelMessages finds the handler through the
        // map.
        cancelMessages(language);
        if (handlers != null) {
            handlers.remove(language);
        }

        if (container != null) {
            View view = container.findViewWithTag(language);
            if (view instanceof TextView) {
                container.removeView(view);
            }
        }


    }

    /**
     * A seek rebuilds everything: threads are released, the new position is kept for the offset,
     * and restoreSelections recreates the threads from the player's source.
     */
    public void seek(long from, long to, long position) {
        releaseAll();
        lastPosition = position;
        restoreSelections();
    }

    public final void cancelMessages(String language) {
        if (handlers != null && !handlers.isEmpty() && handlers.containsKey(language)) {
            SubtitleHandler handler = handlers.get(language);
            if (handler != null) {
                handler.removeMessages(16);
                handler.removeMessages(17);
            }
        }

    }

    /**
     * A full reset that also forgets every on/off choice, so a later restore leaves tags with
     * their own flags.
     */
    public void clearSelections() {
        releaseAll();
        if (selections != null) {
            selections.clear();
        }
    }

    /**
     * Called from a subtitle thread; posting to the handler moves the display onto its looper.
     * Pending messages for the key are cancelled first, so a new cue replaces any outstanding show
     * or wake.
     */
    @Override
    public void sendSubtitle(String key, long delay, String text) {
        if (handlers != null && !handlers.isEmpty()) {
            SubtitleHandler handler = handlers.get(key);
            if (handler != null) {
                cancelMessages(key);
                Message msg = handler.obtainMessage();
                msg.what = 16;
                Bundle args = new Bundle();
                args.putString("lang", key);
                args.putString("text", text);
                args.putLong("dur", delay);
                msg.setData(args);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Shows the cue only while its key is still selected, then queues the wake (17) after the
     * cue's duration, e.g. 3000 ms. For a deselected key no wake is queued.
     */
    public void showText(Message msg, LinearLayout container) {
        Bundle args = msg.getData();
        final String key = args.getString("lang");
        String text = args.getString("text");
        long delay = args.getLong("dur");
        if (!TextUtils.isEmpty(key)) {
            if (selections.containsKey(key) && selections.get(key).booleanValue()) {
                if (container != null) {
                    View view = container.findViewWithTag(key);
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        tv.setText(text);
                        applyStyle(tv);
                    }
                }

                if (handlers != null && !handlers.isEmpty()) {
                    SubtitleHandler handler = handlers.get(key);
                    if (handler == null) {
                        return;
                    }

                    Message message = handler.obtainMessage(17);
                    Bundle data = new Bundle();
                    data.putString("lang", key);
                    message.setData(data);
                    handler.sendMessageDelayed(message, delay);
                }
            }
        }
    }

    /**
     * Applies the size in scaled pixels (unit 2) and the color; with no style set, the view keeps
     * its look.
     */
    public final void applyStyle(TextView view) {
        if (style != null) {
            view.setTextSize(2, style.getTextSize());
            view.setTextColor(style.getColor());
        }

    }

    /**
     * Handles the wake message: lets the key's thread leave its wait for the next cue, but only
     * while the key is still selected.
     */
    public void refreshThread(Message msg) {
        Bundle args = msg.getData();
        String key = args.getString("lang");
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (selections.containsKey(key)
                && selections.get(key).booleanValue()) {
            if (!TextUtils.isEmpty(key)) {
                if (threads != null) {
                    SubtitleThread thread = threads.get(key);
                    if (thread != null) {
                        thread.wakeUp();
                    }
                }

            }
        }
    }

    /**
     * Opens the track dialog on the document's tags, sharing the selections map and this manager
     * as listener.
     */
    public void showDialog() {
        if (document == null) {
            return;
        }

        List<SubtitleTag> tags = document.getTags();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        new SubtitleDialog(context,
                document.getTags(),
                selections,
                this,
                settings).show();
    }

    /**
     * Dialog callback: selecting starts that language at once, and deselecting tears it down.
     */
    @Override
    public void onSubtitleSelected(int selectedPosition, String selectedName, boolean isSelected) {
        if (TextUtils.isEmpty(selectedName)) {
            return;
        }

        if (isSelected) {
            startSubtitle(selectedName);
        } else {
            removeSubtitle(selectedName);
        }
    }

    /**
     * Reaches existing threads only; the offset is added to each cue start, so 2000 moves a cue at
     * 10000 ms to 12000 ms.
     */
    public void setTimeOffset(long delayMs) {
        if (threads != null && !threads.isEmpty()) {
            Iterator iterator = threads.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                SubtitleThread thread = threads.get(key);
                if (thread != null) {
                    thread.setOffset(delayMs);
                }
            }
        }

    }

    /**
     * Keeps the style for later cues and persists its size and color when a container exists. It
     * restyles the container's player_ui_subtitle view if present; the per-key views pick up the
     * style as each cue is shown.
     */
    public void setStyle(SubtitleCustomization style) {
        this.style = style;
        if (container != null) {
            PrefStore.putInt("key_subtitle_text_size", style.getTextSize());
            PrefStore.putInt("key_subtitle_text_color", style.getColor());
            TextView view = (TextView) container.findViewById(R.id.player_ui_subtitle);
            if (view != null) {
                applyStyle(view);
            }
        }
    }
}
