package adapters;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Matches contacts by name case-insensitively or by phone exactly as typed.
 */
public class ContactFilter extends Filter {
    public final ContactAdapter contactAdapter;

    public ContactFilter(ContactAdapter contactAdapter) {
        this.contactAdapter = contactAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        String charString = constraint.toString();
        if (charString.isEmpty()) {
            // Sets the adapter field directly from the filter thread, ahead of publishResults.
            contactAdapter.filteredItems = contactAdapter.allItems;
        } else {

            ArrayList<ContactItem> filteredList = new ArrayList<ContactItem>();

            for (ContactItem contactItem : contactAdapter.allItems) {
                // Only the name is lower-cased; phone numbers are matched as typed.
                if (contactItem.name.toLowerCase().contains(charString.toLowerCase()) || contactItem.phone.contains(constraint)) {
                    filteredList.add(contactItem);
                }
            }

            contactAdapter.filteredItems = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = contactAdapter.filteredItems;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Assigns the same list the filtering step already set. Casting to ArrayList fails if
        // allItems is some other List type.
        contactAdapter.filteredItems = (ArrayList<ContactItem>) results.values;
        contactAdapter.notifyDataSetChanged();
    }
}
