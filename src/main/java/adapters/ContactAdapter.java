/*
 * Shows a list of ContactItem rows in a RecyclerView, each with name, phone and a thumbnail read
 * from the app's assets, and lets the user filter and pick one. filteredItems is the list on
 * screen: the constructor starts it as the very same List object as allItems, and ContactFilter
 * later swaps it for a match list. onBindViewHolder and each row's click handler both index into
 * filteredItems, so what is displayed and what a click reports always come from the same list. A
 * click hands the picked item to the ContactClickListener.
 */
package adapters;

import shared.common.util.helpers.AppUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavel.voicetranslation.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements Filterable {

    /**
     * Every contact the adapter was given; ContactFilter reads it to build matches and never
     * changes it.
     */
    public List<ContactItem> allItems;
    public Context context;
    /**
     * The list being displayed; getItemCount, binding and clicks all read it.
     */
    public List<ContactItem> filteredItems;
    public ContactClickListener listener;

    public ContactAdapter(Context context, List<ContactItem> list, ContactClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.allItems = list;
        filteredItems = list;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new ContactFilter bound to this adapter on each call; the filter writes its result
        // back into filteredItems.
        return new ContactFilter(this);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout params but not attached (false), since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.user_row_item, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int i) {
        // i indexes filteredItems, not allItems, so after a filter row 0 is the first match.
        final ContactItem contactItem = filteredItems.get(i);

        holder.nameView.setText(contactItem.name);
        holder.phoneView.setText(contactItem.phone);
        // thumbnailPath is a path inside the app's assets.
        try {
            String thumbnailPath = contactItem.thumbnailPath;
            if (thumbnailPath != null && !thumbnailPath.isEmpty()) {
                // Opens the asset and decodes it into a Drawable; a bad path throws IOException
                // and lands in the catch below.
                InputStream inputStream = context.getAssets().open(thumbnailPath);
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                holder.thumbnailView.setImageDrawable(drawable);
                // The stream is closed only after the drawable has been decoded and set.
                inputStream.close();
            } else {
                // A missing or empty path falls back to the arrow drawable.
                holder.thumbnailView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        } catch (IOException e) {
            // An unreadable asset clears the image a recycled row may still show.
            holder.thumbnailView.setImageDrawable(null);
        }
    }

    public interface ContactClickListener {
        void onLanguageSelected(ContactItem contactItem);
    }

    /**
     * Non-static inner class so its click handler can reach the adapter's listener and current
     * filteredItems.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView nameView;
        public TextView phoneView;

        public ContactViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.name);
            phoneView = (TextView) view.findViewById(R.id.phone);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
            view.setOnClickListener(v -> {
                AppUtils.onActionPerformed();
                // Clicks resolve through the current filteredItems by live position, so they
                // follow the filtered list; a row with no position (being changed) is ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onLanguageSelected(filteredItems.get(getAdapterPosition()));
                }
            });
        }
    }
}
