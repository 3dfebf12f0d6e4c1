/*
 * An image that the user spins by dragging around the view's centre. The rotation is applied
 * through the image matrix. On each touch move, the signed angle between the previous and current
 * touch points about the centre is added to the current rotation. The result is accepted only
 * while it stays within 0 to 1980 degrees (5.5 turns). After each move the previous point becomes
 * the current one, so angles are measured step by step. The listener gets every accepted rotation
 * and the final one when the finger lifts, so it must be set before any touch arrives.
 */
package com.zalretec.metronome.wighet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.listener.OffsetListener;

@SuppressLint("AppCompatCustomView")
public class RotationImageView extends AppCompatImageView {

    public float touchY;
    public float viewWidth;
    public float downY;
    public float pivotY;
    public float deltaDegree;
    public float touchX;
    public float viewHeight;
    public float pivotX;
    public float downX;
    /**
     * Accumulated rotation in degrees, kept in 0..1980 and passed to matrix.setRotate about the
     * pivot.
     */
    public float curDegree;
    public Matrix matrix;
    public OffsetListener listener;


    public RotationImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
    }

    /**
     * Uses the law of cosines on the triangle pivot–down–touch to get the unsigned angle at the
     * pivot. The quadrant tests then make it positive for clockwise motion on screen, where y
     * grows downward. For example, with pivot (0,0), down (-1,-1) and touch (1,-1): a = 2 and b =
     * c = √2, so the cosine is 0 and the result is +90.
     */
    public final double computeSignedAngle(final float pivotX, final float pivotY, final float downX,
                                           final float downY, final float touchX, final float touchY) {

        float deltaStartX = downX - touchX;
        float deltaStartY = downY - touchY;
        final double a = Math.sqrt(deltaStartX * deltaStartX + deltaStartY * deltaStartY);
        float deltaCurrentX = pivotX - touchX;
        float deltaCurrentY = pivotY - touchY;
        final double b = Math.sqrt(deltaCurrentX * deltaCurrentX + deltaCurrentY * deltaCurrentY);
        float deltaPivotX = downX - pivotX;
        float deltaPivotY = downY - pivotY;
        final double c = Math.sqrt(deltaPivotX * deltaPivotX + deltaPivotY * deltaPivotY);
        // If either point lies on the pivot, b or c is zero. The result is then NaN, which fails
        // the range check in updateRotation, so that step is skipped.
        final double radians = Math.acos((b * b + c * c - a * a) / (2.0 * b * c));
        double degrees = radians * 180 / Math.PI;


        if (downY < pivotY && touchY < pivotY) {
            if (downX < pivotX && touchX > pivotX) {
                return degrees;
            } else if (downX >= pivotX && touchX <= pivotX) {
                return -degrees;
            }
        }


        if (downY > pivotY && touchY > pivotY) {
            if (downX < pivotX && touchX > pivotX) {
                return -degrees;
            } else if (downX > pivotX && touchX < pivotX) {
                return degrees;
            }
        }


        if (downX < pivotX && touchX < pivotX) {
            if (downY < pivotY && touchY > pivotY) {
                return -degrees;
            } else if (downY > pivotY && touchY < pivotY) {
                return degrees;
            }
        }


        if (downX > pivotX && touchX > pivotX) {
            if (downY > pivotY && touchY < pivotY) {
                return -degrees;
            } else if (downY < pivotY && touchY > pivotY) {
                return degrees;
            }
        }


        // Both points share a quadrant, so the direction comes from comparing the slopes of
        // pivot→down and pivot→touch. A larger down slope means counter-clockwise motion, which is
        // returned as negative.
        double k1 = deltaPivotY / deltaPivotX;
        double k2 = (touchY - pivotY) / (touchX - pivotX);
        if ((downX > pivotX && downY > pivotY && touchX > pivotX && touchY > pivotY && k1 > k2)
                || (downX > pivotX && downY < pivotY && touchX > pivotX && touchY < pivotY && k1 > k2)
                || (downX < pivotX && downY < pivotY && touchX < pivotX && touchY < pivotY && k1 > k2)
                || (downX < pivotX && downY > pivotY && touchX < pivotX && touchY > pivotY && k1 > k2)) {
            return -degrees;
        } else {
            return degrees;
        }
    }


    public final void updateRotation() {
        deltaDegree = (float) computeSignedAngle(pivotX, pivotY, downX, downY, touchX, touchY);
        float tempDegree = deltaDegree + curDegree;
        // A step that would leave the range is dropped, not clamped. For example, 1970 plus 15 is
        // 1985 and leaves curDegree unchanged. The anchor is still reset below, so the rejected
        // delta is lost rather than saved up.
        if (tempDegree >= 0 && tempDegree <= 1980) {
            applyDegree(tempDegree);
            matrix.setRotate(curDegree, pivotX, pivotY);
            setImageMatrix(matrix);
        }
        recordTouchPoint();
    }

    public final void applyDegree(float newDegree) {
        // Snaps values within one degree of either end to the exact limit. For example, 1979.5
        // becomes 1980 and 0.6 becomes 0.
        if (newDegree > 1979) {
            newDegree = 1980;
        } else if (newDegree < 1) {
            newDegree = 0F;
        }
        curDegree = newDegree;
        Log.e("1908", "curDegree: " + curDegree);
        // Fires on every accepted move. onOffsetSettled fires only on release.
        listener.onOffsetChanged(curDegree);
    }


    /**
     * Reset the touch point to the current one.
     */
    public final void recordTouchPoint() {
        downX = touchX;
        downY = touchY;
    }

    /**
     * The coordinates are stored before the switch, so DOWN anchors on the press point and MOVE
     * compares against it. Actions other than DOWN, MOVE and UP, such as CANCEL, are ignored and
     * send no settled callback.
     */
    public final void handleTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                updateRotation();
                break;
            case MotionEvent.ACTION_UP:
                listener.onOffsetSettled(curDegree);
                break;
        }
    }

    public float getCurDegree() {
        return curDegree;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        Log.e("2004", "onMeasure: " + viewWidth + "height: " + viewHeight);
        // The pivot is the center of the last measured size. A degree set before the size was
        // known is turned about it again.
        pivotX = viewWidth / 2;
        pivotY = viewHeight / 2;
        setCurDegree(curDegree);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setCurDegree(float curDegree) {
        //约束范围
        if (curDegree >= 0 && curDegree <= 1980) {
            this.curDegree = curDegree;
            matrix.setRotate(curDegree, pivotX, pivotY);
            setImageMatrix(matrix);
        }
    }

    public void setRotationListener(OffsetListener listener) {
        this.listener = listener;
    }
}
