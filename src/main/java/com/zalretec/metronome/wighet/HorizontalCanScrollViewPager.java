/*
 * A ViewPager that treats any RotationImageView child as able to scroll, so a horizontal drag over
 * that view stays with it instead of turning the page.
 */
package com.zalretec.metronome.wighet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以水平滚动的ViewPager
 */
public class HorizontalCanScrollViewPager extends ViewPager {

    public HorizontalCanScrollViewPager(Context context) {
        this(context, null);
    }

    public HorizontalCanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重写canScroll方法
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        //如果是自己定义的View
        if (v instanceof RotationImageView) {
            // Returning true tells the pager the child takes the drag, so the pager does not
            // intercept it.
            return true;
        } else {
            //否则使用默认实现
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
