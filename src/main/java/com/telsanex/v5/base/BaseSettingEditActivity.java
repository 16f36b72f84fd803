/*
 * onCreate sets the layout and calls init, which sets up the toolbar, then gets the record and its
 * text, then wires the field, and calls onEditViewReady last. The watcher is added before the
 * initial text is filled in, so filling the field already sets the clear button's visibility.
 */
package com.telsanex.v5.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;

/**
 * Base of the screens that edit one name or text of a record: the record from loadData, its text
 * in the edit field, a clear button, and Save, which hands the text to saveName unless it is
 * blank. Save lights up once the text differs from the record's.
 */
public abstract class BaseSettingEditActivity<T> extends ToolbarActivity {

    protected T data;
    protected EditText etSetting;
    private ImageView ivClear;
    /**
     * Taken once in init; the Save colour is always compared against this value, not against the
     * field's later text.
     */
    private String initialText;

    protected abstract int getTitleRes();

    protected abstract T loadData();

    protected abstract String getInitialText();

    protected abstract void onEditViewReady();

    protected abstract void saveName(String name);

    protected String getHint() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        init();
    }

    @Override
    public void init() {
        etSetting = (EditText) findViewById(R.id.et_setting);
        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(getTitleRes());
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, v -> {
            String name = etSetting.getText().toString();
            // Text that is only spaces counts as blank, but text that is saved keeps its spaces,
            // because the name is not trimmed.
            if (name.trim().isEmpty()) {
                ToastUtils.myToast(this, R.string.empty_content, false);
            } else {
                saveName(name);
            }
        });
        // Runs before getInitialText, so a subclass can take the initial text from data.
        data = loadData();
        initialText = getInitialText();
        etSetting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                ((View) ivClear.getParent()).setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Save is lit for text of only spaces that differs from the initial text, but
                // pressing Save then shows the empty-content toast.
                setRightTextColor(s.length() > 0 && !s.toString().equals(initialText));
            }
        });
        ivClear.setOnClickListener(v -> etSetting.setText(""));
        etSetting.setHint(getHint());
        // A null initial text leaves the field empty.
        etSetting.setText(initialText);
        // Puts the cursor at the end of the prefilled text.
        etSetting.setSelection(etSetting.length());
        // Save starts dimmed whatever the watcher set.
        setRightTextColor(false);
        onEditViewReady();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving.
        finish();
    }
}
