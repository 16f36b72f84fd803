/*
 * Checks that D1's alert message screen starts with the seeded text "The door opened". After the
 * text is changed, the toolbar's right button must set RESULT_OK and return a LinkageExecute under
 * LINKAGE_EXECUTE that carries the new message.
 */
package com.telsanex.v3.main.linkagetrigger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.telsanex.core.model.LinkageExecute;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditMessageTest {

    @Test
    public void theEditedAlertTextGoesBackWithTheExecute() throws Exception {
        V3Session.login();
        EditMessageActivity screen = V3Session.open(EditMessageActivity.class, V3Session.device("D1"));
        EditText text = screen.findViewById(R.id.feedback);
        assertEquals("The door opened", text.getText().toString());
        text.setText("Someone is home");
        screen.toolbarRightTextView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent is read from the shadow, since setResult is recorded there and not
        // delivered to any caller.
        LinkageExecute execute = (LinkageExecute) shadowOf(screen).getResultIntent()
                .getSerializableExtra(EditMessageActivity.LINKAGE_EXECUTE);
        assertEquals("Someone is home", execute.getMessage());
    }
}
