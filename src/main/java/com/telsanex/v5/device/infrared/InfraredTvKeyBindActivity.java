/*
 * Asks for a number to bind to the remote key given by the "key_no" extra and sends it with
 * setFlyMenu, closing the screen on success. initPopupWindow sets up the layout, binds views and
 * configures the toolbar, with Save disabled at first. The TextWatcher from initEditView enables
 * Save and shows the clear icon only while the field has text. On Save, the handler refuses when
 * MyApp.NeedUDP is set, shows a prompt for blank input and sends only input that
 * Utils.isValidInput accepts. The keyboard is forced open at start and closed before the request
 * is sent, on back and on destroy.
 */
package com.telsanex.v5.device.infrared;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.util.Utils;

public class InfraredTvKeyBindActivity extends BaseBlockActivity {

    @BindView(R.id.name_et)
    HelveticaEditText nameEt;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    /**
     * Assigned in initPopupWindow and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Null if the starting intent has no "key_no" extra.
     */
    private String flyMenuNo;

    @Override
    protected void refreshDevice() {

    }

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.activity_device_key_name);
        // Binding follows setupPopupWindow, so that name_et and iv_search_clear are looked up in
        // the layout that was just set up.
        bind = ButterKnife.bind(this);
        flyMenuNo = getIntent().getStringExtra("key_no");
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.channel_bind);
        nameEt.setHint(R.string.channel_bind_hint);
        // Restricts the keyboard to digits.
        nameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        setToolbarRightTextView(R.string.save, view -> {
            if (MyApp.NeedUDP) {
                ToastUtils.myToast(InfraredTvKeyBindActivity.this, R.string.udp_conntected, false);
                return;
            }
            String name = nameEt.getText().toString();
            // A whitespace-only entry gets a prompt; otherwise the untrimmed text is validated and
            // sent.
            if(name.trim().isEmpty()){
                DialogUtil.showPormptDialog(InfraredTvKeyBindActivity.this, R.string.empty_content);
            }else if (Utils.isValidInput(InfraredTvKeyBindActivity.this, name)) {
                actionSetFlyMenu(flyMenuNo, name);
            }
        });
        // Stays off until the watcher sees a non-empty field.
        setToolbarRightTextViewEnable(false);
        setToolbarLeftTextView(R.string.cancel, view -> onBackPressed());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        nameEt.requestFocus();
        initEditView();
    }

    /**
     * 绑定菜单到遥控功能
     */
    private void actionSetFlyMenu(String keyNo, String name) {
        // Without a home or device, nothing is sent and no wait dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String mHomeID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String mDeviceNo = device.getDeviceNo();
        // The wait dialog is hidden in both onSuccess and onFail; onFinish does nothing.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        closeKeyboard();
        DeviceRequestUtils.setFlyMenu(this, mHomeID, mDeviceNo, keyNo, "1", "S", name, new MyObserver<THResult>(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                finish();
            }

            @Override
            public void onFail(Throwable e, String responseBody) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        closeKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields; a second unbind would throw.
        bind.unbind();
        closeKeyboard();
    }

    private void closeKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initEditView() {
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text enables Save, shows the clear icon and its parent and colors the
                // right text; empty text reverses each of these.
                if (s != null && s.toString().length() > 0) {
                    setToolbarRightTextViewEnable(true);
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                    setRightTextColor(true);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.INVISIBLE);
                    setRightTextColor(false);
                    setToolbarRightTextViewEnable(false);
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher, which disables Save again.
                nameEt.setText("");
            }
        });
    }

}
