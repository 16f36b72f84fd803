/*
 * Lets the user rename a light's key and sends the new name to the server. onCreate binds the
 * views, then initView wires the toolbar, the clear button and a text watcher, and only then minit
 * creates the controller from the launching intent and fills in the current name. The text watcher
 * reads the controller, so the controller must exist before minit calls setText. The Save button
 * stays disabled until the text first differs from the stored name. On a successful update, the
 * local key list is refreshed, an event is posted, the name is saved through the controller and
 * the screen closes.
 */
package com.telsanex.v5.device.lamp;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.device.lamp.controller.ChangeAdjustLightNameController;
import com.telsanex.v5.device.lamp.eventClass.GetKeyUICustomsNetEvent;
import com.telsanex.v5.widget.EditTextLengthFilter;

import org.greenrobot.eventbus.EventBus;

public class ChangeAdjustLightNameActivity extends BaseBlockActivity {
    /**
     * Holds the key, current name, colour value and UiCustom read from the intent; it is null
     * until minit runs, and every watcher and save path reads it.
     */
    ChangeAdjustLightNameController controller;
    @BindView(R.id.name_et)
    HelveticaEditText nameEt;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    private Unbinder bind;
    /**
     * Latches to true the first time the text differs from the stored name and is never reset, so
     * Save stays enabled even if the user types the original name back.
     */
    private boolean saveBtnStatus;

    @Override
    public void onBackPressed() {
        // Closes the screen and drops any unsaved edit.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_adjust_light_name_activity);
        bind = ButterKnife.bind(this);
        // initView must run before minit: minit's setText fires the watcher that initView adds,
        // and by then the controller that the watcher reads already exists.
        initView();
        minit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is null only if onCreate never reached ButterKnife.bind.
        if (bind != null) {
            bind.unbind();
        }
    }


    private void changeName() {
        // The name is trimmed before it is checked, so "  Desk  " is sent as "Desk" and a name
        // made only of spaces counts as empty. Names longer than 16 characters are rejected here,
        // apart from the length limit the input filter sets.
        final String name = nameEt.getEditableText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.myToast(this, R.string.empty_name, false);
        } else if (name.length() > 16) {
            ToastUtils.myToast(this, R.string.empty_name_maxlength2, false);
        } else {
            // The listener runs only from onSuccess; on failure, or when there is no home or
            // device, the screen stays open and nothing is saved.
            netUpdateKeyUICustomForNameNew(controller.getKey(), name, controller.getmUiCustom(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tells subscribers to reload the key UI list before the local name is
                            // saved and the screen finishes.
                            EventBus.getDefault().post(new GetKeyUICustomsNetEvent());
                            //保存名字,刷新主页ui
                            controller.saveName(ChangeAdjustLightNameActivity.this,
                                    name);
                            ToastUtils.myToast(ChangeAdjustLightNameActivity.this, getString(R.string
                                    .edit_success), true);
                            ChangeAdjustLightNameActivity.this.finish();
                        }
                    });
        }
    }


    private void initView() {
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.edit_name);

        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改名字
                if (nameEt != null) {
                    // Clicks can arrive after onDestroy has unbound the views, which sets nameEt
                    // to null.
                    changeName();
                }
            }
        });
        // Save starts disabled; the text watcher enables it.
        setToolbarRightTextViewEnable(false);
        saveBtnStatus = false;

        // The clear button and its parent container are shown or hidden together.
        ivClear.setVisibility(View.VISIBLE);
        ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEt != null) {
                    nameEt.setText("");
                }
            }
        });

        final int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        // Caps input at the length in the edit_text_name_max_length resource.
        InputFilter[] filter = new InputFilter[]{new EditTextLengthFilter(maxLength)};
        nameEt.setFilters(filter);
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the whole raw text with the stored name. The setText from minit matches
                // that name, so the screen opens with Save still disabled.
                if (!saveBtnStatus && !s.toString().equals(controller.getColorName())) {
                    setToolbarRightTextViewEnable(true);
                    saveBtnStatus = true;
                }
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the field's layout from shifting when the
                    // text is emptied.
                    ivClear.setVisibility(View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void minit() {
        controller = new ChangeAdjustLightNameController();
        controller.parseIntentExtra(getIntent());
        nameEt.requestFocus();
        // Fires onTextChanged, so the clear button's visibility matches the prefilled name.
        nameEt.setText(controller.getColorName());
        nameEt.setSelection(controller.getColorName().length());//将光标移至文字末尾
    }


    public void netUpdateKeyUICustomForNameNew(String key, String name, UiCustom uiCustom,
                                               final View.OnClickListener listener) {
        // Returns without showing a dialog or calling the listener when the home or device is
        // unknown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();

        // Final copies let the anonymous observer use them in onSuccess.
        final String newKey = key;
        final String newName = name;
        final UiCustom newUiCustom = uiCustom;
        String uAction = uiCustom != null ? uiCustom.getAction() : "";
        String uKeyNum = uiCustom != null ? uiCustom.getKeyNum() : "";
        // Without a UiCustom, action and key number are sent empty and the value is built from the
        // controller's colour value plus ":100"; for example, colour value "3" sends "3:100".
        String uValue = uiCustom != null ? uiCustom.getValue() : (controller.getColorValue() + ":" + 100);

        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        DeviceRequestUtils.updateKeyUICustomForName(getApplicationContext(),
                homeID,
                deviceNo,
                newKey,
                newName,
                uAction,
                uKeyNum,
                uValue,
                new MyObserver(getApplicationContext(), true) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        hideWaitDialog();

                        // Rebuilds the entry locally from the sent key and name and copies the
                        // other fields from the original UiCustom. When there is no UiCustom, the
                        // stored value is "0", not the string that was sent.
                        UiCustom custom = new UiCustom();
                        custom.setKey(newKey);
                        custom.setName(newName);
                        custom.setAction(newUiCustom != null ? newUiCustom.getAction() : "");
                        custom.setKeyNum(newUiCustom != null ? newUiCustom.getKeyNum() : "");
                        custom.setValue(newUiCustom != null ? newUiCustom.getValue() : "0");
                        custom.setImageURL(newUiCustom != null ? newUiCustom.getImageURL() : "");
                        updatemUiCustomList(custom);

                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }

                    @Override
                    public void onFail(Throwable ex, String errMsg) {
                        // Only closes the waiting dialog; the listener is not called.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * This screen has no popup window.
     */
    @Override
    public void initPopupWindow() {

    }

    /**
     * This screen has nothing to refresh from device state.
     */
    @Override
    protected void refreshDevice() {

    }
}
