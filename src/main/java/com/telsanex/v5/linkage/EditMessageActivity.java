/*
 * Lets the user edit the message text of a LinkageExecute passed in the launching intent, and
 * returns it to the caller as an activity result. onCreate sets the layout before init, because
 * init binds views and reads the intent. Save validates the text, writes the trimmed message into
 * the same LinkageExecute and returns it in the launching intent with the two child_linkage tag
 * extras copied back. Cancel and Back close without setting a result. Whether Save is enabled
 * follows whether the field holds any text.
 */
package com.telsanex.v5.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.Utils;

public class EditMessageActivity extends ToolbarActivity {
    /**
     * Extra key used both to receive the LinkageExecute and to send the edited one back.
     */
    public static final String LINKAGE_EXECUTE = "linkage_execute";
    private Unbinder bind;
    private LinkageExecute execute;
    @BindView(R.id.feedback)
    EditText feedback;

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.edit_alert_content);
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text passes the text watcher's enable check but is rejected
                // here; for example, "   " trims to empty and shows the error prompt.
                if (feedback.getText().toString().trim().isEmpty()) {
                    DialogUtil.showPormptDialog(EditMessageActivity.this, R.string.linkage_message_error);
                } else if (Utils.getChineseLength(feedback.getText().toString()) > 200) {
                    // Reached when Utils.getChineseLength of the untrimmed text exceeds 200.
                    DialogUtil.showPormptDialog(EditMessageActivity.this, R.string.linkage_message_length_error);
                } else {
                    Utils.hideSoftKeyboard(EditMessageActivity.this);
                    execute.setMessage(feedback.getText().toString().trim());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(LINKAGE_EXECUTE, execute);
                    // Reuses the launching intent so its original extras go back with the edited
                    // item. The tag extras are re-put from it, with 0 as the int default when
                    // absent.
                    Intent intent = getIntent();
                    intent.putExtras(bundle);
                    intent.putExtra("child_linkage_unique_tag", getIntent().getStringExtra("child_linkage_unique_tag"));
                    intent.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag", 0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Precondition: the caller must put a LinkageExecute under LINKAGE_EXECUTE, because
        // getMessage is called on it directly.
        execute = getIntent().getParcelableExtra(LINKAGE_EXECUTE);
        feedback.setText(execute.getMessage());
        if (TextUtils.isEmpty(execute.getMessage())) {
            setRightTextColor(false);
            setToolbarRightTextViewEnable(false);
        } else {
            setRightTextColor(true);
            setToolbarRightTextViewEnable(true);
            // Places the cursor after the existing message.
            feedback.setSelection(execute.getMessage().length());
        }
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables Save for any non-empty text, including spaces only; the Save handler
                // does the real validation.
                if (editable.toString().length() > 0) {
                    setRightTextColor(true);
                    setToolbarRightTextViewEnable(true);
                } else {
                    setRightTextColor(false);
                    setToolbarRightTextViewEnable(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives the default canceled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in init.
        bind.unbind();
    }
}
