/*
 * Drives an amplifier control screen in which ten source buttons, a mute icon, volume up and down
 * buttons, a volume slider and on/off buttons each send a key value, key number and UI key as
 * device operations. Successful replies update the cached device values and the widgets. On each
 * resume the ten button labels are reset to defaults, then custom names fetched from the server
 * are laid over them. Long presses pass a button's key, value and label to
 * editAmplifierButtonName, and onActivityResult merges a returned entry back in. The isDecrease
 * flag is shared by the mute, volume and refresh paths and always matches the mute icon's selected
 * state.
 */
package com.telsanex.v5.device.AmplifierActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.seekBar.IndicatorSeekBar;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base class for device, mCurHouseInfo, isDeviceOnline, actionControlDevice,
 * editAmplifierButtonName and the wait dialog.
 */
public class AmplifierActivity extends BaseAmplifierActivity {

    /**
     * Its selected state always mirrors isDecrease.
     */
    @BindView(R.id.iv_music_sound)
    ImageView ivMute;
    @BindView(R.id.sb_music)
    public IndicatorSeekBar sbSound;
    @BindView(R.id.iv_sound_down)
    ImageView ivSoundDown;
    @BindView(R.id.iv_sound_up)
    ImageView ivSoundUp;
    /**
     * Labels of the ten source buttons; tv1 through tv10 show the entry whose value is "26"
     * through "35", in that order.
     */
    @BindView(R.id.tv_btn1)
    public HelveticaTextView tv1;
    @BindView(R.id.tv_btn2)
    public HelveticaTextView tv2;
    @BindView(R.id.tv_btn3)
    public HelveticaTextView tv3;
    @BindView(R.id.tv_btn4)
    public HelveticaTextView tv4;
    @BindView(R.id.tv_btn5)
    public HelveticaTextView tv5;
    @BindView(R.id.tv_btn6)
    public HelveticaTextView tv6;
    @BindView(R.id.tv_btn7)
    public HelveticaTextView tv7;
    @BindView(R.id.tv_btn8)
    public HelveticaTextView tv8;
    @BindView(R.id.tv_btn9)
    public HelveticaTextView tv9;
    @BindView(R.id.tv_btn10)
    public HelveticaTextView tv10;

