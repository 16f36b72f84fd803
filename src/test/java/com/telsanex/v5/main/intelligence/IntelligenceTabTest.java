package com.telsanex.v5.main.intelligence;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceTabTest {

    @Test
    public void theIntelligenceTabOpensItsFragments() throws Exception {
        Session.logIn(RuntimeEnvironment.getApplication());
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_intelligence).performClick();
        Session.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof IntelligenceFragment);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertTrue(String.valueOf(tab), tab instanceof IntelligenceFragment && tab.isResumed());
        Session.await(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof PopularFragment);
    }
}
