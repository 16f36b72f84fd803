/*
 * Shows the outcome of a switch binding or unbinding attempt and routes the user onward. initView
 * reads the result from the intent: success, an int binding_type where 1 means unbind, and
 * mb_panel, which switches to the panel flow with its own titles, texts and extras. The cancel
 * link and the main button each start the next screen and then finish this one. They carry forward
 * the extras needed to rebuild that screen, so the launching screens and this one must agree on
 * the extra keys.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;
import com.telsanex.v5.main.my.coor.mb.MBBindingActivity;

public class PairStatusActivity extends BaseBindingActivity {
    @BindView(R.id.pair_status_img)
    ImageView statusImg;
    @BindView(R.id.pair_status_tv)
    HelveticaTextView statusTv;
    @BindView(R.id.htv_bind_fail)
    HelveticaTextView htvBindFail;
    @BindView(R.id.pair_status_cancel)
    HelveticaTextView cancelBtn;
    @BindView(R.id.device_option_try_again)
    HelveticaButton btnTryAgain;

    /**
     * The fields below hold intent extras only so they can be passed on when the user retries or
     * goes back.
     */
    private String key;
    private String isAutoOpen = "0";
    private DeviceActChild curSelected;
    private int type = 0;

    private boolean success = false;

    private String switchNo;
    private String terminal;
    private String boundType;
    private String panelRouteNum;
    private boolean mbPanel = false;

    //绑定开关的panel对象
    private SwitchPanelBinding switchPanelBinding;
    private String resTypeCode;

    @Override
    public int getItemLayout() {
        return R.layout.activity_pair_status;
    }

    @Override
    public void initView() {
        // With no left toolbar button, the user leaves only through the cancel link, the main
        // button or the system back key, which BaseBindingActivity maps to finish.
        hideToolbarLeftButtonAndText();

        Intent intent = getIntent();
        key = intent.getStringExtra("binding_key");
        isAutoOpen = intent.getStringExtra("binding_action_AUTO");
        curSelected = intent.getParcelableExtra("binding_action");
        type = intent.getIntExtra("binding_type", 0);
        switchNo = intent.getStringExtra("binding_delete_no");
        success = intent.getBooleanExtra("binding_status", false);
        mbPanel = intent.getBooleanExtra("mb_panel", false);
        statusImg.setImageResource(success ? R.drawable.icon_success : R.drawable.icon_failed);
        // Nested choice: success picks the outer branch, type 1 picks the unbind texts and mbPanel
        // picks the panel wording. For example, a failed non-panel unbind shows
        // switch_unbind_fail.
        statusTv.setText(success ?
                (type == 1 ? (mbPanel ? R.string.unbind_success : R.string.switch_unbind_success) : (mbPanel ? R.string.bind_success : R.string.switch_bind_success)) :
                (type == 1 ? (mbPanel ? R.string.unbind_fail : R.string.switch_unbind_fail) : (mbPanel ? R.string.bind_fail : R.string.switch_bind_fail)));
        cancelBtn.setVisibility(success ? View.GONE : View.VISIBLE);
        // The extra failure note appears only for a failed panel bind.
        htvBindFail.setVisibility(mbPanel && type == 0 && !success ? View.VISIBLE : View.GONE);

        //空调绑定和解绑按钮
        if (mbPanel) {
            terminal = intent.getStringExtra("terminal_sequence");
            boundType = intent.getStringExtra("mb_bound_type");   //K8 绑定类型
            panelRouteNum = intent.getStringExtra("mb_panel_route_num"); //绑定panel编号
            switchPanelBinding = getIntent().getParcelableExtra("SwitchPanelBinding");
            resTypeCode = getIntent().getStringExtra("resTypeCode");
            // Panel results hide the help button and its parent container.
            toolbarRightButton.setVisibility(View.GONE);
            ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
            if (type == 0)
                setToolbarTitle(getString(R.string.mb_bind_title));
            else
                setToolbarTitle(getString(R.string.mb_unbind_title));
        } else {
            setToolbarTitle(getString(R.string.pair_status));
        }

        // The same button confirms on success and retries on failure; setPairAgain branches on
        // success the same way.
        btnTryAgain.setText(success ? R.string.ok : R.string.bind_pair_again);
    }

    @OnClick(R.id.pair_status_cancel)
    void onCancel() {
        // Cancel returns to SwitchBindingActivity, or to K8ConditionerActivity for a panel,
        // re-sending the extras that screen needs. For a panel, the bound type goes under both
        // mb_bound_type and type.
        Intent intent = new Intent(this, SwitchBindingActivity.class);
        if (mbPanel) {
            intent = new Intent(this, K8ConditionerActivity.class);
            intent.putExtra("terminal_sequence", terminal);
            intent.putExtra("SwitchPanelBinding", switchPanelBinding);
            intent.putExtra("resTypeCode", resTypeCode);
            intent.putExtra("mb_bound_type", boundType);
            intent.putExtra("type", boundType);
            intent.putExtra("mb_panel_route_num", panelRouteNum);
            intent.putExtra("mb_panel", true);

        } else {
            // These keys and bind_type values match what BaseBindingActivity.init reads, so the
            // binding list reopens for the same device, pattern, local pattern or linkage.
            if (TYPE_DEVICE.equals(bindType)) {
                intent.putExtra("device_no", deviceNo);
                intent.putExtra("bind_type", TYPE_DEVICE);
            } else if (TYPE_PATTERN.equals(bindType)) {
                intent.putExtra("pattern_no", patternNo);
                intent.putExtra("bind_type", TYPE_PATTERN);
            } else if (TYPE_LOCAL_PATTERN.equals(bindType)) {
                intent.putExtra("pattern_no", patternNo);
                intent.putExtra("bind_type", TYPE_LOCAL_PATTERN);
            } else if (TYPE_LINKAGE.equals(bindType)) {
                intent.putExtra("linkage_no", linkageNo);
                intent.putExtra("linkage", linkage);
                intent.putExtra("bind_type", TYPE_LINKAGE);
            }


        }
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.device_option_try_again)
    void setPairAgain() {
        // On success, type 0 goes back to the binding list through onCancel and any other type
        // just closes this screen. A panel result instead returns to MBBindingActivity.
        if (success) {
            //如果绑定
            if (type == 0) {
                if (mbPanel) {
                    showMBBindPage();
                } else
                    onCancel();
            } else {
                //TODO,界面没有返回按钮
                if (mbPanel) {
                    showMBBindPage();
                } else
                    finish();
            }
            return;
        }

        // On failure, the matching attempt screen is reopened. Type 1 goes to
        // SwitchOptionDeleteBindPairActivity with the switch number or panel route. Other types go
        // to SwitchOptionPairActivity with the chosen key, action and auto-open value, or with the
        // panel binding.
        Intent intent;
        if (type == 1) {
            intent = new Intent(this, SwitchOptionDeleteBindPairActivity.class);
            if (mbPanel) {
                intent.putExtra("terminal_sequence", terminal);
                intent.putExtra("mb_bound_type", boundType);
                intent.putExtra("mb_panel_route_num", panelRouteNum);
                intent.putExtra("mb_panel", true);
            } else {
                intent.putExtra("binding_delete_no", switchNo);
            }
        } else {
            intent = new Intent(this, SwitchOptionPairActivity.class);
            if (mbPanel) {
                intent.putExtra("terminal_sequence", terminal);
                intent.putExtra("SwitchPanelBinding", switchPanelBinding);
                intent.putExtra("resTypeCode", resTypeCode);
                // Here type is the int binding type, unlike onCancel, which sends the bound-type
                // string under the same key.
                intent.putExtra("type", type);
                intent.putExtra("mb_panel", true);
            } else {
                intent.putExtra("binding_key", key);
                intent.putExtra("binding_action", curSelected);
                intent.putExtra("binding_action_AUTO", isAutoOpen);
                if (TYPE_DEVICE.equals(bindType)) {
                    intent.putExtra("device_no", deviceNo);
                    intent.putExtra("bind_type", TYPE_DEVICE);
                } else if (TYPE_PATTERN.equals(bindType)) {
                    intent.putExtra("pattern_no", patternNo);
                    intent.putExtra("bind_type", TYPE_PATTERN);
                } else if (TYPE_LOCAL_PATTERN.equals(bindType)) {
                    intent.putExtra("pattern_no", patternNo);
                    intent.putExtra("bind_type", TYPE_LOCAL_PATTERN);
                } else if (TYPE_LINKAGE.equals(bindType)) {
                    intent.putExtra("linkage_no", linkageNo);
                    intent.putExtra("linkage", linkage);
                    intent.putExtra("bind_type", TYPE_LINKAGE);
                }
            }
        }
        startActivity(intent);
        finish();
    }

    private void showMBBindPage() {
        // Saves the flag true under the two given names before opening the page.
        SharedPreferenceUtils.saveSharedPreference(this,
                "coordinator_mb_update_name",
                "coordinator_mb_update_key",
                true);
        Intent intent = new Intent(this, MBBindingActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MBBindingActivity in the task and
        // drops the screens above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
