/* Stand-in for the Lock9View pattern library, which no registry here serves: only the members this app calls. */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3 by 3 grid of nodes numbered 1 to 9, row by row. A drag joins each node it passes over once;
 * lifting the finger hands the joined numbers, in order, to the callback as a String.
 */
public class Lock9View extends View {
    public interface CallBack {
        void onFinish(String password);
    }

    private final StringBuilder joined = new StringBuilder();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.GRAY);
        linePaint.setColor(Color.rgb(33, 150, 243));
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centerX(int node) {
        return getWidth() * (1 + 2 * ((node - 1) % 3)) / 6f;
    }

    private float centerY(int node) {
        return getHeight() * (1 + 2 * ((node - 1) / 3)) / 6f;
    }

    /** The node whose circle holds the point, or 0. */
    private int nodeAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int node = 1; node <= 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) <= radius) {
                return node;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                joined.setLength(0);
                // fall through
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(event.getX(), event.getY());
                if (node != 0 && joined.indexOf(String.valueOf(node)) < 0) {
                    joined.append(node);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (joined.length() > 0 && callBack != null) {
                    callBack.onFinish(joined.toString());
                }
                joined.setLength(0);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < joined.length(); i++) {
            int from = joined.charAt(i - 1) - '0';
            int to = joined.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        for (int node = 1; node <= 9; node++) {
            nodePaint.setColor(joined.indexOf(String.valueOf(node)) >= 0 ? linePaint.getColor() : Color.GRAY);
            canvas.drawCircle(centerX(node), centerY(node), radius, nodePaint);
        }
    }
}
