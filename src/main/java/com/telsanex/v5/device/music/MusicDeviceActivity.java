/*
 * Shows and controls one music device: power, previous/next, play/pause, mute, volume, source and
 * play mode. initPopupWindow inflates the layout, binds the views, then wires the toolbar, list,
 * tabs and listeners. Each user action goes through actionControlDevice, which sends a command
 * code with two values to the server. On success the matching device field is updated locally,
 * handed to DeviceTaskHandler, and the whole screen is redrawn by initMusicView. initMusicView
 * also rebuilds the source and mode lists from the device's style JSON, and one RecyclerView shows
 * either list depending on the selected tab.
 */
package com.telsanex.v5.device.music;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.util.MusicOperateValueUtils;
import com.telsanex.v5.util.MusicOperateValueUtils.MusicSouce;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 音乐控制界面
 */

public class MusicDeviceActivity extends BaseBlockActivity {

    @BindView(R.id.iv_power)
    ImageView ivPower;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.iv_music_pervious)
    ImageView tvPervious;
    @BindView(R.id.iv_music_next)
    ImageView tvNext;
    @BindView(R.id.iv_music_play)
    ImageView ivPlay;
    @BindView(R.id.iv_music_sound)
    ImageView ivMute;
    @BindView(R.id.rv_music_mode)
    RecyclerView rvMusicMode;
    @BindView(R.id.sb_music)
    public SeekBar sbSound;
    @BindView(R.id.tb_music)
    public CommonTabLayout mTb;
    @BindView(R.id.tv_music_title)
    public TextView tvMusic;
    @BindView(R.id.tv_seek)
    public TextView tvSeek;

    private Unbinder bind;

    /**
     * Both adapters receive baseHandler; item clicks carrying their MSG_LISTITEM codes are handled
     * in mainHandlerMessage.
     */
    private MusicSourceDeviceAdapter musicSourceDeviceAdapter = new MusicSourceDeviceAdapter(this, baseHandler);
    private MusicModeDeviceAdapter musicModeDeviceAdapter = new MusicModeDeviceAdapter(this, baseHandler);

    /**
     * Filled by initMusicView from the style JSON and handed to the matching adapter when its tab
     * is shown.
     */
    private List<MusicSouce> musicSouceList = new ArrayList<>();
    private List<MusicSouce> musicModeList = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] tabTitle;

    @Override
    public void initPopupWindow() {
        // The layout must be set before ButterKnife.bind, or the annotated views would not be
        // found.
        setupPopupWindow(R.layout.activity_music_device);
        bind = ButterKnife.bind(this);

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarRightButton(R.drawable.btn_nav_icon_set, view -> {
            showDeviceSettingView();
        });
        setToolbarLeftButton();
        // Order matters: initMusicView needs the views bound above, and the source list is shown
        // first to match tab 0.
        initRecycler();
        initTabLayout();
        initMusicView();
        setMusicSourceDeviceAdapter();
        initSeekbar();
        initAction();
    }

    private void initAction() {
        ivPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Power only requires the device to be online, whereas every other control also
                // requires it to be switched on.
                if (isDeviceOnline()) {
                    // value0 is "1" to switch on when the device is currently off; onSuccess sets
                    // the open flag from value0.
                    actionControlDevice("16", device.isOpen() ? "0" : "1", "");
                }
            }
        });
        tvPervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceOnline() && isDeviceOpen()) {
                    //value0:上一首，value1:下一首 歌曲方向
                    actionControlDevice("81", "1", "0");
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceOnline() && isDeviceOpen()) {
                    //value0:上一首，value1:下一首 歌曲方向
                    actionControlDevice("81", "1", "1");
                }
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceOnline() && isDeviceOpen()) {
                    // Sends "2" when playstate is "1" and "1" otherwise; on success that value1 is
                    // stored as the new playstate.
                    actionControlDevice("80", "1", device.getValue("playstate").equals("1") ? "2" : "1");
                }
            }
        });
        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceOnline() && isDeviceOpen()) {
                    // Mute "0" sends "1" and any other value sends "0"; on success value1 becomes
                    // the stored mute value.
                    actionControlDevice("56", "1", device.getValue("mute").equals("0") ? "1" : "0");
                }
            }
        });
    }

    private void initMusicView() {
        if (device == null) {
            return;
        }

        // Every screen element is redrawn from the device here; this runs at setup, after each
        // successful command, on resume and on refresh.
        boolean onOff = device.isOpen();
        String songName = device.getValue("songname");
        String playmode = device.getValue("playmode");
        String playstate = device.getValue("playstate");
        String mute = device.getValue("mute");
        int volume = device.getIntegerValue("volume");
        String sourceString = device.getValue("soundsource");
        // A source of "0" or an empty source falls back to id "1" for the highlighted entry.
        if (sourceString.equals("0") || sourceString.isEmpty()) {
            sourceString = "1";
        }

        // Highlights the current source and mode in the adapters by name; an unknown id leaves the
        // selection as it was.
        MusicSouce sourceForSoundSource = MusicOperateValueUtils.getMusicSourceBeanMap().get(sourceString);
        if (sourceForSoundSource != null) {
            musicSourceDeviceAdapter.setSelectSource(sourceForSoundSource.getName());
        }

        MusicSouce sourceForMode = MusicOperateValueUtils.getMusicModeBeanMap().get(playmode);
        if (sourceForMode != null) {
            musicModeDeviceAdapter.setSelectSource(sourceForMode.getName());
        }

        if (onOff) {
            ivPower.setSelected(true);
            tvPower.setText(getString(R.string.power_off));
        } else {
            ivPower.setSelected(false);
            tvPower.setText(getString(R.string.power_on));
        }
        // Volumes outside 0 to 100 leave the seek bar where it was.
        if (volume >= 0 && volume <= 100) {
            sbSound.setProgress(volume);
        }
        // A song name of "0" is treated like an empty name and clears the title.
        if (!songName.isEmpty() && !songName.equals("0")) {
            tvMusic.setText(songName);
        } else {
            tvMusic.setText("");
        }

        // For subtypes 9049 and 9199, the entry with key "1" in the map from getMusicSourceMap is
        // relabelled USB/MP3.
        for (Map.Entry<String, String> map : MusicOperateValueUtils.getMusicSourceMap().entrySet()) {
            if (device.getSubType().equals("9049") || device.getSubType().equals("9199")) {
                if (map.getKey().equals("1")) {
                    map.setValue("USB/MP3");
                }
            }
        }
        // Play state "1" shows the icon unselected, "0" and "2" show it selected, and other values
        // leave it unchanged.
        if (playstate.equals("1")) {
            ivPlay.setSelected(false);
        }
        else if (playstate.equals("0") || playstate.equals("2")) {
            ivPlay.setSelected(true);
        }

        // Without a style config only the fields above are refreshed, and both lists keep their
        // previous contents.
        if (automaticDeviceConfig == null) {
            return;
        }

        Gson gson = new Gson();
        String style = automaticDeviceConfig.getStyle();
        // The style JSON must hold mute, source and cycle entries; each is read with toString.
        Map<String, Object> fromJson = gson.fromJson(style, Map.class);
        // 静音模块
        String mutei = fromJson.get("mute").toString();
        // The mute control and its parent are hidden unless the style marks mute as "1"; when
        // shown, a mute value of "0" displays as selected.
        if (mutei.equals("1")) {
            ivMute.setVisibility(View.VISIBLE);
            ((View) ivMute.getParent()).setVisibility(View.VISIBLE);
            if (mute.equals("0")) {
                ivMute.setSelected(true);
            } else {
                ivMute.setSelected(false);
            }
        } else {
            ivMute.setVisibility(View.GONE);
            ((View) ivMute.getParent()).setVisibility(View.GONE);
        }
        //源支持模块
        String source = fromJson.get("source").toString();
        // The source list string is stripped of brackets and spaces, e.g. "[1, 3]" becomes "1,3".
        // A list without a comma yields a single entry.
        if (!source.equals("[]")) {
            musicSouceList.clear();
            String sources = source.replace("[", "").replace("]", "").replace(" ", "");
            if (!sources.isEmpty()) {
                String[] sourceChange = sources.split(",");
                for (int i = 0; i < sourceChange.length; i++) {
                    // Each id is looked up in the source bean map and added in listed order; the
                    // rename below changes the looked-up bean itself.
                    MusicSouce ms1 = MusicOperateValueUtils.getMusicSourceBeanMap().get(sourceChange[i]);
                    musicSouceList.add(ms1);
                    //9049,9199 名字为1的源显示为USB/MP3
                    if (device.getSubType().equals("9049") || device.getSubType().equals("9199")) {
                        if (ms1.getName().equals("1")) {
                            ms1.setName("USB/MP3");
                        }
                    }
                }
            }
        }

        // 支持模式模块
        String cycle = fromJson.get("cycle").toString();
        // Brackets and spaces are stripped the same way as for sources.
        String cycles = cycle.replace("[", "").replace("]", "").replace(" ", "");
        // Cleared every time, unlike the source list, which keeps its old entries when source is
        // "[]".
        musicModeList.clear();
        // Like sources, a single mode id is still added, and "[]" adds a null lookup for the
        // empty key.
        if (cycles.contains(",")) {
            String[] cycleChange = cycles.split(",");
            for (int i = 0; i < cycleChange.length; i++) {
                MusicSouce ms = MusicOperateValueUtils.getMusicModeBeanMap().get(cycleChange[i]);
                musicModeList.add(ms);
            }
        } else {
            MusicSouce ms = MusicOperateValueUtils.getMusicModeBeanMap().get(cycles);
            musicModeList.add(ms);
        }

    }

    private void initRecycler() {
        // A horizontal list shared by both tabs; only its adapter is swapped.
        LinearLayoutManager sourceLinerLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        rvMusicMode.setLayoutManager(sourceLinerLayoutManager);
    }

    private void initSeekbar() {
        sbSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
                // Only updates the percentage label while dragging; the command is sent when the
                // thumb is released.
                tvSeek.setText(getString(R.string.percentage, "" + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                if (isDeviceOnline() && isDeviceOpen()) {
                    // Volume command 48 with the released progress as value1; on success it
                    // becomes the stored volume.
                    actionControlDevice("48", "1", String.valueOf(seekbar.getProgress()));
                }
            }
        });
        // initMusicView set the progress before this listener existed, so the label is filled here
        // once.
        tvSeek.setText(getString(R.string.percentage, sbSound.getProgress()+""));
    }

    private void initTabLayout() {
        mTabEntities.clear();
        mTabEntities.add(new TabEntity(getString(R.string.music_source), 0, 0));
        mTabEntities.add(new TabEntity(getString(R.string.music_paly_mode), 0, 0));

        mTb.setTabData(mTabEntities);
        mTb.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 shows sources and position 1 shows play modes; any other index does
                // nothing.
                switch (position) {
                    case 0:
                        setMusicSourceDeviceAdapter();
                        break;
                    case 1:
                        setMusicModeAdapter();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }


    private void setMusicModeAdapter() {
        if (musicModeDeviceAdapter==null){
           musicModeDeviceAdapter=new MusicModeDeviceAdapter(this, baseHandler);
        }
        // The adapter is attached before it gets the list, and both tabs reuse the same
        // RecyclerView.
        rvMusicMode.setAdapter(musicModeDeviceAdapter);
        musicModeDeviceAdapter.setDataSetList(musicModeList);
    }

    private void setMusicSourceDeviceAdapter() {
        if (musicSourceDeviceAdapter==null){
            musicSourceDeviceAdapter=new MusicSourceDeviceAdapter(this, baseHandler);
        }
        rvMusicMode.setAdapter(musicSourceDeviceAdapter);
        musicSourceDeviceAdapter.setDataSetList(musicSouceList);
    }

    /**
     * With no throwable the server code maps to a string resource named ERROR_CODE_n; a
     * non-numeric code or missing resource shows the ERROR_CODE_99 text.
     */
    private void showErrorInfo(Throwable e, String errorCode) {
        String error = "";
        int ID = 0;
        // A non-null throwable skips the code lookup and shows the ERROR_CODE_99 text.
        if (e == null) {
            try {
                int code = Integer.parseInt(errorCode);
                ID = getResources().getIdentifier("ERROR_CODE_" + code, "string", getPackageName());
            } catch (NumberFormatException ignored) {
            }
        }
        if (ID != 0) {
            error = getResources().getString(ID);
        } else {
            error = getResources().getString(getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName()));
        }
        ToastUtils.myToast(this, error, false);
    }

    @Override
    public boolean isDeviceOpen() {
        // Shows the device-off toast each time it returns false, including when there is no
        // device.
        if (device != null && device.isOpen()) {
            return true;
        } else {
            ToastUtils.myToast(this, R.string.device_off_message, false);
            return false;
        }
    }

    /**
     * 界面操作设备
     *
     * @param command 操作命令
     * @param value0  参数0
     * @param value1  参数1
     */
    public void actionControlDevice(final String command, final String value0, final String value1) {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // Both a home id and a device number are needed to address the request.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        // On failure only the wait dialog is hidden and the local device state stays unchanged.
        OperateRequestUtils.operateDevice(this, homeID, device.getDeviceNo(), command, value0, value1, new MyObserver(this, true) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                // Maps each command code to the device field it changes: power takes its new state
                // from value0, the others from value1. Code 81 and any unlisted code change
                // nothing locally.
                if (command.equals("16")) {
                    device.setOpen(value0.equals("1"));
                } else if (command.equals("32")) {
                    device.setValue(value1, "soundsource");
                } else if (command.equals("48") || command.equals("49")) {
                    device.setValue(value1, "volume");
                } else if (command.equals("56")) {
                    device.setValue(value1, "mute");
                } else if (command.equals("80")) {
                    device.setValue(value1, "playstate");
                } else if (command.equals("83")) {
                    device.setValue(value1, "playmode");
                }

                // Hands the updated device to DeviceTaskHandler, then redraws the screen from it.
                DeviceTaskHandler.getInstance().putJustState(device);
                initMusicView();
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initPopupWindow.
        bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar shows the device name, or nothing when there is no device, and the screen is
        // redrawn on every resume.
        setToolbarLeftText(device == null ? "" : device.getName());
        initMusicView();
    }

    /**
     * 刷新设备的时候界面更新
     */
    @Override
    protected void refreshDevice() {
        // Redraws everything from the current device whenever device data is refreshed.
        initMusicView();
    }


    @Override
    public void mainHandlerMessage(Message msg) {
        // The base class handles the message first, then the adapter click codes are checked.
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            // 切换音源
            case MusicSourceDeviceAdapter.MSG_LISTITEM_SOURCE_CLICK: {
                // msg.obj carries the clicked MusicSouce, and its key becomes value1 of source
                // command 32.
                MusicOperateValueUtils.MusicSouce musicSouce = (MusicOperateValueUtils.MusicSouce) msg.obj;
                if (isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("32", "1", musicSouce.getKey());
                }
            }
            break;
            // 切换播放模式
            case MusicModeDeviceAdapter.MSG_LISTITEM_MODE_CLICK: {
                // msg.obj carries the clicked MusicSouce, and its key becomes value1 of play-mode
                // command 83.
                MusicOperateValueUtils.MusicSouce musicSouce = (MusicOperateValueUtils.MusicSouce) msg.obj;
                if (isDeviceOnline() && isDeviceOpen()) {
                    actionControlDevice("83", "1", musicSouce.getKey());
                }
            }
            break;
        }

    }
}
