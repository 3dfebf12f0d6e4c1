// Stand-in for the switch-button library: an on/off switch drawn as a track and a thumb; a tap
// toggles it. State changes are not animated.
package com.sd.lib.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FSwitchButton extends View implements SwitchButton {
    private static final int TRACK_ON = Color.parseColor("#4CD964");
    private static final int TRACK_OFF = Color.parseColor("#C8C8C8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private SwitchButton.OnCheckedChangeCallback callback;

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeCallback(SwitchButton.OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the state; returns whether it changed. The callback hears a change only when notifyCallback.
     */
    public boolean setChecked(boolean checked, boolean anim, boolean notifyCallback) {
        if (this.checked == checked) {
            return false;
        }
        this.checked = checked;
        invalidate();
        if (notifyCallback && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
        return true;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked, true, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        paint.setColor(checked ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float inset = height * 0.1f;
        canvas.drawCircle(checked ? width - radius : radius, radius, radius - inset, paint);
    }
}
