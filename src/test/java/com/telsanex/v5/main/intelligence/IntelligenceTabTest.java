/*
 * Logs in, opens the main activity, taps the intelligence tab, and waits until
 * IntelligenceFragment fills fl_main and is resumed. It then checks that the tab's first child
 * fragment is PopularFragment and that its list shows the seeded scene and device. texts lays the
 * list out and collect walks every view below it to gather the shown texts.
 */
package com.telsanex.v5.main.intelligence;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceTabTest {

    @Test
    public void theIntelligenceTabOpensOnTheUsualPageWithTheScenesAndDevicesUsedAtThisTimeOfDay() throws Exception {
        Session.logIn(RuntimeEnvironment.getApplication());
        MainActivity main = Session.open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_intelligence).performClick();
        // The fragment switch happens after the click, so this waits for it.
        Session.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof IntelligenceFragment);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        assertTrue(String.valueOf(tab), tab instanceof IntelligenceFragment && tab.isResumed());
        // The tab adds its child pages after it resumes, so this waits until at least one exists.
        Session.await(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment usual = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(usual instanceof PopularFragment);
        // the seed's uses a day ago at this time: the scene "Good night" (twice) and the ceiling light
        Session.await(() -> texts(usual.getView()).contains("Good night"));
        List<String> shown = texts(usual.getView());
        assertTrue(shown.toString(), shown.contains("Good night") && shown.contains("Ceiling light"));
    }

    /** The texts of the page's list, laid out tall enough to bind every row. */
    private static List<String> texts(View page) {
        View list = page.findViewById(R.id.rv_popular_list);
        // EXACTLY specs give a fixed 720 by 3000 size, so every row that fits in 3000 pixels is
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Depth-first and in view order; buttons are TextViews too, so their labels are collected
        // as well.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // The loop runs only for view groups; for any other view the condition fails at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