    /**
     * Click targets for the ten buttons: a click sends the button's value as the UI key, and a
     * long press starts editing its name.
     */
    @BindView(R.id.rl_btn1)
    public RelativeLayout rl1;
    @BindView(R.id.rl_btn2)
    public RelativeLayout rl2;
    @BindView(R.id.rl_btn3)
    public RelativeLayout rl3;
    @BindView(R.id.rl_btn4)
    public RelativeLayout rl4;
    @BindView(R.id.rl_btn5)
    public RelativeLayout rl5;
    @BindView(R.id.rl_btn6)
    public RelativeLayout rl6;
    @BindView(R.id.rl_btn7)
    public RelativeLayout rl7;
    @BindView(R.id.rl_btn8)
    public RelativeLayout rl8;
    @BindView(R.id.rl_btn9)
    public RelativeLayout rl9;
    @BindView(R.id.rl_btn10)
    public RelativeLayout rl10;
    /**
     * True while the mute icon is selected. The mute button sends "0" when it is false and "1"
     * when it is true, and each successful mute reply flips it.
     */
    private boolean isDecrease = false;
    /**
     * Last list parsed from a uiCustoms reply. It stays null until a reply carries that field, and
     * onActivityResult redraws from it.
     */
    ArrayList<UiCustom> mUiCustomList;
    /**
     * Does nothing without a home ID or device number. On success it first stores the reply's
     * isSupport and selUICustomKey on the device and puts the device into DeviceTaskHandler. It
     * then parses uiCustoms and redraws. If uiCustoms is absent, updateView gets the earlier list,
     * which it ignores when null.
     */
    private void actionGetKeyUICustoms() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String strHomeId = mCurHouseInfo.getHomeID();
            if (device != null && device.getDeviceNo() != null) {
                DeviceRequestUtils.getKeyUICustoms(this, strHomeId, device.getDeviceNo(), new MyObserver<THResult>(this) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        if (result != null && result.getBody() != null) {
                            JsonElement uiCustoms = result.getBody().get("uiCustoms");
                            JsonElement deviceObj = result.getBody().get("device");
                            if(deviceObj!=null){
                                JsonObject deObj=deviceObj.getAsJsonObject();
                                String isSupport= deObj.get("isSupport").getAsString();
                                String selUICustomKey= deObj.get("selUICustomKey").getAsString();
                                device.setIsSupport(isSupport);
                                device.setSelUICustomKey(selUICustomKey);
                                DeviceTaskHandler.getInstance().put(device);
                            }
                            if (uiCustoms != null) {
                                // The TypeToken gives Gson the generic List<UiCustom> type. For a
                                // List target Gson builds an ArrayList, which the field's type
                                // needs.
                                mUiCustomList = new Gson().fromJson(uiCustoms, new TypeToken<List<UiCustom>>() {
                                }.getType());
                            }
                            updateView(mUiCustomList);
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String message) {

                    }
                });
            }
        }
    }

    /**
     * Sets the mute icon and isDecrease from the cached mute value. The slider moves only when
     * mute is "0" and the volume lies within 0 to 100. For example, mute "0" with volume 40
     * selects the icon and sets progress 40, while volume 120 selects the icon but leaves the
     * slider as it was. Any other mute value deselects the icon without touching the slider.
     */
    private void initData() {
        boolean isOpen = device.isOpen();
        String songName = device.getValue("songname");
        String playmode = device.getValue("playmode");
        String playstate = device.getValue("playstate");
        String isMute = device.getValue("mute");
        int volume = device.getIntegerValue("volume");
        String soundsource = device.getValue("soundsource");
        if (!soundsource.equals("0") && !soundsource.isEmpty()) {

        }
        ivMute.setVisibility(View.VISIBLE);
        if (isMute.equals("0")) {
            ivMute.setSelected(true);
            isDecrease = true;
            if (volume >= 0 && volume <= 100) {
                sbSound.setProgress(volume);
            }
        } else {
            ivMute.setSelected(false);
            isDecrease = false;
        }
    }

    private void initSeekbar() {

        sbSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the end of a drag sends a command, so a drag makes one request carrying the
            // final progress as the UI key with isVolume true. An offline device gets just a
            // toast.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (device.isOnline()) {
                    actionControlDeviceMusic("48", "1", String.valueOf(seekBar.getProgress()), false, true);
                } else {
                    ToastUtils.myToast(AmplifierActivity.this, getString(R.string.device_offline_title), false);
                }
            }
        });
    }


    /**
     * Sends through actionControlDevice only when isDeviceOnline passes. No widget changes follow
     * here; the labels keep their text.
     */
    private void updateAmplifierSource(String keyVal, String keyNum, String iUiKey) {
        if (isDeviceOnline()) {
            actionControlDevice(device, keyVal, keyNum, iUiKey, false, 0);
        }
    }

    /**
     * Builds ten defaults with key "32", key number "0" and values "26" to "35", named HDMI-1 to
     * HDMI-6 and then A to D, and writes each default name into its label. Argument entries whose
     * value matches a default then replace that default's name in the list but not in the labels,
     * and the merged list goes to setmUiCustomList. A null argument only resets the labels and
     * stores the defaults.
     */
    private void updateUiCustom(ArrayList<UiCustom> uiCustomArrayList) {
        ArrayList<UiCustom> uiCustomList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            UiCustom uiCustom = new UiCustom();
            uiCustom.setKey("32");
            uiCustom.setAction(" ");
            uiCustom.setKeyNum("0");
            uiCustom.setImageURL("");
            // Values run from 26 to 35 as i goes from 0 to 9. For example, i=6 gives value "32",
            // named A and shown in tv7.
            int value = 26 + i;
            if (i < 6) {
                uiCustom.setName("HDMI-" + (i + 1));
            } else if (i == 6) {
                uiCustom.setName("A");
            } else if (i == 7) {
                uiCustom.setName("B");
            } else if (i == 8) {
                uiCustom.setName("C");
            } else if (i == 9) {
                uiCustom.setName("D");
            }
            uiCustom.setValue(String.valueOf(value));
            if (uiCustom.getValue().equals("26")) {
                tv1.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("27")) {
                tv2.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("28")) {
                tv3.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("29")) {
                tv4.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("30")) {
                tv5.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("31")) {
                tv6.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("32")) {
                tv7.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("33")) {
                tv8.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("34")) {
                tv9.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("35")) {
                tv10.setText(uiCustom.getName());
            }
            uiCustomList.add(uiCustom);
        }
        if (uiCustomArrayList != null && uiCustomArrayList.size() > 0) {
            for (int i = 0; i < uiCustomArrayList.size(); i++) {
                for (int j = 0; j < uiCustomList.size(); j++) {
                    // Matching is by value only, so an entry with a value outside 26 to 35 matches
                    // nothing and is left out. When two entries share a value, the later name
                    // wins.
                    if (uiCustomArrayList.get(i).getValue().equals(uiCustomList.get(j).getValue())) {
                        uiCustomList.get(j).setName(uiCustomArrayList.get(i).getName());
                    }
                }
            }
        }
        setmUiCustomList(uiCustomList);
    }

    /**
     * The merge runs first so the stored list holds the new names. Then each entry's name is
     * written to the label for its value, and entries with other values are skipped. A null
     * argument changes nothing.
     */
    private void updateView(ArrayList<UiCustom> uiCustomArrayList) {
        if (uiCustomArrayList != null) {
            updateUiCustom(uiCustomArrayList);
        }
        if (uiCustomArrayList == null) {
            return;
        }

        for (UiCustom uiCustom : uiCustomArrayList) {
            if (uiCustom.getValue().equals("26")) {
                tv1.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("27")) {
                tv2.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("28")) {
                tv3.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("29")) {
                tv4.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("30")) {
                tv5.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("31")) {
                tv6.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("32")) {
                tv7.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("33")) {
                tv8.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("34")) {
                tv9.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("35")) {
                tv10.setText(uiCustom.getName());
            }
        }
    }

    /**
     * The flags pick how a success is applied: isFlag for the mute toggle, isVolume for an
     * absolute level from the slider, and neither for a relative step. A wait dialog opens before
     * the request and closes on both success and failure. Without a home ID or device number
     * nothing is sent and no dialog opens.
     */
    public void actionControlDeviceMusic(String keyVal, String keyNum, String iUiKey, final boolean isFlag, final boolean isVolume) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String strHomeId = mCurHouseInfo.getHomeID();
            if (device != null && device.getDeviceNo() != null) {
                String strDeviceNo = device.getDeviceNo();
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                OperateRequestUtils.operateDevice(this, strHomeId, strDeviceNo, keyVal, keyNum, iUiKey, new MyObserver<THResult>(this) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        if (isFlag) {
                            // The mute value is written for the new state before the flag is
                            // flipped, and the icon then follows the new flag.
                            device.setValue(isDecrease ? "1" : "0", "mute");
                            isDecrease = !isDecrease;
                            ivMute.setSelected(isDecrease);
                            // When the flag becomes true and the cached volume is 0, a second
                            // request sets volume 5 through the isVolume path, and that path moves
                            // the slider. Otherwise the cached volume is shown. When the flag
                            // becomes false the slider drops to 0, but the cached volume is kept.
                            if (isDecrease) {
                                int volume = device.getIntegerValue("volume");
                                if (volume == 0) {
                                    actionControlDeviceMusic("48", "1", "5", false, true);
                                } else {
                                    sbSound.setProgress(volume);
                                }
                            } else {
                                sbSound.setProgress(0);
                            }
                        } else {
                            if (isVolume) {
                                // iUiKey is the slider progress as text. A value of 0 deselects
                                // the icon and clears isDecrease, and any other value selects the
                                // icon and sets it. The same text is cached as the volume.
                                ivMute.setSelected(Integer.parseInt(iUiKey) != 0);
                                isDecrease = Integer.parseInt(iUiKey) == 0 ? false : true;
                                sbSound.setProgress(Integer.parseInt(iUiKey));
                                device.setValue(String.valueOf(iUiKey),"volume");
                            } else {
                                // The new level is computed locally from the cached volume. "240"
                                // adds 5, capped at 100, and any other key subtracts 5, floored at
                                // 0. For example, 97 with "240" gives 100, 50 with "240" gives 55,
                                // and 3 with "241" gives 0.
                                int mNum = 5;
                                int currentVoice = device.getIntegerValue("volume");
                                if("240".equals(iUiKey)){
                                    if(currentVoice>95){
                                        currentVoice=100;
                                        sbSound.setProgress(100);
                                    }else{
                                        currentVoice=currentVoice+mNum;
                                        sbSound.setProgress(currentVoice);
                                    }
                                }else{
                                    if(currentVoice<mNum){
                                        currentVoice=0;
                                        sbSound.setProgress(0);
                                    }else{
                                        currentVoice=currentVoice-mNum;
                                        sbSound.setProgress(currentVoice);
                                    }
                                }
                                // The icon and flag follow the new level, so stepping down to 0
                                // also deselects the mute icon.
                                ivMute.setSelected(currentVoice != 0);
                                isDecrease = currentVoice == 0 ? false : true;
                                String requestVoice = String.valueOf(currentVoice);
                                device.setValue(requestVoice,"volume");
                            }
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String message) {
                        // A failure only closes the dialog; cached values and widgets stay as they
                        // were.
                        hideWaitDialog();
                    }
                });
            }
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_amplifier;
    }

    @Override
    public void initView() {
        initSeekbar();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String etNameStr = data.getStringExtra("edit_name");
            UiCustom  obj = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(obj);
            updateView(mUiCustomList);
        }
    }

    @Override
    protected void refreshDevice() {

    }

    @Override
    public boolean isNeedSecondBtn() {
        return false;
    }

    @Override
    public void refeshView() {
        //刷新界面
        initData();
    }

    /**
     * Each button passes key "32", its value as a string and as an int, its current label and
     * false. Returning true consumes the long press, so Android does not also deliver a click for
     * it.
     */
    @OnLongClick({R.id.rl_btn1, R.id.rl_btn2, R.id.rl_btn3, R.id.rl_btn4, R.id.rl_btn5, R.id.rl_btn6, R.id.rl_btn7, R.id.rl_btn8, R.id.rl_btn9, R.id.rl_btn10})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn1:
                editAmplifierButtonName("32", "26", tv1.getText().toString(), 26, false);
                return true;
            case R.id.rl_btn2:
                editAmplifierButtonName("32", "27", tv2.getText().toString(), 27, false);
                return true;
            case R.id.rl_btn3:
                editAmplifierButtonName("32", "28", tv3.getText().toString(), 28, false);
                return true;
            case R.id.rl_btn4:
                editAmplifierButtonName("32", "29", tv4.getText().toString(), 29, false);
                return true;
            case R.id.rl_btn5:
                editAmplifierButtonName("32", "30", tv5.getText().toString(), 30, false);
                return true;
            case R.id.rl_btn6:
                editAmplifierButtonName("32", "31", tv6.getText().toString(), 31, false);
                return true;

            case R.id.rl_btn7:
                editAmplifierButtonName("32", "32", tv7.getText().toString(), 32, false);
                return true;
            case R.id.rl_btn8:
                editAmplifierButtonName("32", "33", tv8.getText().toString(), 33, false);
                return true;
            case R.id.rl_btn9:
                editAmplifierButtonName("32", "34", tv9.getText().toString(), 34, false);
                return true;
            case R.id.rl_btn10:
                editAmplifierButtonName("32", "35", tv10.getText().toString(), 35, false);
                return true;

        }

        return false;
    }

    @OnClick({R.id.iv_music_sound, R.id.rl_btn1, R.id.rl_btn2, R.id.rl_btn3, R.id.rl_btn4, R.id.rl_btn5, R.id.rl_btn6, R.id.rl_btn7, R.id.rl_btn8, R.id.rl_btn9, R.id.rl_btn10,
            R.id.iv_sound_down, R.id.iv_sound_up, R.id.ht_on, R.id.ht_off})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_music_sound:
                if (isDeviceOnline()) {
                    // Sends "0" when isDecrease is false and "1" when it is true; the reply
                    // handler then flips the flag.
                    actionControlDeviceMusic("56", "1", !isDecrease ? "0" : "1", true, false);
                }
                break;
            case R.id.rl_btn1:
                updateAmplifierSource("32", "1", "26");
                break;
            case R.id.rl_btn2:
                updateAmplifierSource("32", "1", "27");
                break;
            case R.id.rl_btn3:
                updateAmplifierSource("32", "1", "28");
                break;
            case R.id.rl_btn4:
                updateAmplifierSource("32", "1", "29");
                break;
            case R.id.rl_btn5:
                updateAmplifierSource("32", "1", "30");
                break;
            case R.id.rl_btn6:
                updateAmplifierSource("32", "1", "31");
                break;
            case R.id.rl_btn7:
                updateAmplifierSource("32", "1", "32");
                break;
            case R.id.rl_btn8:
                updateAmplifierSource("32", "1", "33");
                break;
            case R.id.rl_btn9:
                updateAmplifierSource("32", "1", "34");
                break;
            case R.id.rl_btn10:
                updateAmplifierSource("32", "1", "35");
                break;
            case R.id.iv_sound_down:
                // "241" takes the subtract branch and "240" takes the add branch of the step
                // handling in actionControlDeviceMusic.
                actionControlDeviceMusic("49", "1", "241", false, false);
                break;
            case R.id.iv_sound_up:
                actionControlDeviceMusic("49", "1", "240", false, false);
                break;
            case R.id.ht_off:
                if (isDeviceOnline()) {
                    // On and off both use key "16" with UI key "0": key number "0" for off and "1"
                    // for on. No local widget change follows.
                    actionControlDevice(device, "16", "0", "0", false, 0);
                }
                break;
            case R.id.ht_on:
                if (isDeviceOnline()) {
                    actionControlDevice(device, "16", "1", "0", false, 0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiCustom(null);
        actionGetKeyUICustoms();
    }
}
