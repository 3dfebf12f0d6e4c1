/*
 * Tests RotationImageView's drag-to-turn dial. It covers the signed angle between two touch points
 * about a pivot and the centring of the view's matrix after layout for each constructor. It also
 * covers snapping near either end of 0..1980, and how drag steps add to the current degree. Each
 * step reaches the OffsetListener as a change, and the release reaches it as a settle; the tests
 * record both in order.
 */
package com.zalretec.metronome.wighet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.listener.OffsetListener;

@RunWith(RobolectricTestRunner.class)
public class RotationImageViewTest {
    private RotationImageView view;
    private final List<Float> settled = new ArrayList<>();
    private final List<Float> changed = new ArrayList<>();

    @Before
    public void setUp() {
        view = new RotationImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.setRotationListener(new OffsetListener() {
            public void onOffsetChanged(float offset) { changed.add(offset); }
            public void onOffsetSettled(float offset) { settled.add(offset); }
        });
        // The view from setUp is never measured or laid out, so the pivot for the angles is set by
        // hand to the middle of a 100 by 100 box.
        view.pivotX = 50;
        view.pivotY = 50;
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void angleIsPositiveClockwiseOnScreenInEveryQuadrant() {
        // upper right, lower right, lower left, upper left: clockwise on screen (y grows downwards)
        float[][] p = {{60, 40}, {60, 60}, {40, 60}, {40, 40}};
        for (int i = 0; i < 4; i++) {
            float[] a = p[i], b = p[(i + 1) % 4];
            // Relative to the pivot, (60, 40) is (10, −10) and (60, 60) is (10, 10). With y
            // growing downwards, that quarter turn is clockwise, so it gives +90, and the reverse
            // gives −90.
            assertEquals(90, view.computeSignedAngle(50, 50, a[0], a[1], b[0], b[1]), 1e-6);
            assertEquals(-90, view.computeSignedAngle(50, 50, b[0], b[1], a[0], a[1]), 1e-6);
        }
        // both points in one quadrant: the slopes decide
        double inQuadrant = Math.toDegrees(Math.atan2(10, 2) - Math.atan2(2, 10));
        // Relative to the pivot the points are (10, 2) and (2, 10), so the expected angle is about
        // 78.69° − 11.31° = 67.38°.
        assertEquals(inQuadrant, view.computeSignedAngle(50, 50, 60, 52, 52, 60), 1e-6);
        assertEquals(-inQuadrant, view.computeSignedAngle(50, 50, 52, 60, 60, 52), 1e-6);
    }

    @Test
    public void aDegreeSetBeforeLayoutTurnsAboutTheCenterWhicheverConstructorMadeTheView() {
        Context context = RuntimeEnvironment.getApplication();
        RotationImageView[] views = {new RotationImageView(context), new RotationImageView(context, null, 0),
                new RotationImageView(context, Robolectric.buildAttributeSet().build())};
        for (RotationImageView v : views) {
            // The degree is set before any measure or layout, so the view must turn about the
            // centre once its size is known.
            v.setCurDegree(90);
            int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
            v.measure(size, size);
            v.layout(0, 0, 100, 100);
            float[] center = {50, 50};
            // mapPoints maps the array in place, and a turn about the centre leaves the centre
            // where it was.
            v.matrix.mapPoints(center);
            assertArrayEquals(new float[]{50, 50}, center, 0.01f);
        }
    }

    @Test
    public void applyDegreeSnapsWithinOneDegreeOfEitherEnd() {
        // 1979.4 lies within one degree of 1980 and 0.6 within one of 0, so both snap; 500 is kept
        // and becomes the current degree. Each call reports a change, and none settles.
        view.applyDegree(1979.4f);
        view.applyDegree(0.6f);
        view.applyDegree(500f);
        assertEquals(List.of(1980f, 0f, 500f), changed);
        assertEquals(500f, view.getCurDegree(), 0);
    }

    @Test
    public void dragAddsEachStepKeeps0To1980AndReportsOnRelease() {
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        // The pointer moves from (−10, −10) to (10, −10) relative to the pivot, a clockwise
        // quarter turn: +90, so the degree becomes 90.
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        touch(MotionEvent.ACTION_MOVE, 60, 60);
        // The release at the last point adds no step, so changed keeps two entries, and the degree
        // reached is reported as settled.
        touch(MotionEvent.ACTION_UP, 60, 60);
        assertEquals(List.of(90f, 180f), changed);
        assertEquals(List.of(180f), settled);

        // back past 0: the step is dropped, and the next one is measured from where it ended
        view.setCurDegree(10);
        touch(MotionEvent.ACTION_DOWN, 60, 40);
        // −90 from 10 would give −80, below 0, so the step is dropped and nothing is reported.
        touch(MotionEvent.ACTION_MOVE, 40, 40);
        assertEquals(10f, view.getCurDegree(), 0);
        // Measured from (40, 40), where the dropped step ended, this is +90, so 10 + 90 = 100.
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(100f, view.getCurDegree(), 0);

        view.setCurDegree(1950);
        // The test expects both out-of-range values to be ignored, leaving 1950. A +90 drag would
        // then reach 2040, past 1980, so it is dropped.
        view.setCurDegree(1980.5f);
        view.setCurDegree(-0.5f);
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(1950f, view.getCurDegree(), 0);
        assertEquals(List.of(90f, 180f, 100f), changed);
    }
}
