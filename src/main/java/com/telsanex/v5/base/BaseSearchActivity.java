/*
 * Abstract search screen: a text field with clear and cancel controls above a subclass list layout
 * placed in search_view. Every text change calls doSearch with the whole current text, or
 * clearData when the field is empty. onCreate adds the list layout before binding so its views can
 * be bound too, then wires the watcher, then calls init.
 */
package com.telsanex.v5.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public abstract class BaseSearchActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    HelveticaTextView tvCancel;

    /**
     * Not bound by annotation; set in onCreate from search_view.
     */
    FrameLayout searchContainer;
    public View itemView;

    /**
     * Requests focus so the field is active as soon as the screen opens.
     */
    private void initSearchView() {
        edtSearch.setFocusable(true);
        edtSearch.setFocusableInTouchMode(true);
        edtSearch.requestFocus();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on each edit with the full text. Example: typing "ab" calls doSearch("a")
                // and then doSearch("ab").
                if (s != null && s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                    doSearch(s.toString());
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.INVISIBLE);
                    clearData();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);

        itemView = LayoutInflater.from(this).inflate(getSearchListLayout(), null);
        searchContainer = (FrameLayout) findViewById(R.id.search_view);
        // The list layout is attached before ButterKnife.bind, so bindings can reach views inside
        // it.
        searchContainer.addView(itemView);

        ButterKnife.bind(this);

        initSearchView();
        // init runs last, after the views and the watcher exist.
        init();
    }

    @OnClick({R.id.iv_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Emptying the text also fires the watcher, which calls clearData again, so
                // clearData runs twice here.
                clearData();
                edtSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    public abstract void clearData();

    public abstract void doSearch(String s);

    public abstract int getSearchListLayout();
}
