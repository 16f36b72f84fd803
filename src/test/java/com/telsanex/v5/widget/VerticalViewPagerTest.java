/*
 * Checks that a VerticalViewPager turns the page on an upward swipe and ignores the swipe once
 * paging is turned off. The pager gets a three-page adapter and is set as an activity's content,
 * so it is laid out with a real size. swipeUp then sends a full gesture and idles the main looper,
 * so the page settle completes before the current item is read.
 */
package com.telsanex.v5.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalViewPagerTest {

    private static void swipeUp(View pager) {
        // The gesture is scaled to the pager's laid-out size, so it fits whatever size the
        // activity gives it.
        int w = pager.getWidth();
        int h = pager.getHeight();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h * 0.9f, 0));
        // Eight moves, 100 ms apart, each 10% of the height higher than the last, carry the finger
        // from 90% to 10% of the height.
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, w / 2f, h * (0.9f - i * 0.1f), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, w / 2f, h * 0.1f, 0));
        // Runs the queued scroll and layout work so the page change is complete before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUpwardSwipeTurnsToTheNextPageUnlessPagingIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalViewPager pager = new VerticalViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, so a view matches only itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        // Lets the first layout run so the pager has a height before the swipe.
        shadowOf(Looper.getMainLooper()).idle();

        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());

        // With paging off, the same swipe leaves the pager on page 1.
        pager.setPaging(false);
        swipeUp(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
