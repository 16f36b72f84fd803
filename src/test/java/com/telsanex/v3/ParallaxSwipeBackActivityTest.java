/*
 * Checks the swipe-back behavior of ParallaxSwipeBackActivity. A screen wraps its content in a
 * MySlidingPaneLayout only when a screenshot of the screen below was taken first. Opening that
 * pane finishes the screen, and the screenshot is used by the next screen alone.
 */
package com.telsanex.v3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParallaxSwipeBackActivityTest {

    public static class Screen extends ParallaxSwipeBackActivity {
    }

    private static View root(Screen screen) {
        // The decor view's first child is the screen's root, which is either the sliding pane or
        // the plain content.
        return ((ViewGroup) screen.getWindow().getDecorView()).getChildAt(0);
    }

    @Test
    public void aScreenStartedOverAPictureOfTheOneBelowFinishesWhenSwipedOpen() {
        Screen below = Robolectric.buildActivity(Screen.class).create().get();
        // Without a picture of the screen below there is nothing to swipe over.
        assertFalse(root(below) instanceof MySlidingPaneLayout);

        // Gives the decor a 480 by 800 size so the screenshot has something to capture; an unlaid
        // view has zero width and height.
        below.getWindow().getDecorView().layout(0, 0, 480, 800);
        below.screenshots(below, true);
        Screen above = Robolectric.buildActivity(Screen.class).create().get();
        MySlidingPaneLayout pane = (MySlidingPaneLayout) root(above);
        // Calling onPanelOpened directly acts as the pane being swiped fully open.
        above.onPanelOpened(pane);
        assertTrue(above.isFinishing());
        // The picture belongs to the one screen started next.
        assertFalse(root(Robolectric.buildActivity(Screen.class).create().get()) instanceof MySlidingPaneLayout);
    }
}
