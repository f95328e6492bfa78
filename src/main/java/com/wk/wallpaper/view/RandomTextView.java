/*
 * Animates a text view so each character of its text scrolls up through a column of rolling digits
 * and stops on its real value. A caller sets the text, calls a setSpeeds overload to size the
 * per-character arrays, then calls start. On each animator tick every column's offset drops by its
 * speed and the view is invalidated. Each onDraw runs drawCharacters, which freezes a column once
 * its last row reaches the top line and stops the animator when every column has done so.
 */
package com.wk.wallpaper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wp.host.StringDecoder;

import java.util.ArrayList;

public class RandomTextView extends AppCompatTextView {
    /**
     * Per-character vertical shift in pixels; it starts at 0 and grows more negative each tick,
     * moving the whole column up.
     */
    private int[] offsets;
    /**
     * Per-character state: 0 still rolling, 1 reached its final row this frame, 2 final character
     * drawn; a settled column goes from 1 to 2 on every frame.
     */
    private int[] settled;
    /**
     * Pixels subtracted per animator tick, not per unit of time; a 0 keeps that column still.
     */
    private int[] speeds;
    private String text;
    private ArrayList<Character> characters;
    /**
     * Rows 1 to maxLine - 1 are drawn in each column, and the last of them shows the real digit.
     */
    private int maxLine = 10;
    private int textLength = 0;
    private float charAdvance;
    private float dotOffset;
    private Paint paint;
    private int lineHeight;
    private int measuredHeight;
    private boolean firstDraw = true;
    private boolean animating = true;
    /**
     * Index of the last '.' in the text, or -1; computeX shifts the characters after it.
     */
    private int dotIndex = -1;

    /**
     * Chooses whether non-digit rows scroll with their column or stay at fixed row positions.
     */
    private boolean pointAnimation = false;

    public static final int MODE_DECREASING = 0;
    public static final int MODE_INCREASING = 1;
    public static final int MODE_FIXED      = 2;
    public static final int MODE_OTHER      = 3;

    /**
     * Used only as a frame ticker: the fraction is ignored, and infinite repeats keep ticks coming
     * until stopAnimation.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Once drawCharacters has cleared animating, the next tick tears the animator down
            // instead of moving offsets.
            if (animating) {
                for (int i = 0; i < textLength; i++) {
                    offsets[i] -= speeds[i];
                }
                invalidate();
            } else {
                stopAnimation();
            }
        }
    };

    private void startAnimation() {
        animator.cancel();
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // stopAnimation removes every listener, so the listener must be attached again on each
        // start.
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private void stopAnimation() {
        animator.removeAllUpdateListeners();
        animator.cancel();
    }

    private void drawCharacters(Canvas canvas) {
        for (int idx = 0; idx < textLength; ++idx) {
            for (int i = 1; i < maxLine; ++i) {
                // Freezes the column when its last row's baseline has scrolled up to lineHeight;
                // with maxLine 10 and lineHeight 65 that needs an offset of -520 or less, since 9
                // * 65 - 520 = 65. The offset no longer changes, so this runs again every later
                // frame and resets the state to 1.
                if (i == maxLine  - 1 && i * lineHeight + offsets[idx] <= lineHeight) {
                    speeds[idx] = 0;
                    settled[idx] = 1;

                    // Earlier columns this frame and columns settled in past frames hold 2 while
                    // this one holds 1, so a sum of 2n - 1 means every column has settled.
                    int sum = 0;
                    for (int c = 0; c < textLength; c++) {
                        sum += settled[c];
                    }
                    if (sum == textLength * 2 - 1) {
                        stopAnimation();
                        invalidate();
                        animating = false;
                    }
                }

                if (settled[idx] == 0) {
                    // rollDigit gives 0 to 9 for digit characters and the raw char code otherwise.
                    // Row i shows the target minus (maxLine - i - 1), wrapped mod 10: for '7' with
                    // maxLine 10, row 1 shows 9 and row 9 shows 7.
                    if (rollDigit(characters.get(idx), maxLine - i - 1) >= 0 && rollDigit(characters.get(idx), maxLine - i - 1) <= 9) {
                        drawTextAt(canvas, "" + rollDigit(characters.get(idx), maxLine - i - 1), computeX(idx), offsets[idx] + i * lineHeight, paint);
                    } else if (pointAnimation) {
                        drawTextAt(canvas, StringDecoder.decode(""), computeX(idx), offsets[idx] + i * lineHeight, paint);
                    } else {
                        // This y leaves out the column offset, so without pointAnimation these
                        // rows do not move.
                        drawTextAt(canvas, StringDecoder.decode(""), computeX(idx),  + i * lineHeight, paint);
                    }
                } else if (settled[idx] == 1) {
                    settled[idx] += 1;
                    drawTextAt(canvas, "" + characters.get(idx), computeX(idx), lineHeight, paint);
                }
            }
        }
    }

    private void drawTextAt(Canvas canvas, String character, float x, float y, Paint paint) {
        // Skips baselines more than one view height above or below the view; every drawn string is
        // lifted 10 px.
        if (y >= -measuredHeight && y <= (measuredHeight * 2)) {
            canvas.drawText("" + character, x, y - 10f, paint);
        }
    }

    /**
     * Example: '3' with offset 5 gives 3 - 5 + 10 = 8.
     */
    private int rollDigit(int baseChar, int offset) {
        if (baseChar < '0' || baseChar > '9') {
            return baseChar;
        }
        int baseNumber = baseChar - '0';
        if (offset == 0) {
            return baseNumber;
        }
        int newNumber = baseNumber - (offset % 10);
        if (newNumber < 0) {
            newNumber += 10;
        }
        return newNumber;
    }

