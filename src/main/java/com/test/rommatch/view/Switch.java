/*
 * Draws a switch that takes no touches: a pill-shaped track filling the view, and a round thumb at
 * the left when off or at the right when on. The colours are chosen by the checked flag. Both
 * setters store their values and call invalidate, so onDraw repaints with them.
 */
package com.test.rommatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A drawn on/off switch (track and thumb), shown in the permission guides' pictures of the settings pages. */
public class Switch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private int trackOff = Color.LTGRAY;
    private int trackOn = Color.BLUE;
    private int thumbOff = Color.WHITE;
    private int thumbOn = Color.WHITE;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setColors(int trackOff, int trackOn, int thumbOff, int thumbOn) {
        this.trackOff = trackOff;
        this.trackOn = trackOn;
        this.thumbOff = thumbOff;
        this.thumbOn = thumbOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the track's ends are semicircles. On a 100x40
        // view, r is 20, the thumb's centre sits at x=20 when off or x=80 when on, and its radius
        // is 16 (0.8 of r). That leaves a 4px ring of track around the thumb.
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(checked ? trackOn : trackOff);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(checked ? thumbOn : thumbOff);
        // The thumb's centre stays r from the chosen edge, so it never crosses the track's outline
        // whatever the width.
        canvas.drawCircle(checked ? getWidth() - r : r, r, r * 0.8f, paint);
    }
}
