/*
 * Draws a divider from the theme's listDivider drawable between RecyclerView rows, either under
 * each row (vertical) or to its right (horizontal). getItemOffsets reserves the divider's
 * intrinsic size after each child, and onDraw paints the drawable into that gap. The inset is
 * given in dp and converted to pixels by dpToPx on every draw.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list handed to obtainStyledAttributes; index 0 is read back as the divider
     * drawable.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public Drawable divider;
    public int orientation, inset;
    public Context context;

    /**
     * orientation must be LinearLayoutManager.HORIZONTAL or VERTICAL, else
     * IllegalArgumentException; inset is in dp.
     */
    public DividerItemDecoration(Context context, int orientation, int inset) {
        this.context = context;
        this.inset = inset;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // Recycled right after the drawable is read, as TypedArray instances are pooled.
        a.recycle();
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The divider spans the parent's inner width, with its left edge pushed right by the
            // inset.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts just below the child plus its bottom margin, in the space getItemOffsets
                // reserved; a divider is drawn after every child, the last included.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left + dpToPx(inset), top, right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                // As wide as the space getItemOffsets reserves.
                int right = left + divider.getIntrinsicWidth();
                // The horizontal divider is inset by the same amount at both top and bottom.
                divider.setBounds(left, top + dpToPx(inset), right, bottom - dpToPx(inset));
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Reserves only the bottom (or right) edge, matching where onDraw paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Multiplies dp by the display density and rounds: 16 dp at density 2.0 gives 32 px, and 1 dp
     * at density 1.5 gives 1.5, rounded to 2.
     */
    public final int dpToPx(int dp) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
