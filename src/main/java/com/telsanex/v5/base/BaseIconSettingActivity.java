/*
 * Abstract screen that shows a 3-column grid of icons for choosing the icon of some item of type
 * T. Subclasses supply the item, its current icon type, the icon names, the adapter, the title and
 * the save action. onCreate sets the layout, then init binds views and builds the toolbar with
 * back and save, then reads the subclass data, then builds the grid. A handler message carrying a
 * String replaces the chosen type and colors the save text.
 */
package com.telsanex.v5.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIconSettingActivity<T> extends ToolbarActivity {

    /**
     * Current icon identifier: starts from getType and is replaced by each handler message.
     */
    protected String type;
    protected T data;
    @BindView(R.id.rv_icon)
    public RecyclerView rvIcon;
    private Unbinder bind;
    private BaseSelectIconAdapter selectIconAdapter;

    private void initRoomData() {
        data = getData();
        type = getType();
    }

    @Override
    public void init() {
        // Needs the content view already set, which onCreate does first.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(getTitleResId());
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIcon();
            }
        });
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        type = (String) msg.obj;
        setRightTextColor(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before binding, and getType/getData run before the
        // adapter is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        init();
        initRoomData();
        setUpRecyclerView();
    }

    protected abstract String getType();

    protected abstract T getData();

    protected abstract List<String> getIconList();

    protected abstract BaseSelectIconAdapter createIconAdapter();

    protected abstract int getTitleResId();

    protected abstract void saveIcon();

    /**
     * getIconList must not return null, since addAll would throw. The decoration is added only
     * when none exists, so repeated setup does not stack spacing.
     */
    private void setUpRecyclerView() {
        List<String> list = new ArrayList<>();
        list.clear();
        list.addAll(getIconList());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager
                .VERTICAL, false);
        rvIcon.setLayoutManager(gridLayoutManager);
        rvIcon.setHasFixedSize(true);
        int hSpace = DensityUtils.dip2px(this, 8);
        int vSpace = DensityUtils.dip2px(this, 8);
        if (rvIcon.getItemDecorationCount() == 0) {
            rvIcon.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace));
        }
        selectIconAdapter = createIconAdapter();
        selectIconAdapter.setDataSetList(list);
        rvIcon.setAdapter(selectIconAdapter);
    }
}
