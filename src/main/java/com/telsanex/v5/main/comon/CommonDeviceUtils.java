/*
 * Asks the server whether a switch device in the current house is bound to a panel, then reports
 * the outcome through a CommonDeviceCallBack. A bound result passes the caller's own type to the
 * callback. An unbound result passes -1 and also shows a prompt dialog. Confirming that dialog
 * opens K8SeriesPanelActivity with the device number, so the user can pick a panel to bind. A
 * failed request only reports -1. When the house, its home ID or the device number is missing, the
 * method returns without any callback, so callers must not rely on always being called back.
 */
package com.telsanex.v5.main.comon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.switchbind.SwitchBindBody;
import com.telsanex.networkmodule.bean.switchbind.SwitchPanelBindings;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;

import java.util.List;

public class CommonDeviceUtils {

    /**
     * 设置钮子开关是否有绑定
     *
     * @param activity
     * @param devNo
     * @param type
     */
    public static void checkSwitchPanelBindingInfo(final Activity activity, final String devNo, final int type, final CommonDeviceCallBack callBack) {
        // Without a current house and home ID there is no scope for the query, so the guard below
        // returns silently and the callback is never invoked.
        final TbHouseListInfo houseListInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
        if (null == houseListInfo || null == houseListInfo.getHomeID() || devNo == null || devNo.isEmpty())
            return;
        DeviceRequestUtils.getSwitchPanelBindingInfo(activity, houseListInfo.getHomeID(), devNo, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult result) {
                Gson gson = new Gson();
                // The response body is a JSON string that is parsed into SwitchBindBody; only the
                // first binding entry is inspected below.
                SwitchBindBody curSwitchBody = gson.fromJson(result.getBody(), SwitchBindBody.class);
                List<SwitchPanelBindings> panelBindingsList = curSwitchBody.getPanelBindingsList();
                // Unbound means the list is null or empty, or the first entry's bound type is null
                // or "". For example, a list whose first entry has boundType "" counts as unbound
                // even if later entries are filled.
                if (null == panelBindingsList ||
                        panelBindingsList.size() == 0 ||
                        panelBindingsList.get(0).getBoundType() == null || panelBindingsList.get(0).getBoundType().isEmpty()) {//未绑定
                    // The callback fires before the dialog appears, so the caller sees -1 while
                    // the prompt is still open.
                    if (callBack != null) callBack.onCallBack(-1);
                    CommonDeviceUtils.showSwitchPanelBind(activity, devNo);
                } else {//已绑定
                    if (callBack != null) callBack.onCallBack(type);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A failed request looks the same to the callback as an unbound switch, but no
                // dialog is shown.
                if (callBack != null) callBack.onCallBack(-1);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 去面板绑定界面
     *
     * @param devNo
     */
    private static void showCoorList(Activity activity, String devNo) {
        Intent intent = new Intent(activity, K8SeriesPanelActivity.class);
        // The "device_no" key must match the extra that K8SeriesPanelActivity reads in initView.
        intent.putExtra("device_no", devNo);
        activity.startActivity(intent);
    }


    /**
     * Negative button only dismisses; positive button dismisses and then opens the panel list for
     * the same devNo.
     */
    private static void showSwitchPanelBind(final Activity activity, final String devNo) {
        DialogUtil.showMessageDialog(activity, R.string.prompt, R.string.switch_bind_info,
                R.string.cancel, R.string.immediately_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showCoorList(activity, devNo);
                    }
                });
    }
}
