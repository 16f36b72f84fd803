/*
 * Checks two tab widgets under Robolectric. A three-tab CommonTabLayout built from TabEntity items
 * reports its first tap on a tab as a select and a second tap on the same tab as a reselect. Once
 * it is put in sort state, it ignores taps. A SegmentTabLayout built from a plain title array gets
 * one child view per title and reports a tapped position to its listener.
 */
package com.telsanex.uimodule.tablayout;

import static org.junit.Assert.assertEquals;

import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;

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
public class CommonTabLayoutTest {

    @Test
    public void tapSelectsTabAndTellsListenerButNotInSortState() {
        CommonTabLayout tabs = new CommonTabLayout(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        ArrayList<CustomTabEntity> entities = new ArrayList<>();
        for (String title : Arrays.asList("scene", "device", "linkage")) {
            entities.add(new TabEntity(title, 0, 0));
        }
        tabs.setTabData(entities);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("reselect " + position);
            }
        });

        // The first click moves the current tab to 2, so the listener records "select 2". The
        // second click lands on the tab that is already current, so it records "reselect 2".
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(2).performClick();
        // The first assert lists only the two tap events, which shows that setting the current tab
        // in code adds no listener event.
        tabs.setCurrentTab(0);
        tabs.setSortState(true);
        // In sort state this tap must add no event and must leave the current tab unchanged, which
        // the second assert checks as 0.
        tabs.getChildAt(1).performClick();

        assertEquals(Arrays.asList("select 2", "reselect 2"), events);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void segmentTabsComeFromTitles() {
        SegmentTabLayout tabs = new SegmentTabLayout(RuntimeEnvironment.getApplication());
        List<Integer> selected = new ArrayList<>();
        tabs.setTabData(new String[]{"average", "range"});
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selected.add(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        tabs.getChildAt(1).performClick();

        // Two titles give exactly two child tab views.
        assertEquals(2, tabs.getChildCount());
        assertEquals(Arrays.asList(1), selected);
    }
}
