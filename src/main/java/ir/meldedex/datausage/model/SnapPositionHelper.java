/*
 * Snap helper for a RecyclerView that snaps to the first or last visible item on a fast horizontal
 * fling. Otherwise it keeps the view that LinearSnapHelper finds nearest the snap point.
 */
package ir.meldedex.datausage.model;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class SnapPositionHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Returning -1 tells the caller that there is no snap target.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
            return -1;

        View centerView = findSnapView(layoutManager);
        if (centerView == null)
            return -1;

        // The layout manager must be a LinearLayoutManager for this cast to succeed.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleChildPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleChildPosition = linearLayoutManager.findLastVisibleItemPosition();
        int pos = layoutManager.getPosition(centerView);

        // Pick the first or last visible item depending on the horizontal fling velocity; a slow
        // one keeps the centre view.
        if (velocityX > 10)
            pos = firstVisibleChildPosition;
        else if (velocityX < -10)
            pos = lastVisibleChildPosition;

        // The visible-position lookups return -1 when no item is visible, and that is passed on as
        // no target.
        if (pos == -1) {
            return -1;
        }
        return pos;
    }
}
