/* Stand-in for the custom analog clock library, which no registry here serves: only the members this app calls. */
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Draws a clock face and turns the hour and minute hand drawables, each as large as the face and
 * pointing to 12, to the current time. The face is scaled by setScale within the view.
 */
public class CustomAnalogClock extends View {
    private Drawable face, hourHand, minuteHand;
    private float scale = 1f;
    private boolean autoUpdate, is24, hourOnTop;

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /**
     * Sets the face and hand drawables. alpha is the face's transparency from 0 (opaque) to 255;
     * is24 turns the hour hand once a day instead of twice; hourOnTop draws it over the minute hand.
     */
    public void init(Context context, int faceRes, int hourRes, int minuteRes, int alpha, boolean is24, boolean hourOnTop) {
        face = ContextCompat.getDrawable(context, faceRes);
        hourHand = ContextCompat.getDrawable(context, hourRes);
        minuteHand = ContextCompat.getDrawable(context, minuteRes);
        face.setAlpha(255 - alpha);
        this.is24 = is24;
        this.hourOnTop = hourOnTop;
        invalidate();
    }

    /** Hand angles in degrees clockwise from 12: hour first, then minute. */
    float[] handAngles(Calendar now) {
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR_OF_DAY) % (is24 ? 24 : 12) + minutes / 60f;
        return new float[] {hours * 360f / (is24 ? 24 : 12), minutes * 6f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (face == null) {
            return;
        }
        int size = (int) (Math.min(getWidth(), getHeight()) * scale);
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        float[] angles = handAngles(Calendar.getInstance());
        face.setBounds(left, top, left + size, top + size);
        face.draw(canvas);
        drawHand(canvas, hourOnTop ? minuteHand : hourHand, hourOnTop ? angles[1] : angles[0], left, top, size);
        drawHand(canvas, hourOnTop ? hourHand : minuteHand, hourOnTop ? angles[0] : angles[1], left, top, size);
        if (autoUpdate) {
            postInvalidateDelayed(1000);
        }
    }

    private void drawHand(Canvas canvas, Drawable hand, float angle, int left, int top, int size) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        hand.setBounds(left, top, left + size, top + size);
        hand.draw(canvas);
        canvas.restore();
    }
}
