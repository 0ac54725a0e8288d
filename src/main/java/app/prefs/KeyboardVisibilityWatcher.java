/*
 * Watches an activity's content view for layout passes and reports to a listener whether the soft
 * keyboard seems open, by comparing the root view's height with the window's visible display
 * frame. register keeps at most one watcher per listener in a static map, detaching any earlier
 * watcher for that listener before attaching a new one. unregister detaches every watcher bound to
 * the given activity's first content child. Each watcher reports its first computed state and then
 * only changes, and stays silent once its listener field is cleared.
 */
package app.prefs;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Iterator;

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public VisibilityListener listener;
    public View contentView;
    public float density;
    /**
     * Null until the first layout pass, so the first computed state is always delivered; after
     * that only a flip from the stored value is reported.
     */
    public Boolean lastVisible = null;

    /**
     * Static map holding one watcher per listener; an activity's entries are removed by
     * unregister when it is destroyed.
     */
    public static HashMap<VisibilityListener, KeyboardVisibilityWatcher> watchers =
            new HashMap<VisibilityListener, KeyboardVisibilityWatcher>();

    public static void register(Activity activity, VisibilityListener listener) {
        if (watchers.containsKey(listener)) {
            KeyboardVisibilityWatcher w = watchers.get(listener);
            // Clearing the listener first means a layout callback still queued for the old watcher
            // delivers nothing.
            w.listener = null;
            w.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(w);
            watchers.remove(listener);
        }
        watchers.put(listener, new KeyboardVisibilityWatcher(activity, listener));
    }

    /** Detaches and drops every watcher of the activity's content view. */
    public static void unregister(Activity activity) {
        // Watchers are matched by identity with the first child of the content frame, the same
        // view the constructor picks.
        View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (Iterator<KeyboardVisibilityWatcher> it = watchers.values().iterator(); it.hasNext(); ) {
            KeyboardVisibilityWatcher w = it.next();
            if (w.contentView == contentView) {
                w.listener = null;
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(w);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map's values.
                it.remove();
            }
        }
    }


    public KeyboardVisibilityWatcher(Activity activity, VisibilityListener listener) {
        this.listener = listener;
        this.contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Density is read once here and turns the pixel gap into dp in onGlobalLayout.
        density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Pixels of the root view not covered by the visible frame. For example, a 1920 px root
        // with a 1100 px visible frame gives 820 px; at density 2.75 that is about 298 dp, above
        // 200, so the keyboard counts as visible, while a 60 px gap gives about 22 dp and counts
        // as hidden.
        int height = contentView.getRootView().getHeight() - (r.bottom - r.top);
        boolean visible = (height / density) > 200;

        if (listener != null && (lastVisible == null || visible != lastVisible)) {
            lastVisible = visible;
            listener.onVisibilityChanged(visible);
        }
    }
}
