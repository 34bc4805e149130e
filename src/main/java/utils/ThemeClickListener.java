/*
 * Turns a tap on a RecyclerView child into a callback that carries the tapped view and its adapter
 * position, while every touch still goes to the grid. The GestureDetector built in the constructor
 * is fed each event the grid lets it intercept. Only when the detector reports a finished single
 * tap does onInterceptTouchEvent look up the position and call OnItemClick.
 */
package utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports a tap on a grid cell with the cell's view and adapter position. */
public class ThemeClickListener extends RecyclerView.SimpleOnItemTouchListener {
    /**
     * Receives the tapped cell and its adapter position, which is never NO_POSITION.
     */
    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    private final GestureDetector detector;
    private final OnItemClick listener;

    public ThemeClickListener(Context context, OnItemClick listener) {
        this.listener = listener;
        // Only onSingleTapUp is overridden to return true, so the detector returns true for the
        // lift of a short tap and false for downs, moves and scrolls.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // findChildViewUnder is null when the touch falls between cells; because that check comes
        // first, the detector is only fed events that land over a cell.
        if (child != null && detector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // A child that is being removed or laid out again can lack an adapter position, and
            // such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Returning false never claims the gesture, so the RecyclerView still scrolls and its
        // cells still get their own touches.
        return false;
    }
}
