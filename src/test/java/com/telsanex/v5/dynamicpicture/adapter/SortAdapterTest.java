/*
 * Checks that SortAdapter moves a dragged picture to its new place and that saveOrder numbers the
 * list from 1. Adapter positions run one above list indexes because position 0 is the heading.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import static org.junit.Assert.assertEquals;

import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortAdapterTest {

    @Test
    public void aDraggedPictureTakesItsNewPlaceAndTheHeadingStaysFirst() {
        List<TbDynamicBackground> backgrounds = new ArrayList<>();
        for (String no : new String[]{"a", "b", "c"}) {
            TbDynamicBackground background = new TbDynamicBackground();
            background.setDbNo(no);
            backgrounds.add(background);
        }
        SortAdapter adapter = new SortAdapter(null, RuntimeEnvironment.application, backgrounds);
        // Position 1 is "a" at index 0; moving it to position 3, index 2, gives b, c, a.
        adapter.onMove(1, 3);
        // A move from the heading's position 0 leaves the list unchanged, as the checks below
        // show.
        adapter.onMove(0, 2);
        adapter.saveOrder();
        assertEquals("b", backgrounds.get(0).getDbNo());
        assertEquals("a", backgrounds.get(2).getDbNo());
        // saveOrder gives index 2 the order number 3.
        assertEquals(3, backgrounds.get(2).getOrderNo());
    }
}
