/*
 * Stand-in for the circular seek bar library, which no package registry serves: a small working
 * dial with only the members that this app calls. It shows one value of its array; a press on the
 * up or down half of its centre moves the selection by the button interval, a drag around its
 * ring by one step per angle increment.
 */
package no.slomic.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {

    public interface Formatter {
        String format(double value);
    }

    public int widthText = 32;
    public int mThickness = 30;
    public int reduceDiameter = 0;
    public int mThumbRadius = 16;
    public int decreaseAngle = 0;
    public String mTextTop = "";
    public String mTextBottom = "";
    public float mTextTopRatio = 0.4f;
    public boolean isTablet = false;
    public boolean isXlarge = false;

    private double[] mValues = {0};
    private int mSelectedStep = 0;
    private Formatter mFormatter;
    private String mText = "";
    private float mAngleIncrement = 10;
    private int mButtonChangeInterval = 1;
    private int mPressedButton = 0;
    private boolean mDragging = false;
    private float mLastAngle;
    private float mAngleSum;

    private int mButtonPushedColor = Color.LTGRAY;
    private int mUpDownButtonColor = Color.BLACK;
    private int mSelectedCircleColor = Color.BLACK;
    private int mSelectedColor = Color.BLACK;
    private int mTextStyleColor = Color.BLACK;
    private int mTextStyleBottomColor = Color.BLACK;
    private int mTextStyleTopColor = Color.BLACK;
    private int mSeekBarThumsColor = Color.BLACK;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setButtonPushedColor(int color) {
        mButtonPushedColor = color;
    }

    public void setUpDownButtonColor(int color) {
        mUpDownButtonColor = color;
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setTextStyleColor(int color) {
        mTextStyleColor = color;
    }

    public void setTextStyleBottomColor(int color) {
        mTextStyleBottomColor = color;
    }

    public void setTextStyleTopColor(int color) {
        mTextStyleTopColor = color;
    }

    public void setSeekBarThumsColor(int color) {
        mSeekBarThumsColor = color;
    }

    public void setAngleIncrement(float degrees) {
        mAngleIncrement = degrees;
    }

    public void setButtonChangeInterval(int steps) {
        mButtonChangeInterval = steps;
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        setSelectedStep(mSelectedStep);
    }

    public void setValueArray(double[] values) {
        mValues = values;
        setSelectedStep(mSelectedStep);
    }

    /**
     * Selects the step whose value is nearest to the given one.
     */
    public void setSelectedStepForValue(double value) {
        int nearest = 0;
        for (int i = 1; i < mValues.length; i++) {
            if (Math.abs(mValues[i] - value) < Math.abs(mValues[nearest] - value)) {
                nearest = i;
            }
        }
        setSelectedStep(nearest);
    }

    public int getSelectedStep() {
        return mSelectedStep;
    }

    public double getSelectedValue() {
        return mValues[mSelectedStep];
    }

    private void setSelectedStep(int step) {
        mSelectedStep = Math.max(0, Math.min(step, mValues.length - 1));
        double value = mValues[mSelectedStep];
        mText = mFormatter != null ? mFormatter.format(value) : String.valueOf(value);
        invalidate();
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - reduceDiameter - Math.max(mThickness / 2f, mThumbRadius);
    }

    private float innerRadius() {
        return ringRadius() - mThickness / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Degrees clockwise from the top of the dial.
        float angle = (float) Math.toDegrees(Math.atan2(dx, -dy));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(dx, dy) < innerRadius()) {
                    mPressedButton = dy < 0 ? 1 : -1;
                    setSelectedStep(mSelectedStep + mPressedButton * mButtonChangeInterval);
                } else {
                    mDragging = true;
                    mLastAngle = angle;
                    mAngleSum = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float delta = angle - mLastAngle;
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    mLastAngle = angle;
                    mAngleSum += delta;
                    int steps = (int) (mAngleSum / mAngleIncrement);
                    if (steps != 0) {
                        mAngleSum -= steps * mAngleIncrement;
                        setSelectedStep(mSelectedStep + steps);
                    }
                }
                break;
            default:
                mPressedButton = 0;
                mDragging = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = ringRadius();
        float inner = innerRadius();
        float sweep = 360 - 2 * decreaseAngle;
        float selected = mValues.length > 1 ? sweep * mSelectedStep / (mValues.length - 1) : 0;
        float start = -90 + decreaseAngle;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mThickness);
        mPaint.setColor(Color.argb(60, 0, 0, 0));
        canvas.drawArc(oval, start, sweep, false, mPaint);
        mPaint.setColor(mSelectedColor);
        canvas.drawArc(oval, start, selected, false, mPaint);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(mSelectedCircleColor);
        canvas.drawCircle(cx, cy, inner, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSeekBarThumsColor);
        double thumbAngle = Math.toRadians(start + selected);
        canvas.drawCircle(cx + radius * (float) Math.cos(thumbAngle), cy + radius * (float) Math.sin(thumbAngle), mThumbRadius, mPaint);

        float arrow = inner / 6;
        drawArrow(canvas, cx, cy - inner * 0.8f, -arrow, mPressedButton == 1);
        drawArrow(canvas, cx, cy + inner * 0.8f, arrow, mPressedButton == -1);

        float textSize = widthText * (isXlarge ? 1.5f : isTablet ? 1.25f : 1f);
        mPaint.setTextSize(textSize);
        mPaint.setColor(mTextStyleColor);
        canvas.drawText(mText, cx, cy + textSize / 3, mPaint);
        mPaint.setTextSize(textSize / 2.5f);
        mPaint.setColor(mTextStyleTopColor);
        canvas.drawText(mTextTop, cx, cy - inner * mTextTopRatio, mPaint);
        mPaint.setColor(mTextStyleBottomColor);
        canvas.drawText(mTextBottom, cx, cy + inner * mTextTopRatio + textSize / 5, mPaint);
    }

    /**
     * A triangle pointing up (negative size) or down, in the pushed colour while it is pressed.
     */
    private void drawArrow(Canvas canvas, float cx, float tipY, float size, boolean pushed) {
        Path path = new Path();
        path.moveTo(cx, tipY);
        path.lineTo(cx - Math.abs(size), tipY - size);
        path.lineTo(cx + Math.abs(size), tipY - size);
        path.close();
        mPaint.setColor(pushed ? mButtonPushedColor : mUpDownButtonColor);
        canvas.drawPath(path, mPaint);
    }
}