    /**
     * With dotIndex 2, advance 20 and dotOffset 8, index 3 sits at 2 * 20 + 8 = 48 rather than 60.
     */
    private int computeX(int idx) {
        return dotIndex > -1 && idx > dotIndex ? (int) ((idx - 1) * charAdvance + dotOffset) : (int) (idx * charAdvance);
    }

    private ArrayList<Character> toCharList(String str) {
        dotIndex = -1;
        ArrayList<Character> characters = new ArrayList<>();
        for (int idx = 0; idx < str.length(); ++idx) {
            char c = str.charAt(idx);
            characters.add(c);
            if (c == '.') {
                dotIndex = idx;
            }
        }
        return characters;
    }

    /**
     * Rereads the text, so the text must be set before this call and the arrays must already hold
     * at least one entry per character.
     */
    public void start() {
        text = getText().toString();
        textLength = text.length();
        characters = toCharList(text);
        this.animating = true;
        startAnimation();
    }

    public void stop() {
        this.animating = false;
        stopAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The TextView's own drawing and the font measurements run only on this first pass; later
        // frames draw just the columns.
        if (firstDraw) {
            firstDraw = false;
            super.onDraw(canvas);
            paint = getPaint();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            measuredHeight = getMeasuredHeight();
            // Example: height 100, top -40, bottom 10 give space 50 and lineHeight 25 + 40 = 65, a
            // baseline that centres the glyph box.
            int space = measuredHeight - fontMetricsInt.bottom + fontMetricsInt.top;
            lineHeight = space / 2 - fontMetricsInt.top;
            float[] advances = new float[4];
            paint.getTextWidths(StringDecoder.decode(""), advances);
            charAdvance = advances[0];
            dotOffset = paint.measureText(StringDecoder.decode(""));
            invalidate();
        }
        drawCharacters(canvas);
    }

    public boolean getPointAnimation() {
        return pointAnimation;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setPointAnimation(boolean pointAnimation) {
        this.pointAnimation = pointAnimation;
    }

    /**
     * The caller's array is kept as passed; offsets and settled take its length, so it needs one
     * entry per character.
     */
    public void setSpeeds(int[] speeds) {
        this.text = getText().toString();
        this.offsets = new int[speeds.length];
        this.settled = new int[speeds.length];
        this.speeds = speeds;
    }

    /**
     * Rebuilds all three arrays, so offsets and states restart at zero. For three characters:
     * decreasing gives 20, 19, 18; increasing 15, 16, 17; fixed 15 each; any other mode leaves
     * every speed 0.
     */
    public void setSpeeds(int speedmode) {
        this.offsets = new int[getText().toString().length()];
        this.settled = new int[getText().toString().length()];
        this.text = getText().toString();
        this.speeds = new int[text.length()];
        int i = 0;
        switch (speedmode) {
            case MODE_DECREASING:
                while (i < this.text.length()) {
                    this.speeds[i] = 20 - i;
                    ++i;
                }
                break;
            case MODE_INCREASING:
                while (i < this.text.length()) {
                    this.speeds[i] = i + 15;
                    ++i;
                }
                break;
            case MODE_FIXED:
                while (i < text.length()) {
                    this.speeds[i] = 15;
                    ++i;
                }
        }
    }

    public RandomTextView(Context context) {
        super(context);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
