/*
 * Drives a colour lamp's control pager: page 0 is a grid of preset colours run by
 * ColorLampNewBlockGridAdapter, and page 1, shown only for a single device, is a rotatable colour
 * ring with brightness and warmth sliders. Colour state lives in two shared strings, mRGB
 * (channels already scaled by brightness, plus the brightness) and mOriginalRGB (unscaled channels
 * plus brightness), which the grid handler, the ring handler and the sliders all rewrite. Ring
 * messages with what 2 and slider releases upload through UpdateColorLampColorTask, which selects
 * key 8 on the server, sends mRGB and mirrors the result into the local device record. Saving a
 * preset runs a label picker, then a confirmation dialog, then UpdateColorLampTask, while
 * socketTask sends a UDP datagram on the local network instead of calling the server.
 */
package com.telsanex.v3.deviceblock.lamp.colorlampNew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.CustomPopWindow;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.PickerScrollView;
import com.telsanex.v3.widget.TouchRoateImageView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class ColorLampNewPagerAdapter extends PagerAdapter implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public Context context;
    /**
     * The context is cast to ColorLampNewActivity, so building this adapter from any other kind of
     * context throws ClassCastException.
     */
    public ColorLampNewActivity activity;
    public LayoutInflater inflater;
    public Device device;
    public DeviceGroup deviceGroup;
    public ProgressBar progressBar;
    public HelveticaTextView titleTextView;

    private ImageView mPickerTextView;
    private GridView mGridView;
    private String mColorPointRGB;
    /**
     * Label and index (0 to 6) of the preset slot chosen in a picker; the slot's storage key is
     * index + 10, so index 3 is stored under key "13".
     */
    private String mCurLabel;
    private int mCurPosition;
    private ImageView mColorImage;
    private ImageView mColorPoint;
    private int mMaxTopMargin;
    private int mMaxLeftMargin;
    private TouchRoateImageView mColorRing;
    private SeekBar mLightSeekBar;
    private SeekBar mWarmSeekBar;
    public RelativeLayout bgLayout;
    private int mStatusBarHeight;
    private int mScreenHeight;
    /**
     * Current colour as "r:g:b:light" with each channel already multiplied by light/100; red 200
     * at light 50 is held as "100:0:0:50".
     */
    protected String mRGB;
    protected ColorLampNewBlockGridAdapter mAdapter;
    /**
     * Same colour with unscaled channels, "r:g:b:light"; setLight rescales from this string, so it
     * stays inert until something sets it.
     */
    private String mOriginalRGB;
    private Handler mGridAdapterHandler;
    /**
     * Starts as the grid adapter's position and is overwritten with the device's UI custom key
     * whenever a page is instantiated.
     */
    private int mPosition;
    private int mType;
    public ImageButton downControllerButton;

    public ColorLampNewPagerAdapter(Context context, Device device, DeviceGroup deviceGroup, ProgressBar progressBar) {
        this.context = context;
        this.activity = (ColorLampNewActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.device = device;
        this.deviceGroup = deviceGroup;
        this.progressBar = progressBar;

        // Receives MSG_DATA_SYNC posted by the grid adapter, copying its colour and device into
        // this adapter so the ring page and later uploads work on the same state.
        mGridAdapterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ColorLampNewBlockGridAdapter.MSG_DATA_SYNC:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String rgb = (String) bundle.get("rgb");
                            mRGB = rgb;
                            // Recovered from the scaled value, so "100:0:0:50" from the grid
                            // becomes "200:0:0:50" here.
                            mOriginalRGB = transToOriginalRGB(rgb);
                            ColorLampNewPagerAdapter.this.device = (Device) bundle.get("device");
                        }
                        break;
                }

            }
        };
        String rgb;
        // When getNotNullFValue contains "V", the colour is read with getValue("V"); otherwise the
        // device's plain value is used.
        if (device.getNotNullFValue().contains("V")) {
            rgb = device.getValue("V");
        } else {
            rgb = device.getValue();
        }
        // Normalises "r:g:b[:light]" to four parts with light defaulting to 100, so "10:20:30"
        // becomes "10:20:30:100". A null or empty value leaves mRGB and mOriginalRGB null, which
        // setLight and updateColorRing check for; a non-numeric part throws NumberFormatException.
        if (rgb != null && !rgb.isEmpty()) {
            String[] colors = rgb.split(":");
            int light = 100;
            if (colors != null && colors.length > 3)
                light = Integer.valueOf(colors[3]);
            int r = Integer.valueOf(colors[0]);
            int g = Integer.valueOf(colors[1]);
            int b = Integer.valueOf(colors[2]);
            mRGB = r + ":" + g + ":" + b + ":" + light;
            mOriginalRGB = transToOriginalRGB(mRGB);
        }
        // The activity's edit button is handled by onClick, which opens the preset picker.
        activity.editButton.setOnClickListener(this);
        // The grid adapter gets the normalised mRGB and this adapter's handler, which is the
        // channel its selections come back through.
        mAdapter = new ColorLampNewBlockGridAdapter(context, device, mRGB, mGridAdapterHandler, progressBar);
        mPosition = mAdapter.getCurrentPosition();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged
        // instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A device group gets only the preset grid page; a single device also gets the colour ring
        // page.
        return deviceGroup == null ? 2 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Page 0 records the status bar height as the top of the visible frame and the full screen
        // height, then binds the preset grid.
        if (position == 0) {
            view = inflater.inflate(R.layout.popup_window_color_lamp_page1, null);

            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            mStatusBarHeight = rectangle.top;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mScreenHeight = size.y;
            mGridView = (GridView) view.findViewById(R.id.grid_view);
            mGridView.setAdapter(mAdapter);
        } else if (position == 1) {
            view = inflater.inflate(R.layout.popup_window_color_lamp_page2, null);
            mColorRing = (TouchRoateImageView) view.findViewById(R.id.iv_ring_mid);
            mColorPoint = (ImageView) view.findViewById(R.id.iv_point_top);
            mLightSeekBar = (SeekBar) view.findViewById(R.id.sb_light);
            mLightSeekBar.setOnSeekBarChangeListener(this);
            mWarmSeekBar = (SeekBar) view.findViewById(R.id.sb_warm);
            mWarmSeekBar.setOnSeekBarChangeListener(this);
            GradientDrawable myGrad = (GradientDrawable) mColorPoint.getBackground();
            myGrad.setColor(Color.rgb(255, 0, 0));
            setColorRingHandler();
        }

        // Runs for every page: the device is reloaded from the database by number, and the
        // selected UI custom key is carried over onto the fresh copy before it goes to the grid
        // adapter.
        mPosition = device.getUICustomKey();
        mType = 0;

        String customKey = String.valueOf(device.getUICustomKey());
        device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
        device.setSelUICustomKey(customKey);
        mAdapter.setDevice(device);

        // Sets the warm slider to 1 and the light slider to mRGB's fourth part; the try block
        // catches any failure here, including when page 1's sliders are not yet bound.
        try {
            mWarmSeekBar.setProgress(1);
            if (mRGB != null && mRGB.split(":").length > 3) {
                mLightSeekBar.setProgress(Integer.valueOf(mRGB.split(":")[3]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view itself serves as the page key, which matches isViewFromObject's identity check
        // and the cast in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Does nothing until page 1 has created mColorRing. Message what 1 only previews the packed
     * colour in arg1 locally; what 2 also uploads it.
     */
    private void setColorRingHandler() {
        if (mColorRing != null) {
            Handler colorRingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            int colorPixel = msg.arg1;
                            setColor(colorPixel, false);
                            break;
                        case 2:
                            colorPixel = msg.arg1;
                            setColor(colorPixel, true);
                            break;
                    }
                }
            };
            mColorRing.setHandler(colorRingHandler);
        }
    }

    private void showNumberPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);
        final NumberPicker mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus stops the picker's text field from taking focus and raising
        // the keyboard.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The picker starts on the grid adapter's current slot; mCurLabel and mCurPosition are
        // overwritten again when OK is pressed.
        mCurLabel = mAdapter.getLabel(mAdapter.getCurrentPosition());
        mCurPosition = mAdapter.getCurrentPosition();
        final List<String> labelList = new ArrayList<>();
        // Seven slots, 0 to 6; each shows the non-empty name stored in its UI custom record under
        // key slot + 10, otherwise the adapter's default label.
        for (int i = 0; i < 7; i++) {
            String label = mAdapter.getLabel(i);
            String key = String.valueOf(i + 10);

            UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
            if (uiCustom != null && uiCustom.getName() != null && !uiCustom.getName().isEmpty())
                label = uiCustom.getName();
            labelList.add(label);
        }
        mNumberPicker.setDisplayedValues(labelList.toArray(new String[labelList.size()]));
        // setDisplayedValues needs a range of exactly as many entries, so the range is 0 to 6 for
        // the seven labels.
        mNumberPicker.setMaxValue(labelList.size() - 1);
        mNumberPicker.setMinValue(0);

        // If the current slot has no label, the picker falls back to slot 3 and records that slot
        // as current.
        if (mCurLabel != null && !mCurLabel.isEmpty())
            mNumberPicker.setValue(mCurPosition);
        else {
            mNumberPicker.setValue(3);
            mCurLabel = mAdapter.getLabel(3);
            mCurPosition = 3;
        }
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK takes the chosen index and its label; a shared device gets an alert instead
                // of the save confirmation.
                int newVal = mNumberPicker.getValue();
                mCurPosition = newVal;
                mCurLabel = labelList.get(mCurPosition);
                Log.v("lamp", "mCurPosition: " + mCurPosition + " mCurLabel: " + mCurLabel);
                if (device.isSharedDevice()) {
                    AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                } else {
                    replaceDefaultColor();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Popup form of the same slot picker. PickerScrollView works with label strings, so the chosen
     * label has to be mapped back to a slot index.
     */
    private void showCollectPopWindow() {
        final CustomPopWindow popWindow = new CustomPopWindow(activity, R.layout.layout_popwindow_colorlamp_collect);
        View mPopView = popWindow.getmPopView();
        // When CustomPopWindow has no view, nothing is set up or shown.
        if (mPopView != null) {
            TextView btnCancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
            TextView btnOk = (TextView) mPopView.findViewById(R.id.tv_ok);
            PickerScrollView picker = (PickerScrollView) mPopView.findViewById(R.id.picker_label);

            mCurLabel = mAdapter.getLabel(mAdapter.getCurrentPosition());
            mCurPosition = mAdapter.getCurrentPosition();
            final List<String> labelList = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String label = mAdapter.getLabel(i);
                String key = String.valueOf(i + 10);
                UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                if (uiCustom != null && uiCustom.getName() != null && !uiCustom.getName().isEmpty())
                    label = uiCustom.getName();
                labelList.add(label);
            }
            picker.setData(labelList);
            if (mCurLabel != null && !mCurLabel.isEmpty())
                picker.setSelected(mCurLabel);
            else {
                picker.setSelected(3);
                mCurLabel = mAdapter.getLabel(3);
                mCurPosition = 3;
            }
            picker.setOnSelectListener(new PickerScrollView.onSelectListener() {

                @Override
                public void onSelect(String pickers) {
                    mCurLabel = pickers;
                    Log.v("lamp", "mCurLabel:" + mCurLabel);
                    // Rebuilds each slot's label the same way as above and stops at the first
                    // match, so duplicate labels resolve to the lowest index; with no match
                    // mCurPosition keeps its old value.
                    for (int i = 0; i < 7; i++) {
                        String label = mAdapter.getLabel(i);
                        String key = String.valueOf(i + 10);

                        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                        if (uiCustom != null && uiCustom.getName() != null && !uiCustom.getName().isEmpty())
                            label = uiCustom.getName();
                        if (mCurLabel.equals(label)) {
                            mCurPosition = i;
                            break;
                        }
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();

                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // Shared devices are refused here too, before the confirmation dialog.
                    if (device.isSharedDevice()) {
                        AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                    } else {
                        replaceDefaultColor();
                    }
                }
            });
            // The popup is anchored to the first child of the activity's content view.
            View parentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            popWindow.showPopWindow(parentView);
        }
    }


    /**
     * After confirmation, saves the current mRGB under key mCurPosition + 10 with label mCurLabel,
     * keeping the slot's existing image name when a record exists and passing an empty one
     * otherwise; slot 2 is saved under key "12".
     */
    private void replaceDefaultColor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(R.string.replace_default_color_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String key = String.valueOf(mCurPosition + 10);
                        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                        if (uiCustom != null) {
                            new UpdateColorLampTask(mRGB, mCurLabel, "", uiCustom.getImage(), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new UpdateColorLampTask(mRGB, mCurLabel, "", "", key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Uploads one preset slot through DeviceAct.updateColorLamp with the stored user's account and
     * password, showing the progress bar while it runs.
     */
    class UpdateColorLampTask extends AsyncTask<Void, Void, Integer> {
        String value;
        String name;
        String image;
        String imageName;
        String key;

        public UpdateColorLampTask(String value, String name, String image, String imageName, String key) {
            this.value = value;
            this.name = name;
            this.image = image;
            this.imageName = imageName;
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(context).getUser();
            return new DeviceAct(context).updateColorLamp(user.getUserAccount(), user.getPassword(),
                    device, value, key, name, image, imageName);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // On HTTP 200 the slot is written to the local UI custom table, creating the record
            // with key, device number and view type when missing, and the grid gets the new
            // current colour; any other status goes to AlertUtil.showDialog. The stored value is
            // mRGB as it is when the task finishes, not the value field.
            if (integer == HttpURLConnection.HTTP_OK) {
                UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                if (uiCustom == null) {
                    uiCustom = new UICustom();
                    uiCustom.setKey(key);
                    uiCustom.setDeviceNo(device.getDeviceNo());
                    uiCustom.setViewType(device.getViewType());
                }
                uiCustom.setValue(mRGB);
                uiCustom.setImage(imageName);
                uiCustom.setViewType(device.getViewType());
                uiCustom.setName(name);
                new UICustomAct(context).updateUICustom(uiCustom);
                mAdapter.setCurrentColor(mRGB);
                return;
            }

            AlertUtil.showDialog(context, integer);
        }
    }

    /**
     * Keeps the packed colour unscaled in mOriginalRGB and scaled by the light slider in mRGB,
     * while the dot shows the unscaled colour: 200:100:0 at light 50 gives "200:100:0:50" and
     * "100:50:0:50". Integer division truncates, so 255 at light 33 becomes 84.
     */
    private void setColor(int colorPixel, boolean needUplode) {
            int red = Color.red(colorPixel);
            int green = Color.green(colorPixel);
            int blue = Color.blue(colorPixel);
            int light = mLightSeekBar.getProgress();
            mOriginalRGB = red + ":" + green + ":" + blue + ":" + light;
            mRGB = red * light / 100 + ":" + green * light/100 + ":" + blue * light/100 + ":" + light;
            Log.v("lamp", "mRGB:" + mRGB);
            GradientDrawable myGrad = (GradientDrawable) mColorPoint.getBackground();
            myGrad.setColor(Color.rgb(red, green, blue));
            if (needUplode)
                new UpdateColorLampColorTask(red, green, blue, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Makes two server calls in order: updateColorLampKey selects key "8", and only if that
     * returns HTTP 200 does updateColorLampColor send the colour; otherwise the first status is
     * returned. The colour sent is mRGB as read on the background thread, not the r, g and b
     * fields.
     */
    class UpdateColorLampColorTask extends AsyncTask<Void, Void, Integer> {
        int r, g, b;
        String action;
        String keyNumber;

        public UpdateColorLampColorTask(int r, int g, int b, String action, String keyNumber) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.action = action;
            this.keyNumber = keyNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(context).getUser();
            int vSeccess = new DeviceAct(context).updateColorLampKey(user.getUserAccount(), user.getPassword(),
                    device.getDeviceNo(), "8");
            if (vSeccess == HttpURLConnection.HTTP_OK) {
                return new DeviceAct(context).updateColorLampColor(user.getUserAccount(), user.getPassword(),
                        device.getDeviceNo(), mRGB, "5", action, keyNumber);
            }
            return  vSeccess;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            // On success the stored device is marked state "1", key "8" and value mRGB, saved and
            // reloaded into this adapter, and the grid moves its selection to position 8 with the
            // new colour.
            if (integer == HttpURLConnection.HTTP_OK) {
                Device dev = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                dev.setState("1");
                dev.setSelUICustomKey("8");
                dev.setValue(mRGB);
                new DeviceAct(context).updateDevice(dev);
                device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                mAdapter.setCurrentPosition(8);
                mAdapter.setDevice(device);
                mAdapter.setCurrentColor(mRGB);
                return;
            }

            AlertUtil.showDialog(context, integer);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                showNumberPicker();
                break;
        }
    }


    /**
     * Results go to the grid adapter, so the activity has to pass its own onActivityResult calls
     * through here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Slider movement is acted on only when the thumb is released, in onStopTrackingTouch, so
     * dragging sends nothing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A released slider at 0 is bumped to 1, so brightness scaling never turns the colour
        // fully black.
        if (seekBar.getProgress() == 0)
            seekBar.setProgress(1);
        if (seekBar.getId() == R.id.sb_light) {
            setLight(true);
        } else if (seekBar.getId() == R.id.sb_warm) {
           setWarm(true);
        }
    }

    /**
     * Rescales mOriginalRGB by the light slider: "200:100:0:50" at light 80 gives mRGB
     * "160:80:0:80". With update false, the scaled channels go out as hex through socketTask
     * instead of the server task; with mOriginalRGB null nothing happens.
     */
    private void setLight(boolean update) {
        if(mOriginalRGB != null) {
            String[] rgb = mOriginalRGB.split(":");
            int r = Integer.valueOf(rgb[0]);
            int g = Integer.valueOf(rgb[1]);
            int b = Integer.valueOf(rgb[2]);
            int light = mLightSeekBar.getProgress();
            mRGB = r * light / 100 + ":" + g * light/100 + ":" + b * light/100 + ":" + light;
            if (update)
                new UpdateColorLampColorTask(r, g, b, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                socketTask("" + Utils.integer2Hex(r * light / 100) + Utils.integer2Hex(g * light/100) + Utils.integer2Hex(b * light/100));
        }
    }

    // Maps the warm slider onto a colour temperature and approximates it as RGB.
    private void setWarm(boolean update) {
        // The slider value becomes Value = warm * 30 + 3000 and then x on a 0 to 100 scale; warm 1
        // gives Value 3030 and x 25, so r is 255 (x below 35), g is 199 (x not above 50) and b is
        // 33.
        int warm = mWarmSeekBar.getProgress();
        int Value = warm * 30 + 3000;
        int x = (Value - 2000) * 100 / (6000-2000);
        int b = (int) (0.96*x+9);
        int light = mLightSeekBar.getProgress();
        int r;
        if(x < 35){
             r = 255;
        }else{
             r = (int) (-2.84*x + 356);
        }
        int g;
        if(x > 50){
             g = 255;
        }else{
             g = (int) (2.24*x + 143);
        }

        // Both strings use the light slider; the server path sends the scaled mRGB, while the
        // socket path sends the unscaled r, g and b.
        mRGB = r * light / 100 + ":" + g * light/100 + ":" + b * light/100 + ":" + light;
        mOriginalRGB = r + ":" + g + ":" + b + ":" + light;
        if (update)
            new UpdateColorLampColorTask(r, g, b, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            socketTask("" + Utils.integer2Hex(r) + Utils.integer2Hex(g) + Utils.integer2Hex(b));
    }

    /**
     * Each call starts a new thread that frames the hex colour with a fixed hex prefix, the
     * device's sequence, "01" and a trailing "0d", converts it to bytes and sends one datagram
     * from a fresh socket, closed in finally. Failures are only logged.
     */
    public void socketTask (String rgb) {
        System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
                super.run();
                String data = "7e0d0a" + device.getSequence() + "01" + rgb.toLowerCase() + "0d";
                DatagramSocket s = null;
                try {
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                    // The destination address is computed by Utils.intAddressTo255Ip from the
                    // phone's current Wi-Fi IP.
                    String ip = Utils.intAddressTo255Ip(wifiinfo.getIpAddress());
                    InetAddress local = InetAddress.getByName(ip);
                    byte[] message = Utils.hexStringToByteArray(data);
                    DatagramSocket clientSocket = new DatagramSocket();
                    s = clientSocket;
                    // Send the packet to the local network on port 9000
                    DatagramPacket p = new DatagramPacket(message, message.length,
                            local, 9000);

                    clientSocket.send(p);
                } catch (Exception e) {
                    Log.d("SOCKET", "Exception: " + e);
                } finally {
                    if (s != null) {
                        s.close();
                    }
                }
            }

        }.start();
    }

    /**
     * Syncs the light slider to mRGB's fourth part (100 when there are only three parts). This
     * step uses mLightSeekBar directly, so page 1 must be built before calling.
     */
    public void updateColorRing() {
        if(mRGB != null) {
            String[] colors = mRGB.split(":");
            if (colors != null) {
                int light = 100;
                if(colors.length == 4)
                     light = Integer.valueOf(colors[3]);
                mLightSeekBar.setProgress(light);
            }
        }

        if (mColorRing != null && mRGB != null) {
            String[] colors = mRGB.split(":");
            if (colors != null && colors.length >= 3) {
                int r = Integer.valueOf(colors[0]);
                int g = Integer.valueOf(colors[1]);
                int b = Integer.valueOf(colors[2]);
                String updatedColor = "";
                // Snap the colour to one of the ring's six base hues
                if (r >= g) {
                    if (r >= b) {
                        r = 255;
                        if (g < b) {
                            g = 0;
                            if (b >= 127) {
                                b = 255;
                            } else {
                                b = 0;
                            }
                        } else {
                            b = 0;
                            if (g >= 127) {
                                g = 255;
                            } else {
                                g = 0;
                            }
                        }
                    } else {
                        b = 255;
                        g = 0;
                        if (r >= 127) {
                            r = 255;
                        } else {
                            r = 0;
                        }
                    }
                } else {
                    if (r >= b) {
                        g = 255;
                        b = 0;
                        if (r >= 127) {
                            r = 255;
                        } else {
                            r = 0;
                        }
                    } else {
                        r = 0;
                        if (g >= b) {
                            g = 255;
                            if (b >= 127) {
                                b = 255;
                            } else {
                                b = 0;
                            }
                        } else {
                            b = 255;
                            if (g >= 127) {
                                g = 255;
                            } else {
                                g = 0;
                            }
                        }
                    }
                }

                updatedColor = r + ":" + g + ":" + b;
                // Each snapped colour has one channel at 255 and one at 0, so it always matches
                // one of these six angles.
                float updateDegree = 0;
                if (updatedColor.equals("255:0:0")) {
                    updateDegree = 0;
                } else if (updatedColor.equals("255:0:255")) {
                    updateDegree = 60;
                } else if (updatedColor.equals("0:0:255")) {
                    updateDegree = 120;
                } else if (updatedColor.equals("0:255:255")) {
                    updateDegree = 180;
                } else if (updatedColor.equals("0:255:0")) {
                    updateDegree = 240;
                } else if (updatedColor.equals("255:255:0")) {
                    updateDegree = 300;
                }

                // The dot is repainted only when setCurDegree returns true.
                if (mColorRing.setCurDegree(updateDegree)) {
                    GradientDrawable myGrad = (GradientDrawable) mColorPoint.getBackground();
                    myGrad.setColor(Color.rgb(r, g, b));
                }
            }
        }
    }

    /**
     * Undoes the brightness scaling by dividing each channel by light/100, with light defaulting
     * to 100 and clamped to at least 1 so the division cannot be by zero. "100:50:0:50" gives
     * "200:100:0:50", and truncation can lose a step, as when 84 at light 33 comes back as 254. It
     * returns null for null, empty or fewer than three parts.
     */
    public String transToOriginalRGB(String rgb) {
        if (rgb != null && !rgb.isEmpty()) {
            String[] colors = rgb.split(":");
            if (colors != null && colors.length >= 3) {
                int light = 100;
                int r = Integer.valueOf(colors[0]);
                int g = Integer.valueOf(colors[1]);
                int b = Integer.valueOf(colors[2]);
                if (colors.length > 3)
                    light = Integer.valueOf(colors[3]);
                if (light <= 0)
                    light = 1;
                String originalR = String.valueOf(r * 100 / light);
                String originalG = String.valueOf(g * 100 / light);
                String originalB = String.valueOf(b * 100 / light);
                return originalR + ":" + originalG + ":" + originalB + ":" + light;
            }
        }
        return null;
    }

    /**
     * Hands the device to the grid adapter so it can update its selection.
     */
    public void  updateGridSelection(Device device) {
        mAdapter.updateSelection(device);
    }
}
