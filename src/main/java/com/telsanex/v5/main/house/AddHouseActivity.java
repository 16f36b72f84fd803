/*
 * Collects a name and a house type, sends them with SwitchHouseRequestUtils.addHome, and on
 * success stores the returned house locally before handing its homeID back. The chosen type is
 * held twice: in mHouseClass and in each HouseClasss checked flag. choose() keeps the two in step,
 * and both the default first type and taps on the type list go through it, the taps arriving as
 * baseHandler message 1. Saving checks the name first, then the type, then repeated taps, and only
 * then opens the wait dialog.
 */
package com.telsanex.v5.main.house;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.HouseClasss;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.adapter.house.AddHouseSelectTypeListAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.List;

/**
 * Adds a house to the account: its name and one of the house types the switch house page hands
 * over (Constants.HOUSE_CLASSS; the first is chosen until another is tapped). The house the cloud
 * answers is stored and its homeID handed back to the switch house page, which opens it.
 */
public class AddHouseActivity extends BaseSmallToolbarActivity {

    private EditText etHouseName;
    private AddHouseSelectTypeListAdapter adapter;
    /**
     * Null only when the intent brought no types; save then stops after the name check.
     */
    private HouseClasss mHouseClass;

    @Override
    protected String getTitleText() {
        return getString(R.string.add_house);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_add_house;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        etHouseName = findViewById(R.id.et_house_name);
        RecyclerView types = findViewById(R.id.rv_house_type);
        types.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets baseHandler so its row taps reach mainHandlerMessage.
        adapter = new AddHouseSelectTypeListAdapter(this, baseHandler);
        types.setAdapter(adapter);
        // getSerializableExtra returns Serializable, hence the unchecked cast; a missing extra
        // leaves the list empty and no type chosen.
        List<HouseClasss> classes = (List<HouseClasss>) getIntent().getSerializableExtra(Constants.HOUSE_CLASSS);
        if (classes != null && !classes.isEmpty()) {
            adapter.setDataSetList(classes);
            choose(classes.get(0));
        }
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, v -> save());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // the type list sends a tapped row as what 1, its HouseClasss in obj
        if (msg.what == 1) {
            choose((HouseClasss) msg.obj);
        }
    }

    private void choose(HouseClasss houseClass) {
        mHouseClass = houseClass;
        // Compared by reference, so only the very object passed is checked and every other row is
        // unchecked.
        for (HouseClasss c : adapter.getDataSetList()) c.setChecked(c == houseClass);
        adapter.notifyDataSetChanged();
    }

    private void save() {
        String name = etHouseName.getText().toString();
        // An empty name is reported even when no type exists, because this check comes first.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_124, false);
            return;
        }
        // With no type, or when isFastClick reports a repeat, save returns without any message.
        if (mHouseClass == null || isFastClick()) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SwitchHouseRequestUtils.addHome(this, name, null, mHouseClass.getHouseClassID(), new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The cloud answers the new house under "home", as the house list gives it.
                JsonElement home = result.getBody() == null ? null : result.getBody().get("home");
                // With no "home" object in the answer the dialog closes, nothing is stored and the
                // page stays open.
                if (home == null || !home.isJsonObject()) return;
                TbHouseListInfo house = new Gson().fromJson(home, TbHouseListInfo.class);
                // Stored so the caller can look the house up by homeID in onActivityResult.
                HomeTaskHandler.getInstance().putHouseListInfo(house);
                setResult(RESULT_OK, new Intent().putExtra("homeID", house.getHomeID()));
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A failure only closes the dialog, leaving the form for another try.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
