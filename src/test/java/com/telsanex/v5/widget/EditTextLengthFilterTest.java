/*
 * Checks EditTextLengthFilter, under which a Chinese character counts 2 against the limit and
 * other characters count 1.
 */
package com.telsanex.v5.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextLengthFilterTest {

    /**
     * Builds a field whose only input filter is the length filter with the given limit.
     */
    private EditText field(int max) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new EditTextLengthFilter(max)});
        return et;
    }

    @Test
    public void chineseCountsTwiceAgainstTheLimit() {
        EditText et = field(6);
        // a, b and two Chinese characters cost 1 + 1 + 2 + 2 = 6, exactly the limit.
        et.append("ab中文");
        assertEquals("ab中文", et.getText().toString());
        // Full at 6: nothing more fits.
        et.append("c");
        assertEquals("ab中文", et.getText().toString());
    }

    @Test
    public void inputPastTheLimitIsCutToWhatFits() {
        EditText et = field(5);
        et.append("中文字abc");
        // The input would cost 2 + 2 + 2 + 1 + 1 + 1 = 9; the cut keeps the prefix that fits,
        // costing 4, and stops at the third character even though a would still fit.
        assertEquals("中文", et.getText().toString());
        // Replacing a character frees its share first.
        et.getText().replace(0, 1, "xyz");
        // Removing the first character leaves a cost of 2, and adding xyz brings it to 5, within
        // the limit.
        assertEquals("xyz文", et.getText().toString());
    }
}
