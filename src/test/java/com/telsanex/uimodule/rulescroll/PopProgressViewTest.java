/*
 * Drives PopProgressView with synthetic drags and records each value it reports, to check step
 * size and clamping at both ends of the rule.
 */
package com.telsanex.uimodule.rulescroll;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopProgressViewTest {

    /**
     * A drag is a down, one move and an up at y 10. Only the x distance between down and move
     * matters to the tests.
     */
    private static void drag(PopProgressView view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void dragMovesOneStepPerTickAndStopsAtTheRuleEnds() {
        PopProgressView view = new PopProgressView(RuntimeEnvironment.getApplication());
        new FrameLayout(view.getContext()).addView(view);
        // A calibration rule of +-20 in steps of 0.5; ticks are 8 px apart at this density.
        view.setMAX_VALUES(40).setUNIT_V(0.5f).setUnitStr("%").refreshView();
        view.setValue(18);
        List<Float> values = new ArrayList<>();
        view.setOnProgressChangedListener(values::add);

        drag(view, 100, 84);
        drag(view, 100, 20);
        view.setValue(-30);
        drag(view, 0, 16);
        drag(view, 16, 8);

        // Traced: 16 px left is 2 ticks, so 18 + 1 = 19. 80 px left is 10 ticks, which would give
        // 24, but it stops at 20. setValue reports nothing. After it, the rightward drag reports
        // no value, and 8 px left gives -19.5, one step above -20.
        assertEquals(Arrays.asList(19f, 20f, -19.5f), values);
    }
}
