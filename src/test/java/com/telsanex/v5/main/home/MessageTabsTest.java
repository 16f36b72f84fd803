/*
 * Robolectric tests of the message screen's warning and security pages, run after Session.logIn
 * has synced the account's messages. The page helper finds a pager page's fragment by class. The
 * tests assert on each page's list adapter, its empty view and a bound row's time text.
 */
package com.telsanex.v5.main.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.telsanex.v5.main.home.message.LinkageWaringFragment;
import com.telsanex.v5.main.home.message.MessageActivity;
import com.telsanex.v5.main.home.message.SecurityAlertFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test needs the seeded messages in the local database before the message screen opens.
     */
    @Before
    public void logIn() throws Exception {
        Session.logIn(app);
    }

    /**
     * Returns the first attached fragment of the given class. If none is attached, it throws
     * AssertionError with the class's simple name, so the test fails naming the missing page.
     */
    private static <T extends Fragment> T page(MessageActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void warningAndSecurityTabsListOnlyTheirKindOfMessage() {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        ViewPager pager = screen.findViewById(R.id.vp_message_content);
        // Moving through pages 1 and 2 makes the pager create both fragments before the lists are
        // read.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        Session.settle();
        // the seed's messages: M1 and M1000-M1020 sensor warnings (type 1: a first page of 20 and the loading row),
        // M2 a house notice (2), M3 a linkage run (3)
        View warnings = page(screen, LinkageWaringFragment.class).getView();
        // The warning list shows one page of PAGE_COUNT items plus a loading row, even though more
        // warnings exist.
        assertEquals(LinkageWaringFragment.PAGE_COUNT + 1, ((RecyclerView) warnings.findViewById(R.id.rv_log_waring_list)).getAdapter().getItemCount());
        View security = page(screen, SecurityAlertFragment.class).getView();
        assertEquals(0, ((RecyclerView) security.findViewById(R.id.rv_log_waring_list)).getAdapter().getItemCount());
        // The security page has no rows, so its empty-state view must be visible.
        assertEquals(View.VISIBLE, security.findViewById(R.id.no_log_waring).getVisibility());
    }

    @Test
    public void aWarningReadsItsTimeOfDay() {
        MessageActivity screen = Session.open(MessageActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.vp_message_content)).setCurrentItem(1);
        // The page is created asynchronously after the pager moves, so the test waits until the
        // fragment is attached.
        Session.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LinkageWaringFragment));
        RecyclerView list = page(screen, LinkageWaringFragment.class).getView().findViewById(R.id.rv_log_waring_list);
        // More than one item means real rows have bound beyond the loading row.
        Session.await(() -> list.getAdapter().getItemCount() > 1);
        // A zero spec is UNSPECIFIED. The explicit layout is what makes the RecyclerView create
        // child views, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the newest warning, "Door opened 21", came on 2024/02/01 at 08:20
        assertEquals("08:20", ((TextView) list.getChildAt(0).findViewById(R.id.log_time)).getText().toString());
    }
}
