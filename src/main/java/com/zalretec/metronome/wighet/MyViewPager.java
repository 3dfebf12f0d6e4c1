/*
 * A ViewPager that adds no behaviour of its own: both constructors hand the context, and the
 * inflated attributes when there are any, straight to ViewPager.
 */
package com.zalretec.metronome.wighet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the intro dialog's pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
