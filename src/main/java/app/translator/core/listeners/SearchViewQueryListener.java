package app.translator.core.listeners;

import androidx.appcompat.widget.SearchView;

import adapters.ContactAdapter;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

/**
 * Filters the language list as the search text changes or is submitted.
 */
public class SearchViewQueryListener implements SearchView.OnQueryTextListener {

    public TranslatorActivity activity;
    public ContactAdapter adapter;

    public SearchViewQueryListener(TranslatorActivity activity, ContactAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        adapter.getFilter().filter(query);
        return false;
    }
}
