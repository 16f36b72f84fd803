/*
 * Shows the locally stored K8 slave coordinators as a single-choice list and binds the chosen
 * panel to a switch device. initView looks up the device from the "device_no" extra, maps its type
 * to a binding type code, and wires the toolbar confirm button. The adapter shares the panelList
 * map with this activity and reports a row click as a handler message, which stores the chosen
 * terminal sequence. Confirming sends the house ID, chosen terminal, type code and the device's
 * terminal sequence and route number to the server. The activity finishes only when that request
 * succeeds.
 */
package com.telsanex.v5.main.comon;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * => 面板列表
 */

public class K8SeriesPanelActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.no_panel)
    HelveticaTextView noPanel;
    @BindView(R.id.rv_panel)
    RecyclerView rvPanel;
    /**
     * Binding type code; stays "0" when the device is missing or its type is neither 10005 nor
     * 10006.
     */
    private String type = "0";
    private TbDevice device;
    /**
     * Terminal sequence of the selected panel; while it is empty, setSwitchPanelBinding does
     * nothing, so confirm has no effect before a row is tapped.
     */
    private String terminal = "";
    /**
     * Selection flags keyed by terminal sequence; the adapter receives this same instance and
     * rewrites its values on each click.
     */
    private Map<String, Boolean> panelList = new HashMap<>();

    @Override
    protected int getItemLayout() {
        return R.layout.activity_k8_panel;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.panel_manager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String devNo = getIntent().getStringExtra("device_no");
        // If no device matches devNo, device stays null and the binding request is later refused
        // by the guard.
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(devNo);
        if (device != null) {
            // For example, type "10005" gives code "0" and "10006" gives "1".
            if ("10005".equals(device.getType())) {
                type = "0";
            } else if ("10006".equals(device.getType())) {
                type = "1";
            }
        }
        // The right toolbar text starts with the false state and switches to true once a panel is
        // picked in mainHandlerMessage.
        setRightTextColor(false);
        setToolbarRightTextView(com.telsanex.v5.R.string.ok, v -> {
            setSwitchPanelBinding();
        });
        initRecycler();
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        // This local list hides the field of the same name, so the field is reached only through
        // this.panelList.
        List<TbCoordinator> panelList = CoordinatorTaskHandler.getInstance().getK8SlaveCoordsFromDB();
        if (panelList == null || panelList.size() == 0) {
            noPanel.setVisibility(View.VISIBLE);
            rvPanel.setVisibility(View.GONE);
        } else {
            for (TbCoordinator coor : panelList) {
                // Every panel starts unchecked; coordinators that share a terminal sequence
                // collapse into one map entry.
                this.panelList.put(coor.getTerminalSequence(), false);
            }
            noPanel.setVisibility(View.GONE);
            rvPanel.setVisibility(View.VISIBLE);
            rvPanel.setLayoutManager(new LinearLayoutManager(this));
            // The adapter posts its click messages through this handler, and mainHandlerMessage
            // reacts to them.
            PanelAdapter adapter = new PanelAdapter(this, handler);
            adapter.setFlag(this.panelList);
            adapter.setDataSetList(panelList);
            rvPanel.setAdapter(adapter);
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        if (msg.what == PanelAdapter.MSG_PANEL_ITEM_CLICK) {
            // The adapter puts the clicked row's terminal sequence in msg.obj.
            terminal = (String) msg.obj;
            setRightTextColor(true);
        }
    }

    /**
     * 绑定
     */
    private void setSwitchPanelBinding() {
        // A missing house, home ID or device, or no selected panel, ends the call before any wait
        // dialog is shown.
        if (null == mCurHouseInfo || null == mCurHouseInfo.getHomeID() || device == null || terminal.isEmpty())
            return;
        String houseId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.switchPanelBinding(this, houseId,
                terminal, type, device.getTerminalSequence(),
                device.getRouteNum(), "", new MyObserver(this) {
                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // Closing on success returns to the screen that opened the panel list.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


}
