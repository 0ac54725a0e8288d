/*
 * Lists translation history entries (ConnectionParams) in rows that expand one at a time, with
 * actions to favourite, share, copy, speak and delete each entry. filteredItems is what the
 * RecyclerView shows; the constructor copies allItems into it, the filter replaces it, and delete
 * removes from it. selectedPosition (set by ExpandClickListener) decides which index is expanded
 * during binding, and expandedPosition records the last expanded row bound so the next click can
 * collapse it. Favourite state lives in the database opened as "Favourites.db", deletions check
 * "History.db", and text clicks, deletions and speech requests go out through ItemActionListener.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.database.FavouritesDatabase;
import app.model.params.ConnectionParams;

import shared.common.util.helpers.AppUtils;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class which holds the list items inside it ready to be pushed to the list.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements Filterable {

    HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
    /**
     * Index in filteredItems of the row to show expanded; -1 means none.
     */
    public int selectedPosition = -1;
    /**
     * Written during binding whenever an expanded row is bound, so ExpandClickListener can refresh
     * it later.
     */
    public int expandedPosition = -1;
    public Context context; // hold reference to the context.
    public ArrayList<ConnectionParams> allItems;
    /**
     * A copy of allItems, or of the part that matches the last filter.
     */
    public ArrayList<ConnectionParams> filteredItems; // used to construct the filtered list for display
    public ItemActionListener listener;

    // Constructor for HistoryAdapter takes the entry list and the action listener as arguments
    public HistoryAdapter(Context context, ArrayList<ConnectionParams> entryList, ItemActionListener listener) {
        this.context = context;
        // allItems keeps the caller's list; only filteredItems is this adapter's own copy.
        allItems = entryList;
        this.listener = listener;
        filteredItems = new ArrayList<>();
        // Because filteredItems is a separate list, removing a row in the delete handler leaves
        // allItems unchanged.
        filteredItems.addAll(allItems);
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item2, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder historyViewHolder, final int i) {

        final ConnectionParams entryItem = filteredItems.get(i);
        Log.e("holder", "pos =" + historyViewHolder.getAdapterPosition());
        // Expansion is chosen by index, not by entry, so it follows whatever item sits at
        // selectedPosition.
        boolean expanded = i == selectedPosition;
        historyViewHolder.secondLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        historyViewHolder.sourceLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        historyViewHolder.sourceLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // The small star is hidden while expanded, where expandedFavouriteButton shows the same
        // state instead.
        historyViewHolder.favouriteButton.setVisibility(expanded ? View.GONE : View.VISIBLE);
        historyViewHolder.expandIcon.setImageResource(expanded ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
        historyViewHolder.itemView.setActivated(expanded);
        if (expanded) {
            expandedPosition = i;
        }
        // A fresh listener on every bind captures the current index and expanded state, so
        // positions stay right after rows shift.
        historyViewHolder.itemView.setOnClickListener(new ExpandClickListener(this, expanded, i));

        // Opened on every bind and closed once the stars are set.
        final FavouritesDatabase db = new FavouritesDatabase(context, "Favourites.db");

        // Each button is starred when the entry is already a favourite; the unstarred icon is ic_a
        // for the expanded button and ic_b for the collapsed one.
        if (db.exists(entryItem)) {
            historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_yelloow_star);
        } else {
            historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_a);
        }

        if (db.exists(entryItem)) {
            historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_yelloow_star);
        } else {
            historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_b);
        }
        db.close();

        // The entry's text and translation fill the two text fields, its source and target
        // language names the two language labels.
        historyViewHolder.sourceText.setText(entryItem.text);
        historyViewHolder.translatedText.setText(entryItem.translation);
        historyViewHolder.languagesText.setText(entryItem.sourceLanguageName);
        historyViewHolder.secondLanguagesText.setText(entryItem.targetLanguageName);

        // sourceFlag and targetFlag supply the source and target flag images.
        AppUtils.loadImage(entryItem.sourceFlag, historyViewHolder.sourceFlagView, context);
        AppUtils.loadImage(entryItem.targetFlag, historyViewHolder.targetFlagView, context);

        // Listeners are reset on each bind because holders are recycled; each lambda captures this
        // bind's entryItem.
        historyViewHolder.sourceText.setOnClickListener(v -> listener.onTextClick(historyViewHolder.sourceText.getText().toString()));
        historyViewHolder.favouriteButton.setOnClickListener(v -> toggleFavourite(entryItem, historyViewHolder, v));
        historyViewHolder.expandedFavouriteButton.setOnClickListener(v -> toggleFavouriteAlt(entryItem, historyViewHolder, v));
        historyViewHolder.speakButton.setOnClickListener(v -> speakText(historyViewHolder, entryItem, v));
        // Shares source language name, source text, target language name and translation, each
        // pair split by two line separators. With "\n" as the separator this gives
        // "English\n\nhello\n\nFrench\n\nbonjour". The text is read from the row's TextViews, not
        // from entryItem.
        historyViewHolder.shareButton.setOnClickListener(v -> {
            String lang = historyViewHolder.languagesText.getText().toString();
            String newline = System.getProperty("line.separator");
            newline += System.getProperty("line.separator");
            String original = historyViewHolder.sourceText.getText().toString();
            String newline2 = System.getProperty("line.separator");
            newline2 += System.getProperty("line.separator");
            String secondlanguage = historyViewHolder.secondLanguagesText.getText().toString();
            String newline3 = System.getProperty("line.separator");
            newline3 += System.getProperty("line.separator");
            String translation = historyViewHolder.translatedText.getText().toString();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            String language = lang + newline + original + newline2 + secondlanguage + newline3 + translation;
            shareIntent.putExtra(Intent.EXTRA_TEXT, language);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using)));
        });
        historyViewHolder.deleteButton.setOnClickListener(v -> {
            // Removes the row only if the entry is found in "History.db"; otherwise nothing
            // changes except the action callback.
            final FavouritesDatabase db1 = new FavouritesDatabase(context, "History.db");
            if (db1.exists(entryItem)) {
                // Reads the position at click time, since the bound index may be stale after
                // earlier removals.
                int pos = historyViewHolder.getAdapterPosition();
                filteredItems.remove(pos);
                notifyItemRemoved(pos);
                // Rebinds every row from pos on so their captured indices and ExpandClickListener
                // positions shift down by one.
                notifyItemRangeChanged(pos, filteredItems.size());
                db1.delete(entryItem);
                // Only filteredItems changed here, so the listener gets the old position and the
                // entry to update its own lists.
                listener.onItemDeleted(pos,entryItem);
            }
            db1.close();

            AppUtils.onActionPerformed();
        });
        // Puts the same four-part text as the share button on the clipboard; the toast is shown
        // before the clip is set.
        historyViewHolder.copyButton.setOnClickListener(v -> {
            String lang = historyViewHolder.languagesText.getText().toString();
            String newline = System.getProperty("line.separator");
            newline += System.getProperty("line.separator");
            String original = historyViewHolder.sourceText.getText().toString();
            String newline2 = System.getProperty("line.separator");
            newline2 += System.getProperty("line.separator");
            String secondlanguage = historyViewHolder.secondLanguagesText.getText().toString();
            String newline3 = System.getProperty("line.separator");
            newline3 += System.getProperty("line.separator");
            String translation = historyViewHolder.translatedText.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String language = lang + newline + original + newline2 + secondlanguage + newline3 + translation;
            ClipData clip = ClipData.newPlainText("label", language);
            Toast.makeText(context, "Copy to clipboard", Toast.LENGTH_SHORT).show();
            clipboard.setPrimaryClip(clip);
            AppUtils.onActionPerformed();
        });

    }

    /**
     * Adds the entry to favourites if it is absent, or deletes it if present, then swaps
     * favouriteButton's icon. An empty text does neither, but still closes the database and
     * reports the action. Both branches below insert or delete in the same way;
     * expandedFavouriteButton only catches up on the next bind.
     */
    public void toggleFavourite(ConnectionParams entryItem, HistoryViewHolder historyViewHolder, View v) {
        String sourceText = entryItem.text;
        final FavouritesDatabase db = new FavouritesDatabase(context, "Favourites.db");


        // Throws if text is null.
        if (!sourceText.equals("")) {
            if (sourceText.contains("'")) {
                sourceText.replaceAll("'", " ");
                if (!db.exists(entryItem)) {
                    String translation = entryItem.translation;
                    String sourceFlag = entryItem.sourceFlag;
                    String targetFlag = entryItem.targetFlag;
                    String sourceLanguageName = entryItem.sourceLanguageName;
                    String targetLanguageName = entryItem.targetLanguageName;
                    String sourceLanguageCode = entryItem.sourceLanguageCode;
                    String targetLanguageCode = entryItem.targetLanguageCode;
                    // Builds a new record from the entry's fields in constructor order, with the
                    // source text from sourceText.
                    db.insert(new ConnectionParams(sourceText, translation, sourceFlag, targetFlag, sourceLanguageName, targetLanguageName, sourceLanguageCode,
                            targetLanguageCode));

                    db.close();
                    historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_yelloow_star);

                } else {
                    db.delete(entryItem);
                    historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_b);
                }
            } else {

                if (!db.exists(entryItem)) {
                    String translation = entryItem.translation;
                    String sourceFlag = entryItem.sourceFlag;
                    String targetFlag = entryItem.targetFlag;
                    String sourceLanguageName = entryItem.sourceLanguageName;
                    String targetLanguageName = entryItem.targetLanguageName;
                    String sourceLanguageCode = entryItem.sourceLanguageCode;
                    String targetLanguageCode = entryItem.targetLanguageCode;
                    db.insert(new ConnectionParams(sourceText, translation, sourceFlag, targetFlag, sourceLanguageName, targetLanguageName, sourceLanguageCode,
                            targetLanguageCode));

                    db.close();
                    historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_yelloow_star);
                } else {
                    db.delete(entryItem);
                    historyViewHolder.favouriteButton.setImageResource(R.drawable.ic_b);
                }

            }
        }
        db.close();
        AppUtils.onActionPerformed();
    }

    /**
     * Same as toggleFavourite but updates expandedFavouriteButton, whose unstarred icon is ic_a instead of
     * ic_b.
     */
    public void toggleFavouriteAlt(ConnectionParams entryItem, HistoryViewHolder historyViewHolder, View v
    ) {
        String sourceText = entryItem.text;
        final FavouritesDatabase db = new FavouritesDatabase(context, "Favourites.db");


        if (!sourceText.equals("")) {
            if (sourceText.contains("'")) {
                sourceText.replaceAll("'", " ");
                if (!db.exists(entryItem)) {
                    String translation = entryItem.translation;
                    String sourceFlag = entryItem.sourceFlag;
                    String targetFlag = entryItem.targetFlag;
                    String sourceLanguageName = entryItem.sourceLanguageName;
                    String targetLanguageName = entryItem.targetLanguageName;
                    String sourceLanguageCode = entryItem.sourceLanguageCode;
                    String targetLanguageCode = entryItem.targetLanguageCode;
                    db.insert(new ConnectionParams(sourceText, translation, sourceFlag, targetFlag, sourceLanguageName, targetLanguageName, sourceLanguageCode,
                            targetLanguageCode));

                    db.close();
                    historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_yelloow_star);

                } else {
                    db.delete(entryItem);
                    historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_a);
                }
            } else {

                if (!db.exists(entryItem)) {
                    String translation = entryItem.translation;
                    String sourceFlag = entryItem.sourceFlag;
                    String targetFlag = entryItem.targetFlag;
                    String sourceLanguageName = entryItem.sourceLanguageName;
                    String targetLanguageName = entryItem.targetLanguageName;
                    String sourceLanguageCode = entryItem.sourceLanguageCode;
                    String targetLanguageCode = entryItem.targetLanguageCode;
                    db.insert(new ConnectionParams(sourceText, translation, sourceFlag, targetFlag, sourceLanguageName, targetLanguageName, sourceLanguageCode,
                            targetLanguageCode));

                    db.close();
                    historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_yelloow_star);
                } else {
                    db.delete(entryItem);
                    historyViewHolder.expandedFavouriteButton.setImageResource(R.drawable.ic_a);
                }

            }
        }
        db.close();
        AppUtils.onActionPerformed();
    }


    /**
     * Passes targetLanguageCode as the language code to onSpeak together with the displayed
     * translation; an empty translation shows a toast instead.
     */
    public void speakText(HistoryViewHolder holder, ConnectionParams item, View v) {
        // Only a non-empty translation as displayed is spoken.
        if (holder.translatedText.getText().toString() != null) {
            if (!holder.translatedText.getText().toString().isEmpty()) {
                listener.onSpeak(item.targetLanguageCode, holder.translatedText.getText().toString());
            } else {
                Toast.makeText(context, "No Text Found!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter object is created on each call; its results replace filteredItems.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                ArrayList<ConnectionParams> FilteredList = new ArrayList<ConnectionParams>();

                // If there is nothing to filter on, let's add the whole list
                if (charSequence.equals("") || charSequence.toString().trim().length() == 0) {
                    // Publishes a copy of allItems, so a later delete never changes the list a
                    // filter thread may be reading.
                    results.values = new ArrayList<>(allItems);
                } else {
                    // We perform filtering operation
                    charSequence = charSequence.toString().toLowerCase();

                    for (ConnectionParams item : allItems) {
                        // A text shorter than the query cannot contain it, so it is skipped. With
                        // query "Hel", "Hello there" matches while "He" is skipped. Every item
                        // needs a non-null text here.
                        if (item.text.length() >= charSequence.length()) {
                            // Case-insensitive substring match on text only.
                            if (item.text.toLowerCase().contains(charSequence)) {
                                FilteredList.add(item);
                            }
                        }
                    }
                    results.values = FilteredList;
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // We set the filtered data as the list for the adapter
                if (filterResults.values != null) {
                    filteredItems = (ArrayList<ConnectionParams>) filterResults.values;
                    notifyDataSetChanged();
                }
            }

        };
    }

    /**
     * Callbacks to the screen hosting the list: the clicked source text, a deleted entry with its
     * former position in filteredItems, and a target language code with the text to speak.
     */
    public interface ItemActionListener {
        void onTextClick(String text);

        void onItemDeleted(int position, ConnectionParams entryItem);

        void onSpeak(String languageCode, String text);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Initialised before the constructor body runs, so the typefaces below are ready; the
         * application context must be an ApplicationController for the cast.
         */
        public ApplicationController appController = (ApplicationController) context.getApplicationContext();
        public TextView sourceText;
        public TextView translatedText;
        public TextView languagesText;
        public TextView secondLanguagesText;
        public ImageView sourceFlagView;
        public ImageView targetFlagView;
        public ImageView expandIcon;
        public LinearLayout sourceLayout;
        public LinearLayout secondLayout;
        public ImageView favouriteButton;
        public FloatingActionButton expandedFavouriteButton;
        public FloatingActionButton shareButton;
        public FloatingActionButton speakButton;
        public FloatingActionButton copyButton;
        public FloatingActionButton deleteButton;

        public HistoryViewHolder(View view) {
            super(view);


            favouriteButton = (ImageView) view.findViewById(R.id.fav_btn_1);
            sourceLayout = (LinearLayout) view.findViewById(R.id.src_layout);
            secondLayout = (LinearLayout) view.findViewById(R.id.li2);
            expandIcon = (ImageView) view.findViewById(R.id.slid_up);
            targetFlagView = (ImageView) view.findViewById(R.id.target_flag_iv);
            sourceFlagView = (ImageView) view.findViewById(R.id.src_flag_iv);
            shareButton = (FloatingActionButton) view.findViewById(R.id.share_btn);
            expandedFavouriteButton = (FloatingActionButton) view.findViewById(R.id.whatapp_btn);
            speakButton = (FloatingActionButton) view.findViewById(R.id.image_speak);
            copyButton = (FloatingActionButton) view.findViewById(R.id.copy_btn);
            deleteButton = (FloatingActionButton) view.findViewById(R.id.del_btn);
            sourceText = (TextView) view.findViewById(R.id.text);
            translatedText = (TextView) view.findViewById(R.id.translation);
            languagesText = (TextView) view.findViewById(R.id.languages);
            secondLanguagesText = (TextView) view.findViewById(R.id.secondlanguages);

            // Source and translated text use textTypeface, while the two language labels use
            // languageTypeface.
            sourceText.setTypeface(appController.textTypeface);
            translatedText.setTypeface(appController.textTypeface);
            languagesText.setTypeface(appController.languageTypeface);
            secondLanguagesText.setTypeface(appController.languageTypeface);
        }
    }


}
