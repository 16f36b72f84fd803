package com.telsanex.v5.main.my.common.systempassword;

import android.support.v7.widget.RecyclerView;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

/**
 * Base of the screens that pick which devices or scenes ask for the system password: the
 * switches in groups on the left, the group index on the right, a search field that opens the
 * subclass's search, and save in the toolbar.
 */
public abstract class BaseSystemPwdSelectActivity<T> extends BaseSmallToolbarActivity {

    protected RecyclerView rvLeftList;
    protected RecyclerView rvRightList;

    protected abstract int getTitleRes();

    protected abstract void doSearch();

    protected abstract void onSave();

    @Override
    protected String getTitleText() {
        return getString(getTitleRes());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_sys_pwd_select;
    }

    @Override
    protected void initView() {
        rvLeftList = findViewById(R.id.rv_left_list);
        rvRightList = findViewById(R.id.rv_right_list);
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            if (!isFastClick()) doSearch();
        });
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, v -> onSave());
    }
}
