/*
 * Lets the user edit the message of a LinkageExecute passed in under the LINKAGE_EXECUTE extra and
 * sends the updated object back to the caller. init fills the editor from the object and watches
 * edits to colour the save action. The toolbar text and the options-menu item run the same save
 * path: reject empty text, check Utils.isValidInput, write the text into the object, put it back
 * into the launching intent and finish with RESULT_OK. Back closes without a result.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;

import com.telsanex.core.model.LinkageExecute;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * 编辑发送的消息
 */
public class EditMessageActivity extends ToolbarActivity {
    /**
     * The same key is used both to receive the object and to return it.
     */
    public static final String LINKAGE_EXECUTE = "linkage_execute";
    private HelveticaEditText mContentEditText;
    /**
     * Read from the intent in init; the extra must be present, because its message is read right
     * away.
     */
    private LinkageExecute execute;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.edit_alert_content);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text shows an alert and keeps the screen open; text that fails
                // isValidInput is neither saved nor returned.
                if(mContentEditText.getText().toString().isEmpty()) {
                    AlertUtil.showAlert(EditMessageActivity.this, R.string.empty_content);
                }else if(Utils.isValidInput(EditMessageActivity.this, mContentEditText.getText())) {
                    Utils.hideSoftKeyboard(EditMessageActivity.this);
                    // The received object is updated in place and reattached under the same key to
                    // the intent that started this activity, which setResult hands back.
                    execute.setMessage(mContentEditText.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(LINKAGE_EXECUTE,execute);
                    Intent intent = getIntent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.edit_alert_content);

         execute= (LinkageExecute) getIntent().getSerializableExtra(LINKAGE_EXECUTE);
        mContentEditText = (HelveticaEditText) findViewById(R.id.feedback);
        // The field is filled before the watcher is attached, so this initial text does not
        // trigger afterTextChanged.
        mContentEditText.setText(execute.getMessage());
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is highlighted only while the text differs from the message held by
                // execute; e.g. retyping the original text puts it back in the inactive colour.
                if(editable.toString().equals(execute.getMessage())) {
                    setRightTextColor(false);
                }else {
                    setRightTextColor(true);
                }
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        // The menu item gets the same save behaviour as the toolbar button and starts in the
        // inactive colour.
        menu.findItem(R.id.action_change_account).setTitle(R.string.sure);
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContentEditText.getText().toString().isEmpty()) {
                    AlertUtil.showAlert(EditMessageActivity.this, R.string.empty_content);
                }else if(Utils.isValidInput(EditMessageActivity.this, mContentEditText.getText())) {
                    Utils.hideSoftKeyboard(EditMessageActivity.this);
                    execute.setMessage(mContentEditText.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(LINKAGE_EXECUTE,execute);
                    Intent intent = getIntent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        setRightTextColor(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishing without calling setResult leaves the caller with RESULT_CANCELED, so unsaved
        // edits are dropped.
        finish();
    }
}
