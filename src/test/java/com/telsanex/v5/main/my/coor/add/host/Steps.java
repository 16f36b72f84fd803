package com.telsanex.v5.main.my.coor.add.host;

import static com.telsanex.v5.main.my.Screens.next;
import static com.telsanex.v5.main.my.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.Screens;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;

/** Walks a gateway family's add flow as the user does it. */
public final class Steps {

    private Steps() {
    }

    /** My → coordinators → add, then the family's row (and the row of its list page, if any). */
    public static Activity family(int row, int... then) throws Exception {
        Activity a = open(CoordinatorAddActivity.class);
        a.findViewById(row).performClick();
        a = next(a);
        for (int id : then) {
            a.findViewById(id).performClick();
            a = next(a);
        }
        return a;
    }

    /** Types the gateway's number on the hand-input page and goes on. */
    public static Activity type(Activity input, String id) throws Exception {
        ((EditText) input.findViewById(R.id.coor_code_input)).setText(id);
        input.findViewById(R.id.coor_code_next).performClick();
        Screens.until(() -> shadowOf(input).peekNextStartedActivity() != null);
        return next(input);
    }

    /**
     * Ticks each step's confirmation and presses Next, checking the screens passed against the expected ones; the
     * last screen reached (null when the last expected step opened nothing).
     */
    public static Activity walk(Activity step, Class<?>... expected) throws Exception {
        Activity a = step;
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], a.getClass());
            if (i == expected.length - 1 && a instanceof DeviceAddStateActivity) break;
            a.findViewById(R.id.ctv_next_check).performClick();
            Screens.idle();
            a.findViewById(R.id.tv_next).performClick();
            Activity from = a;
            a = Screens.until(() -> shadowOf(from).peekNextStartedActivity() != null) ? next(from) : null;
        }
        return a;
    }

    /** The result page opened for the gateway, which the app now keeps as its house's. */
    public static void assertBound(Activity result, String id) {
        Intent in = result.getIntent();
        assertEquals(id, in.getStringExtra("coordinator"));
        assertEquals(0, in.getIntExtra("coordinator_result", -1));
        assertEquals(id, CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(id).getTerminalSequence());
    }
}
