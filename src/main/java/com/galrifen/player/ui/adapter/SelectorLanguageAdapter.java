/*
 * Shows a single-choice list of languages, each row with its label and a checked or unchecked icon
 * taken from its enabled flag. A tap on a row rewrites enabled across the whole list, redraws
 * every row and hands the tapped entry to the listener, if one is set. The list lives in a static
 * field, so every instance reads and writes the same entries.
 */
package com.galrifen.player.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.vmplayer.R;

import app.adapter.callback.OnLanguageSelectedListener;
import app.state.StatusHolder;

import java.util.List;

public class SelectorLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by all instances: each constructor call replaces it for every adapter, including ones
     * already attached.
     */
    public static List<StatusHolder> languages;

    public OnLanguageSelectedListener listener;


    public SelectorLanguageAdapter(List<StatusHolder> languages) {
        SelectorLanguageAdapter.languages = languages;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return languages == null ? 0 : languages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_language, parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType always returns 0, so this check always passes; the bounds check guards
        // positions that no longer exist in the shared list.
        if (getItemViewType(position) == 0) {
            if (languages != null && languages.size() > position && !languages.isEmpty() && position >= 0) {
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
                StatusHolder language = languages.get(position);
                languageViewHolder.textView.setText(language.label);

                // The icon reflects only enabled, and the text is reset from label on every bind.
                if (language.enabled)
                    languageViewHolder.checkIcon.setImageResource(R.drawable.ic_lan_dialog_selector);
                else
                    languageViewHolder.checkIcon.setImageResource(R.drawable.ic_lan_dialog_unselector);
            }
        }
    }

    public void setListener(OnLanguageSelectedListener listener){
        this.listener = listener;
    }


    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView checkIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.text_selecotr_lan);
            checkIcon = (ImageView) itemView.findViewById(R.id.ic_lan_check);

            // Click flow: check the position against the shared list, set enabled for all entries,
            // redraw, then notify the listener.
            itemView.setOnClickListener(view -> {
                int adapterPosition = getAdapterPosition();
                if (SelectorLanguageAdapter.getLanguages() != null && SelectorLanguageAdapter.getLanguages().size() > adapterPosition && !SelectorLanguageAdapter.getLanguages().isEmpty() && adapterPosition >= 0) {
                    StatusHolder language = (StatusHolder) SelectorLanguageAdapter.getLanguages().get(adapterPosition);

                    // The listener gets the entry at the tapped position, while enabled is set by
                    // comparing code with that position, so the two match only when each entry's
                    // code equals its index. Example: with codes 0, 1, 2 in that order, tapping
                    // row 1 enables and reports the same entry.
                    int length = SelectorLanguageAdapter.getLanguages().size();
                    // mark only the entry whose code matches the clicked position
                    for (int i = 0; i < length; i++) {
                        StatusHolder current = (StatusHolder) SelectorLanguageAdapter.getLanguages().get(i);
                        if (current.code == adapterPosition) {
                            current.enabled = true;
                        } else {
                            current.enabled = false;
                        }
                    }
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemSelected(language);
                    }

                }
            });

        }
    }


    /**
     * Raw-typed static accessor used by the holder's click handler, which casts each element to
     * StatusHolder.
     */
    public static List getLanguages() {
        return languages;
    }

    public static OnLanguageSelectedListener getListener(SelectorLanguageAdapter adapter) {
        return adapter.listener;
    }

}
