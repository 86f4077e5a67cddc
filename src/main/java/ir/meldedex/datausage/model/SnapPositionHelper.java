package ir.meldedex.datausage.model;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i_2;

public class SnapPositionHelper extends i_2 {

    /**
     * Returns an adapter position, or -1 when the layout manager has the wrong type or no center
     * view is found.
     */
    @Override
    public int a(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.z.b))
            return -1;

        View centerView = c(layoutManager);
        if (centerView == null)
            return -1;

        LinearLayoutManager helper = (LinearLayoutManager) layoutManager;
        int firstVisibleChildPosition = helper.G();
        int lastVisibleChildPosition = helper.H();
        int x = layoutManager.l(centerView);

        // Pick the first or last visible item depending on the horizontal fling velocity.
        if (velocityX > 10)
            x = firstVisibleChildPosition;
        else if (velocityX < 10)
            x = lastVisibleChildPosition;

        int pos = x;

        if (pos == -1) {
            return -1;
        }
        return pos;
    }
}
