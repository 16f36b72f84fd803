/*
 * Shows the bindings of one MB panel type for a coordinator terminal as a fixed list of route
 * slots, and opens editing or unbinding pages from it. initView reads the type, terminal and first
 * binding list from the launching Intent, fills the slot list through updateList, and only then
 * creates the adapter, which keeps a reference to that same finalDevices list. updateMB fetches
 * the terminal setting from the server again and reruns updateList, which clears and refills the
 * shared list in place. Taps on rows come back from MBListAdapter as handler messages, handled in
 * mainHandlerMessage with a 0-based slot index in arg1.
 */
package com.telsanex.v5.main.my.coor.mb;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.binding.SwitchOptionDeleteBindPairActivity;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MBBindingActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.binding_type)
    ImageView bindingType;
    @BindView(R.id.binding_device_name)
    HelveticaTextView bindingDeviceName;
    @BindView(R.id.rv_mb)
    RecyclerView rvMB;

    /**
     * Null until initRecycler runs, which is why updateList checks it before notifying.
     */
    private MBListAdapter mbListAdapter;
    /**
     * Bindings of the shown type, sorted by route number and rebuilt on each updateList call.
     */
    private ArrayList<SwitchPanelBinding> allDevice = new ArrayList<>();
    /**
     * Slots indexed by route number minus one. The adapter holds this same list, so it is cleared
     * and refilled rather than replaced.
     */
    private ArrayList<SwitchPanelBinding> finalDevices = new ArrayList<>();
    private String terminal;
    private String resTypeCode;
    private String type;
    private String typeName;


    /**
     * The parameter becomes the adapter's type, which decides the row count and the dividers. The
     * typeName field becomes the prefix of each row label.
     */
    private void initRecycler(String typeName){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvMB.setLayoutManager(linearLayoutManager);
        mbListAdapter = new MBListAdapter(this, finalDevices,typeName,this.typeName,baseHandler);
        rvMB.setAdapter(mbListAdapter);
    }

    /**
     * num is the 1-based route number, and device is null when the tapped slot had no binding.
     */
    private void showDevicePage(SwitchPanelBinding device, int num) {
        Intent i = new Intent(this, K8ConditionerActivity.class);
        i.putExtra("terminal_sequence", terminal);
        i.putExtra("SwitchPanelBinding", device);
        i.putExtra("resTypeCode", resTypeCode);
        i.putExtra("mb_panel_route_num", num);
        i.putExtra("type", type);
        i.putExtra("mb_panel", true);
        startActivity(i);
    }

    private void showPage(SwitchPanelBinding device) {
        Intent i = new Intent(this, SwitchOptionDeleteBindPairActivity.class);
        i.putExtra("terminal_sequence", terminal);
        i.putExtra("SwitchPanelBinding", device);
        i.putExtra("resTypeCode", resTypeCode);
        i.putExtra("mb_bound_type", type);
        // The route number here comes from the binding itself as a string, while showDevicePage
        // receives it as an int.
        i.putExtra("mb_panel_route_num", device.getPanelRouteNum());
        i.putExtra("mb_panel", true);
        startActivity(i);
    }

    /**
     * One button only closes the dialog and the other opens the unbind page, so nothing is removed
     * here.
     */
    private void showUnBindPage(SwitchPanelBinding device){
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.unbind_prompt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                showPage(device);
            }
        });
    }
    /**
     * A null list leaves the current slots unchanged. Otherwise both lists are cleared and the
     * adapter is notified before the rebuild.
     */
    private void updateList(List<SwitchPanelBinding> devices){
        if (devices != null) {
            allDevice.clear();
            finalDevices.clear();
            if (mbListAdapter!=null) {
                mbListAdapter.notifyDatasetChanged();
            }
            // Sorts the caller's list in place; bindings without a route number sort first, and
            // parseInt throws on a non-numeric route number.
            Collections.sort(devices, new Comparator<SwitchPanelBinding>() {
                @Override
                public int compare(SwitchPanelBinding device, SwitchPanelBinding t1) {
                    String r1 = device.getPanelRouteNum();
                    String r2 = t1.getPanelRouteNum();
                    if (r1 == null || r2 == null) {
                        return r1 == null ? (r2 == null ? 0 : -1) : 1;
                    }
                    int num1 = Integer.parseInt(r1);
                    int num2 = Integer.parseInt(r2);
                    return num1 - num2;
                }
            });
            for (SwitchPanelBinding device : devices) {
                // Keeps only the bindings whose bound type equals the type extra from the Intent.
                if (device.getBundType().equals(type)) {
                    allDevice.add(device);
                }
            }
            // Builds exactly eight slots. Each starts as an empty placeholder binding and is
            // replaced by the binding whose route number is i + 1, so a binding with route "3"
            // ends up at index 2. Route numbers outside 1 to 8 get no slot, and if two bindings
            // share a route, the later one in sort order wins.
            for (int i=0; i<8; i++) {
                finalDevices.add(i, new SwitchPanelBinding());
                for (SwitchPanelBinding device : allDevice) {
                    String num = device.getPanelRouteNum();
                    if (num != null) {
                        if (i + 1 == Integer.parseInt(num)) {
                            finalDevices.set(i, device);
                        }
                    }
                }
            }
            // During initView the adapter does not exist yet, so initRecycler hands it the filled
            // list instead.
            if (mbListAdapter!=null) {
                mbListAdapter.setData(finalDevices);
                mbListAdapter.notifyDatasetChanged();
            }
        }
    }
    /**
     * Refreshes from the server only when the stored flag is set. The flag is cleared first, so
     * each time it is set triggers one refresh.
     */
    @Override
    protected void initData() {
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(this,
                "coordinator_mb_update_name",
                "coordinator_mb_update_key")) {
            SharedPreferenceUtils.saveSharedPreference(this,
                    "coordinator_mb_update_name",
                    "coordinator_mb_update_key", false);
            updateMB();
        }
    }

    /**
     * The type must be read before updateList, which filters on it. The recycler is created last
     * so the adapter starts with the filled slots.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        typeName = intent.getStringExtra("mb_panel_type_name");
        type = intent.getStringExtra("type");
        // Types "0", "1" and "2" choose the header icon and name; any other value leaves the
        // header as laid out.
        if ("0".equals(type)) {
            bindingType.setImageResource(R.mipmap.icon_equipment_environment_kongtiao_mb);
            bindingDeviceName.setText(R.string.conditioner);
        }else if ("1".equals(type)) {
            bindingType.setImageResource(R.mipmap.icon_equipment_environment_dinuan_mb);
            bindingDeviceName.setText(R.string.warmer);
        }else if ("2".equals(type)) {
            bindingType.setImageResource(R.mipmap.icon_equipment_environment_xinfeng_mb);
            bindingDeviceName.setText(R.string.fresh_air);
        }
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        terminal = intent.getStringExtra("terminal_sequence");
        resTypeCode = intent.getStringExtra("resTypeCode");
        updateList(intent.getParcelableArrayListExtra("SwitchPanelBinding"));
        initRecycler(type);
    }
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        SwitchPanelBinding device = (SwitchPanelBinding) msg.obj;
        int num = msg.arg1;
        // Rapid repeat taps are dropped before any page opens.
        if (isFastClick()) {
            return;
        }
        switch (msg.what) {
            case MBListAdapter.MSG_LISTITEM_ITEM_CLICK:
                // arg1 is the 0-based row, so row 0 opens route 1.
                showDevicePage(device, num + 1);
                break;
            case MBListAdapter.MSG_LISTITEM_ITEM_DELETE:
                // Empty slots send a null device, so a delete tap on one does nothing.
                if (device == null){
                    return;
                }
                showUnBindPage(device);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mb_bind);
    }

    /**
     * Does nothing without a current house that has a home id. On success, a present "setting"
     * object is parsed with Gson and stored in the network module's session and the coordinator
     * handler, and its bindings then rebuild the slots. If "setting" is missing, the list stays as
     * it was.
     */
    public void updateMB() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String home_id = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.wait_info);
            CoordinatorRequestUtils.getTerminalSetting(this, home_id, terminal, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    JsonElement swiObrEle = result.getBody().get("setting");
                    if (swiObrEle != null) {
                        hideWaitDialog();
                        Gson gson = new Gson();
                        TbCoordSetting coordSetting = gson.fromJson(swiObrEle, TbCoordSetting.class);
                        NetWorkModule.getInstance().setDaoSession(coordSetting);
                        CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(coordSetting);
                        List<SwitchPanelBinding> devices = coordSetting.getSwitchPanelBindings();
                        updateList(devices);
                    }
                }
                @Override
                public void onFail(Throwable e, String s) {
                    // A failure only hides the wait dialog, and the list keeps its earlier
                    // content.
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_mb;
    }
}
