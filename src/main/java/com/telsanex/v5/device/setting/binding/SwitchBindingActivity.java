/*
 * Screen listing the switches bound to one target: a device, a scene, a local scene or a linkage,
 * chosen by bindType. Callbacks overridden from the base class deliver the controller menu
 * (initBindingMenuList) and the bound switches (initBindingObjectList), and the switches are
 * reloaded through loadSwitchSettings on every resume. Deleting a row, adding a binding and
 * changing the controller may first require a password check; the pending action is then stored in
 * selectedType and resumed in checkPassWordState. Going back returns the binding count and, for
 * linkages, the list and the deleted switch numbers.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.NetWorkUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.SceneIconUtils;
import com.telsanex.v5.widget.RecycleViewDivider;
import com.videogo.util.ConnectionDetector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwitchBindingActivity extends BaseBindingActivity {
    @BindView(R.id.helveticaTextView)
    HelveticaTextView titleName;
    @BindView(R.id.helveticaTextView3)
    HelveticaTextView bindingObjectTv;
    @BindView(R.id.imageView7)
    ImageView bindingObject;
    @BindView(R.id.binding_imageView3)
    ImageView bindingDeviceIcon;
    @BindView(R.id.binding_device_name)
    HelveticaTextView textName;
    @BindView(R.id.imageView4)
    ImageView btnSwitchBindObject;
    @BindView(R.id.rv_device_binding)
    RecyclerView deviceBindingRecyclerView;
    @BindView(R.id.add_line_top)
    View addLineTop;
    @BindView(R.id.tv_onoff_add_device)
    TextView addBinding;

    /**
     * Entry taken from the last handler message; showDeleteSwitch reads it, including when it runs
     * after a password check.
     */
    private SwitchBinding selectedSwitchBinding;
    private SwitchBindListAdapter switchBindListAdapter;
    /**
     * Switch numbers confirmed for deletion on this screen, created on the first confirmation and
     * null until then; returned to the caller on back for the linkage type.
     */
    public List<String> deletedSwitchNo;
    /**
     * selected indexes the current controller in both menuList and dialogList; selectedType is the
     * action to resume after a password check, with -1 meaning none.
     */
    private int selected = 0,
            selectedType = -1;//0 控制器切换，1 点绑定添加，2 点击删除

    /**
     * Declared as ArrayList because onBackPressed passes it as a parcelable array list extra; the
     * adapter also receives this same instance.
     */
    private ArrayList<SwitchBinding> list = new ArrayList<>();

    private List<TbCoordinator> menuList = new ArrayList<>();
    /**
     * Picker labels kept in the same order as menuList, so a picker index also indexes menuList.
     */
    private List<String> dialogList = new ArrayList<>();

    private void initListView() {
        deviceBindingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceBindingRecyclerView.setNestedScrollingEnabled(false);

        // The adapter copies bindType once, so bindType must already be set when this runs.
        switchBindListAdapter = new SwitchBindListAdapter(this, baseHandler);

        switchBindListAdapter.setType(bindType);
        deviceBindingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        deviceBindingRecyclerView.addItemDecoration(new RecycleViewDivider(LinearLayoutManager.VERTICAL, false, 2, this));
        deviceBindingRecyclerView.setAdapter(switchBindListAdapter);
    }

    /**
     * Passes the switch number to SwitchOptionDeleteBindPairActivity under "binding_delete_no";
     * the removal itself happens on that screen.
     */
    private void showDeletePage(String deleteSwitchNo) {
        Intent intent = new Intent(this, SwitchOptionDeleteBindPairActivity.class);
        intent.putExtra("binding_delete_no", deleteSwitchNo);
        startActivity(intent);
    }

    //显示删除开关popWindow
    private void showDeleteSwitch() {
        // Does nothing when no entry has been selected yet.
        if (selectedSwitchBinding == null) {
            return;
        }
        // Read before the dialog opens, so the confirm action uses this number even if the
        // selection changes meanwhile.
        String switchNo = selectedSwitchBinding.getSwitchNo();
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.switch_banding_delete_waring,
                (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    // The number is recorded as deleted on confirmation, before the delete screen
                    // has done anything; cancel only dismisses the dialog.
                    if (deletedSwitchNo == null) {
                        deletedSwitchNo = new ArrayList<>();
                    }
                    deletedSwitchNo.add(switchNo);
                    showDeletePage(switchNo);
                });
    }

    //开关绑定选项列表
    private void showSwitchBindingOptions() {
        // Extras depend on the type: R passes the device number, P and N the pattern number, L the
        // linkage number and object, and each of these also passes bind_type. Any other type
        // starts the screen with no extras.
        Intent intent = new Intent(this, SwitchOptionSelectActivity.class);
        if ("R".equals(bindType)) {
            intent.putExtra("device_no", deviceNo);
            intent.putExtra("bind_type", "R");
        } else if ("P".equals(bindType)) {
            intent.putExtra("pattern_no", patternNo);
            intent.putExtra("bind_type", "P");
        } else if ("N".equals(bindType)) {
            intent.putExtra("pattern_no", patternNo);
            intent.putExtra("bind_type", "N");
        } else if ("L".equals(bindType)) {
            intent.putExtra("linkage_no", linkageNo);
            intent.putExtra("linkage", linkage);
            intent.putExtra("bind_type", "L");
        }
        startActivity(intent);
    }

    //更新数据
    private void updateList() {
        // The adapter gets the same list object each time, and notifyDataSetChanged redraws every
        // row.
        switchBindListAdapter.setDataSetList(list);
        switchBindListAdapter.notifyDataSetChanged();
    }

    //开关绑定对象选择
    @OnClick({R.id.helveticaTextView3, R.id.imageView4})
    void changeBindObject() {
        // There is nothing to pick until initBindingMenuList has filled the labels.
        if (dialogList.size() == 0) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        DialogUtil.showPickerDialog(manager,
                dialogList.toArray(new String[dialogList.size()]),
                selected, (which, p1, p2) -> {
                    Log.e("lake", "onPickerSelected: " +
                            menuList.get(which).getName());
                    // Stored before the password check so checkPassWordState can switch to
                    // menuList.get(selected) afterwards.
                    selected = which;
                    // A password is asked only when the password has expired, house settings exist
                    // and the whole-house lock is on; otherwise the controller switches at once.
                    if (SystemPasswordUtils.isExpiredPassword(SwitchBindingActivity.this) && mCurHouseSetting != null) {
                        boolean lockTotal = mCurHouseSetting.isLockTotal();
                        if (lockTotal) {
                            // 判断是否需要加锁， 如果需要加锁，那么需要密码验证
                            selectedType = 0;
                            showPassWordPage();
                            return;
                        }
                    }
                    switchTerminal(menuList.get(selected));
                });
    }

    @Override
    public void checkPassWordState(boolean isSuccess) {
        // Base handling runs first; a failed check skips the pending action and leaves
        // selectedType unchanged.
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            if (selectedType == 0) {
                //密码验证成功
                switchTerminal(menuList.get(selected));
            } else if (selectedType == 1) {
                showSwitchBindingOptions();
            } else if (selectedType == 2) {
                showDeleteSwitch();
            }
        }
    }

    @Override
    public void initBindingMenuList(List<TbCoordinator> menuList) {
        // Keeps a reference to the given list rather than a copy; dialogList is rebuilt in the
        // same order.
        this.menuList = menuList;
        bindingObjectTv.setText(R.string.control_machine);
        dialogList.clear();
        for (int i = 0; i < menuList.size(); i++) {
            TbCoordinator item = menuList.get(i);
            // A recommended controller gets its logo and name shown, becomes preselected and gets
            // a suffix on its label. If several are recommended the last one wins; if none is, the
            // label keeps the control_machine text and selected keeps its earlier value.
            if (item.getIsRecommend() != null && item.getIsRecommend().equals("1")) {
                Glide.with(this).load(item.getProductLogoUrl()).placeholder(R.drawable.icon_controller_nothing_circle).into(bindingObject);
                bindingObjectTv.setText(item.getName());
                selected = i;
                dialogList.add(item.getName() + getResources().getString(R.string.recommend));
            } else {
                dialogList.add(item.getName());
            }
        }
        if (this.menuList != null && this.menuList.size() == 0) {
        }

    }

    @Override
    public void initBindingObjectList(List<SwitchBinding> list) {
        // Entries are copied into this screen's own list, so the adapter never holds the caller's
        // list; null or empty input leaves it empty.
        this.list.clear();
        if (list != null && list.size() != 0) {
            this.list.addAll(list);
        }
        // The top line shows only when at least one binding exists.
        addLineTop.setVisibility(this.list.size() == 0 ? View.GONE : View.VISIBLE);
        updateList();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.switch_bind));
        // Each branch reads the target for its type from base-class state. The R and P branches
        // reload bindingFlag from the stored device or pattern settings, while N and L leave it as
        // it was. In the R branch, type and subType are parsed from strings to pick the icon.
        if ("R".equals(bindType)) {
            titleName.setText(R.string.switch_bind_device);
            int subType = Integer.parseInt(device.getSubType());
            int type = Integer.parseInt(device.getType());
            int drawableRes = DeviceIconUtils.getDeviceIconRes(type, subType);
            bindingDeviceIcon.setImageResource(drawableRes);
            textName.setText(device.getName());
            //更新设备密码标识
            bindingFlag = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(deviceNo).isPasswordLock();
        } else if ("P".equals(bindType)) {
            titleName.setText(R.string.switch_bind_pattern);
            String type = pattern.getType();
            bindingDeviceIcon.setImageResource(SceneIconUtils.getSceneDefalutIcon(type));
            textName.setText(pattern.getName());
            //更新情景密码标识
            bindingFlag = PatternTaskHandler.getInstance().getPatternSettingFromDBByPatternNo(patternNo).isPasswordLock();
        } else if ("N".equals(bindType)) {
            titleName.setText(R.string.switch_bind_local_pattern);
            if (localPattern != null) {
                String type = localPattern.getType();
                bindingDeviceIcon.setImageResource(SceneIconUtils.getSceneDefalutIcon(type));
                textName.setText(localPattern.getName());
            }
        } else if ("L".equals(bindType)) {
            titleName.setText(R.string.switch_bind_linkage);
            bindingDeviceIcon.setImageResource(R.drawable.icon_applinkage_moren_black);
            textName.setText(linkage.getName());
        }
        // The list is set up last, after bindType has been read and shown.
        initListView();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // obj and arg1 are set by the adapter's delete tap as the entry and its position.
        selectedSwitchBinding = (SwitchBinding) msg.obj;
        final int position = msg.arg1;
        switch (msg.what) {
            case SwitchBindListAdapter.MSG_LISTITEM_ITEM_DELETE_DEVICE:
                //删除设备
                if (SystemPasswordUtils.isExpiredPassword(SwitchBindingActivity.this) && mCurHouseSetting != null) {
                    boolean lockSingle = mCurHouseSetting.isLockSingle();
                    if (lockSingle && bindingFlag) {
                        // 判断是否需要加锁， 如果需要加锁，那么需要密码验证
                        selectedType = 2;
                        showPassWordPage();
                        return;
                    }
                }
                showDeleteSwitch();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // bind_num is the number of entries currently loaded.
        intent.putExtra("bind_num", list.size());
        // Only the linkage type returns the list and the deleted numbers; deletedSwitchNo is null
        // if nothing was confirmed.
        if ("L".equals(bindType)) {
            intent.putParcelableArrayListExtra("switch_bind_list", list);
            intent.putExtra("switch_deleted", (Serializable) deletedSwitchNo);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @OnClick(R.id.tv_onoff_add_device)
    void showDeviceOption() {
        //检测网络状态
        if (!NetWorkUtils.isNetworkConnected(this) || !ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, R.string.connect_error, false);
            return;
        }

        // Adding a binding needs at least one controller.
        if (menuList == null || menuList.size() == 0) {
            ToastUtils.myToast(this, R.string.toast_coor_no, false);
            return;
        }

        if (SystemPasswordUtils.isExpiredPassword(SwitchBindingActivity.this) && mCurHouseSetting != null) {
            boolean lockTotal = mCurHouseSetting.isLockTotal();
            if (lockTotal) {
                // 判断是否需要加锁， 如果需要加锁，那么需要密码验证
                selectedType = 1;
                showPassWordPage();
                return;
            }
        }
        showSwitchBindingOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the list reflect changes made on the option and delete
        // screens.
        loadSwitchSettings();
    }

    @Override
    public void terminalChanged(TbCoordinator coordinator) {
        // Only the logo and label are updated here; selected is not changed.
        Glide.with(this).load(coordinator.getProductLogoUrl()).placeholder(R.drawable.icon_controller_nothing_circle).into(bindingObject);
        bindingObjectTv.setText(coordinator.getName());
    }

    @Override
    public int getItemLayout() {
        // Layout used by the base class for this screen.
        return R.layout.activity_device_switch_binding;
    }

}
