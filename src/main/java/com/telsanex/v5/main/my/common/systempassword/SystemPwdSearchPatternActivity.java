/*
 * Takes the scene list from the "all_pattern_search" extra, filters it into searchList on each
 * query and shows the matches, each with a switch. Toggles come back from the adapter through the
 * base handler as MSG_LISTITEM_ITEM_CHECKED, with the row position in arg1 and the new state in
 * obj. They are collected by scene number and written to the stored scene settings only when
 * confirm is pressed. After that, the same list is handed back with RESULT_OK.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity;
import com.telsanex.v5.main.my.common.systempassword.adapter.SystemPwdSelectPatternAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the scenes handed over ("all_pattern_search") by name, its initials or its pinyin and
 * switches their system password, as the device search does for devices. Confirm stores the
 * switches and hands the scene list back.
 */
public class SystemPwdSearchPatternActivity extends BaseSearchActivity {
    /**
     * Message code the adapter sends when a row's switch changes.
     */
    public static final int MSG_LISTITEM_ITEM_CHECKED = 16;

    private TextView tvSearchNoData;
    private ArrayList<TbPattern> patternList;
    private final List<TbPattern> searchList = new ArrayList<>();
    /**
     * Last state per scene number; toggling a scene again overwrites its entry, so only the final
     * state is written.
     */
    private final HashMap<String, Boolean> selectedNOList = new HashMap<>();
    private SystemPwdSelectPatternAdapter selectPatternAdapter;

    @Override
    public int getSearchListLayout() {
        return R.layout.activity_search_device;
    }

    @Override
    public void init() {
        Button btnConfirm = itemView.findViewById(R.id.btn_confirm);
        btnConfirm.setText(R.string.ok);
        btnConfirm.setOnClickListener(v -> saveData());
        tvSearchNoData = itemView.findViewById(R.id.tv_search_no_data);
        patternList = getIntent().getParcelableArrayListExtra("all_pattern_search");
        RecyclerView rvPattern = itemView.findViewById(R.id.rv_device);
        rvPattern.setLayoutManager(new LinearLayoutManager(this));
        selectPatternAdapter = new SystemPwdSelectPatternAdapter(this, baseHandler);
        rvPattern.setAdapter(selectPatternAdapter);
        // The adapter holds searchList itself, so clearing or refilling it and calling
        // notifyDataSetChanged is enough to redraw.
        selectPatternAdapter.setDataSetList(searchList);
    }

    @Override
    public void clearData() {
        searchList.clear();
        tvSearchNoData.setVisibility(View.GONE);
        selectPatternAdapter.notifyDataSetChanged();
    }

    @Override
    public void doSearch(String s) {
        // Without the extra there is nothing to search, and the previous results stay as they
        // were.
        if (patternList == null) return;
        searchList.clear();
        for (TbPattern pattern : patternList) {
            String name = pattern.getName();
            // A scene matches when the query is a substring of its name, its initials or its
            // pinyin; contains is case-sensitive, so the query must match their case.
            if (name.contains(s) || ChineseCharToEnUtil.getFirstSpell(name).contains(s)
                    || ChineseCharToEnUtil.getPingYin(name).contains(s)) {
                searchList.add(pattern);
            }
        }
        tvSearchNoData.setVisibility(searchList.isEmpty() ? View.VISIBLE : View.GONE);
        // The no-data text names the query, and it is visible only when nothing matched.
        tvSearchNoData.setText(getString(R.string.selected_no_data, s));
        selectPatternAdapter.notifyDataSetChanged();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        if (msg.what == MSG_LISTITEM_ITEM_CHECKED) {
            // arg1 indexes searchList as currently shown, so it is read against the results of the
            // latest search.
            selectedNOList.put(searchList.get(msg.arg1).getPatternNo(), (Boolean) msg.obj);
        }
    }

    private void saveData() {
        // Only scenes switched on this screen are written; a scene with no stored setting is
        // skipped.
        for (String patternNo : selectedNOList.keySet()) {
            TbPattSetting setting = PatternTaskHandler.getInstance().getPatternSettingFromDBByPatternNo(patternNo);
            if (setting != null) {
                setting.setIsPasswordLock(selectedNOList.get(patternNo));
                PatternTaskHandler.getInstance().put(setting);
            }
        }
        Intent intent = new Intent();
        // The scene list is returned as it was received.
        intent.putParcelableArrayListExtra("all_pattern_search", patternList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
