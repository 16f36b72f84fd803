/*
 * Control screen for a music device. It fills six sound-source tiles, wires the play, previous,
 * next, mute, volume and source controls, and draws the device's stored values. Every command goes
 * through actionControlDevice, which sends a code, action and value for the current home and
 * device. On success it writes the value back into device, hands device to DeviceTaskHandler and
 * redraws with updateMusicView. initPopupWindow sets everything up once in a fixed order, while
 * onResume and refreshDevice only redraw. Each command is sent only when isDeviceOnline and
 * isDeviceOpen both hold.
 */
package com.telsanex.v5.device.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;

public class TelsaNexMusicActivity extends BaseBlockActivity {

    /**
     * Six included tiles, one per sound source. Each holds an iv_music icon and a tv_music label
     * filled by initModeView, and updateMusicView selects the tile whose source code is stored.
     */
    @BindView(R.id.v_yuansheng)
    View vYuansheng;
    @BindView(R.id.v_xiuxian)
    View vXiuxian;
    @BindView(R.id.v_yinbin)
    View vYinbin;
    @BindView(R.id.v_wenxing)
    View vWenxing;
    @BindView(R.id.v_langman)
    View vLangman;
    @BindView(R.id.v_blue)
    View vBlue;
    /**
     * Volume slider; updateMusicView applies only stored values from 0 to 100, and its progress is
     * the value sent with code 48.
     */
    @BindView(R.id.sb_music)
    public SeekBar sbSound;
    @BindView(R.id.tv_seek)
    public TextView tvSeek;
    @BindView(R.id.iv_music_sound)
    ImageView ivMute;
    @BindView(R.id.iv_music_play)
    ImageView ivPlay;
    @BindView(R.id.iv_music_pervious)
    ImageView tvPervious;
    @BindView(R.id.iv_music_next)
    ImageView tvNext;

    @Override
    public boolean isDeviceOpen() {
        return true;
    }

