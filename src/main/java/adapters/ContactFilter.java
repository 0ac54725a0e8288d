/*
 * Narrows ContactAdapter's contacts to those matching a query and installs the result as the
 * adapter's filteredItems. performFiltering builds the match list from allItems off the UI thread;
 * publishResults then assigns it and refreshes every row.
 */
package adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ContactFilter extends Filter {
    public final ContactAdapter contactAdapter;

    public ContactFilter(ContactAdapter contactAdapter) {
        this.contactAdapter = contactAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        // A non-empty query needs every ContactItem to have non-null name and phone, since both
        // are read below.
        String charString = constraint.toString();
        // Runs on the filter thread: the adapter's list is only replaced in publishResults.
        List<ContactItem> filteredItems;
        if (charString.isEmpty()) {
            // An empty query publishes allItems itself, not a copy.
            filteredItems = contactAdapter.allItems;
        } else {

            ArrayList<ContactItem> filteredList = new ArrayList<ContactItem>();

            for (ContactItem contactItem : contactAdapter.allItems) {
                // The name test ignores case, while the phone test uses the raw query with case
                // intact. With query "Ann", name "Joanna" matches through "ann"; with "555", phone
                // "0555123" matches.
                if (contactItem.name.toLowerCase().contains(charString.toLowerCase()) || contactItem.phone.contains(constraint)) {
                    filteredList.add(contactItem);
                }
            }

            filteredItems = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredItems;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Casting to ArrayList fails if allItems is some other List type.
        contactAdapter.filteredItems = (ArrayList<ContactItem>) results.values;
        // Every row is rebound because the match list can differ anywhere from the old one.
        contactAdapter.notifyDataSetChanged();
    }
}
