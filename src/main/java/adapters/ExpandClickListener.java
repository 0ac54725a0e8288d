/*
 * Click handler for a HistoryAdapter row that expands it or, if already expanded, collapses it. It
 * works only through the adapter's selectedPosition and expandedPosition fields and relies on
 * rebinding to apply the change.
 */
package adapters;

import shared.common.util.helpers.AppUtils;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {

    public final HistoryAdapter adapter;
    /**
     * Whether the row was expanded when this listener was made at bind time.
     */
    public final boolean expanded;
    /**
     * The row's position at bind time; rebinding after inserts or deletes gives a fresh listener
     * with the new index.
     */
    public final int position;

    public ExpandClickListener(HistoryAdapter adapter, boolean expanded, int position) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Example: row 3 is expanded and row 5 is tapped, so selectedPosition becomes 5. Tapping
        // row 5 again sets it to -1, meaning no row is expanded.
        adapter.selectedPosition = expanded ? -1 : position;
        // Rebinds the previously expanded row so it collapses, then this row so it takes its new
        // state; at most one row stays open.
        adapter.notifyItemChanged(adapter.expandedPosition);
        adapter.notifyItemChanged(position);
        AppUtils.onActionPerformed();
    }
}
