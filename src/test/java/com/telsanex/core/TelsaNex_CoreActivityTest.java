/*
 * Checks that TelsaNex_CoreActivity can be created, started and resumed under Robolectric without
 * finishing itself.
 */
package com.telsanex.core;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelsaNex_CoreActivityTest {

    @Test
    public void opens() {
        assertFalse(Robolectric.buildActivity(TelsaNex_CoreActivity.class).setup().get().isFinishing());
    }
}