    /**
     * Attaches the transport handlers. It runs after ButterKnife.bind in initPopupWindow, because
     * the bound fields are null before then.
     */
    private void initAction() {
        tvPervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDeviceOnline() && isDeviceOpen()) {
                    //control 81 0 上一首
                    actionControlDevice("81", "1", "0");
                }
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDeviceOnline() && isDeviceOpen()) {
                    //control 81 1 下一首
                    actionControlDevice("81", "1", "1");
                }
            }
        });

        tvSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDeviceOnline() && isDeviceOpen()) {

                    // Toggle: a stored playstate of "1" sends "2", and anything else sends "1".
                    // updateMusicView draws "2" as ivPlay selected and "1" as unselected.
                    String playStatus = device.getValue("playstate");
                    //control 80 播放/暂停
                    actionControlDevice("80", "1", playStatus.equals("1") ? "2" : "1");
                }
            }
        });
    }

    /**
     * All six tiles share the ids iv_music and tv_music, so each lookup is scoped to its own tile
     * view.
     */
    private void initModeView() {

        ((ImageView) vYuansheng.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_yuansheng));
        ((TextView) vYuansheng.findViewById(R.id.tv_music)).setText(getString(R.string.popular));

        ((ImageView) vXiuxian.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_xiuxian));
        ((TextView) vXiuxian.findViewById(R.id.tv_music)).setText(getString(R.string.leisure));

        ((ImageView) vYinbin.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_huike));
        ((TextView) vYinbin.findViewById(R.id.tv_music)).setText(getString(R.string.welcome));

        ((ImageView) vWenxing.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_wenxin));
        ((TextView) vWenxing.findViewById(R.id.tv_music)).setText(getString(R.string.cozy));

        ((ImageView) vLangman.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_langman));
        ((TextView) vLangman.findViewById(R.id.tv_music)).setText(getString(R.string.romantic));

        ((ImageView) vBlue.findViewById(R.id.iv_music)).setImageDrawable(getDrawable(R.mipmap.icon_devicecontrol_music_bluetooth));
        ((TextView) vBlue.findViewById(R.id.tv_music)).setText(getString(R.string.bluetooth));


    }

    /**
     * Attaches the volume and mute handlers and the six sound-source tile handlers.
     */
    private void initSeekbar() {
        sbSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                // Updates the percentage label on every progress step, including while dragging,
                // without contacting the device.
                tvSeek.setText(getString(R.string.percentage, progress + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //control 48 音量调节
                if(isDeviceOnline() && isDeviceOpen()) {
                    // Sent only on release, so one drag produces one request. Example: releasing
                    // at 35 sends 48/1/35; on success volume becomes "35" and the slider is
                    // redrawn at 35.
                    actionControlDevice("48", "1", String.valueOf(seekBar.getProgress()));
                }
            }
        });

        // updateMusicView set the progress before this listener existed, so the label is synced
        // here once.
        tvSeek.setText(getString(R.string.percentage, sbSound.getProgress() + ""));

        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isDeviceOnline() && isDeviceOpen()) {
                    //control 56 静音

                    String muteStr = device.getValue("mute");
                    // A stored mute of "0" sends "1"; any other stored value sends "0".
                    actionControlDevice("56", "1", muteStr.equals("0") ? "1" : "0");
                }
            }
        });

    //源频道任务

        vYuansheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while offline do nothing. The toast branch below is taken only when the
                // device is online but not open.
                if(!isDeviceOnline()) {
                    return;
                }

                if(isDeviceOpen()) {

                    // Source value per tile, matching what updateMusicView maps back: 60
                    // vYuansheng, 55 vXiuxian, 52 vYinbin, 59 vWenxing, 58 vLangman, 10 vBlue.
                    actionControlDevice("32", "1", "60");
                } else {
                    ToastUtils.myToast(TelsaNexMusicActivity.this, getString(R.string.device_offline_title), false);
                }


            }
        });

        vXiuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isDeviceOnline()) {
                    return;
                }

                if(isDeviceOpen()) {

                    actionControlDevice("32", "1", "55");
                } else {
                    ToastUtils.myToast(TelsaNexMusicActivity.this, getString(R.string.device_offline_title), false);
                }

            }
        });

        vYinbin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("32", "1", "52");
                }

            }
        });

        vWenxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("32", "1", "59");
                }

            }
        });

        vLangman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("32", "1", "58");
                }

            }
        });

        vBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("32", "1", "10");
                }
            }
        });



    }
    /**
     * Redraws from device's stored values. It is called at setup, on resume, from refreshDevice
     * and after each successful command.
     */
    private void updateMusicView() {

        device.getValue("songname");
        String playstate = device.getValue("playstate");
        int soundInt = device.getIntegerValue("volume");
        String soundsource = device.getValue("soundsource");
        device.getValue("mute");

        soundsource.equals("10");

        // Values outside 0 to 100 leave the slider where it is.
        if(soundInt >= 0 && soundInt <= 100) {
            sbSound.setProgress(soundInt);
        }

        // A playstate other than "1" or "2" leaves ivPlay's selection unchanged.
        if("2".equals(playstate)) {
            ivPlay.setSelected(true);
        } else if("1".equals(playstate)) {
            ivPlay.setSelected(false);
        }

        // All six tiles are cleared first so that at most one ends up selected; an unrecognised
        // source leaves none selected.
        vLangman.setSelected(false);
        vBlue.setSelected(false);
        vYuansheng.setSelected(false);
        vXiuxian.setSelected(false);
        vYinbin.setSelected(false);
        vWenxing.setSelected(false);

        if(soundsource.equals("10")) {
            vBlue.setSelected(true);
        } else if(soundsource.equals("60")) {
            vYuansheng.setSelected(true);
        } else if(soundsource.equals("55")) {
            vXiuxian.setSelected(true);
        } else if(soundsource.equals("52")) {
            vYinbin.setSelected(true);
        } else if(soundsource.equals("59")) {
            vWenxing.setSelected(true);
        } else if(soundsource.equals("58")) {
            vLangman.setSelected(true);
        }

        ivMute.setSelected(true);
    }

    /**
     * Sends one control command and mirrors it locally on success. It returns without a request
     * when the house has no home id or when there is no device or device number.
     */
    public void actionControlDevice(final String code, final String action, final String value) {

        if(mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();

        if(device == null || device.getDeviceNo() == null) {
            return;
        }

        //设备控制
        OperateRequestUtils.operateDevice(TelsaNexMusicActivity.this, homeId, device.getDeviceNo(), code,
                action, value,  new MyObserver(TelsaNexMusicActivity.this) {
                    // On success, the sent value is stored under the key for its code: 16 sets
                    // open from action "1", 32 sets soundsource, 48 and 49 set volume, 56 sets
                    // mute, 80 sets playstate and 83 sets playmode. Other codes store nothing but
                    // still persist and redraw.
                    @Override
                    public void onSuccess(THResult data) {
                        //保存设备数据信息
                        if(code.equals("16") ) {
                            //电源
                            device.setOpen(action.equals("1"));
                        } else if(code.equals("32")) {
                            //源
                            device.setValue(value, "soundsource");
                        } else if(code.equals("48") || code.equals("49")) {
                            //音量
                            device.setValue(value, "volume");
                        } else if(code.equals("56")) {
                            //静音
                            device.setValue(value, "mute");
                        }  else if(code.equals("80")) {
                            //播放
                            device.setValue(value, "playstate");
                        } else if(code.equals("83")) {
                            //播放模式
                            device.setValue(value, "playmode");
                        }

                        // Stores the updated device with the shared task handler, then redraws
                        // from the same object.
                        DeviceTaskHandler.getInstance().put(device);
                        //更新界面
                        updateMusicView();
                    }

                    // A failed request leaves device and the screen as they were, so the view
                    // keeps the last confirmed state.
                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }

    @Override
    public void initPopupWindow() {
        // Order matters: the layout is set before ButterKnife.bind so the fields resolve, and the
        // tiles are filled and values drawn before any listener is attached.
        setupPopupWindow(R.layout.activity_think_home);
        ButterKnife.bind(this);

        selectedStandradToolbar(true);
        initToolbar();
        // The right toolbar button opens the device settings view.
        setToolbarRightButton(R.drawable.btn_nav_icon_set, v -> showDeviceSettingView());
        setToolbarTitleTextView(R.drawable.btn_nav_icon_back, true, false);
        initModeView();
        updateMusicView();
        initAction();
        initSeekbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title falls back to an empty string when no device is set.
        String deviceName = device == null ? "" : device.getName();
        setToolbarTitleTextView(deviceName, v -> onBackPressed());

        //更新设备信息
        updateMusicView();
    }

    @Override
    protected void refreshDevice() {
        //更新设备信息
        updateMusicView();
    }
}
