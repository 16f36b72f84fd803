/*
 * Shows one device as a selectable item. The layout item_device_selectable is inflated into this
 * FrameLayout, and its child views, colours and background drawable are bound through ButterKnife.
 * setTbDevice stores a TbDevice and then fills the icon, the floor/room label, the name and the
 * checkbox from it. After that, the checkbox listener writes each change back into the same
 * TbDevice, so the device object carries the selection. All drawing is clipped to a rounded
 * rectangle with 2dp corners.
 */
package com.telsanex.v5.select.itemview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.Utils;

public class SelectableDeviceItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SelectableDeviceItemView.class.getSimpleName();
    private View itemView;
    private Context context;
    private volatile String subType = "";
    private volatile int deviceType = -1;
    /**
     * Stays null until setTbDevice runs. setDeviceValue, setCheckedState and onCheckedChanged all
     * read it, so they only work once a device has been set.
     */
    private volatile TbDevice tbDevice = null;

    @BindColor(R.color.color_666666)
    int color666666;
    @BindColor(R.color.color_333333)
    int color333333;
    @BindDrawable(R.drawable.device_p9xyy_bg_open)
    Drawable dp9xyyopen;
    @BindView(R.id.rl_device_bg)
    ImageView rlDeviceBg;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    @BindView(R.id.htv_device_temp)
    HelveticaTextView htvDeviceTemp;
    @BindView(R.id.htv_device_type)
    HelveticaTextView htvDeviceType;
    @BindView(R.id.htv_device_value)
    HelveticaTextView htvDeviceValue;
    @BindView(R.id.cb_device_check)
    CheckBox cbDevice;

    public SelectableDeviceItemView(Context context) {
        this(context, null);
    }

    public SelectableDeviceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so every construction path inflates and binds
     * the layout before any public setter can touch the bound views.
     */
    public SelectableDeviceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Styling comes first, then text and icon, then the checkbox. Putting the checkbox last means
     * the listener is registered before the checked state is copied from the device.
     */
    private void initValueAndState() {
        setViewBackgroundStateShow();
        setDeviceValue();
        setCheckedState();
    }

    private void initView(Context context) {
        // With this view given as the root, the layout is attached as its children and inflate
        // returns the root itself. ButterKnife therefore searches this view for the bound ids.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_device_selectable, this);
        ButterKnife.bind(this, itemView);
    }

    private void setCheckedState() {
        // setTbDevice assigns the new device before this runs. If setChecked changes the state,
        // the callback it fires therefore writes to the new device, not to one shown earlier in
        // this view.
        cbDevice.setOnCheckedChangeListener(this);
        cbDevice.setChecked(tbDevice.isChecked());
    }

    private void setDeviceValue() {
        // Type and subtype are stored as strings and parsed here for the icon lookup. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException out of setTbDevice.
        int iconRes = DeviceIconUtils.getDeviceIconRes(Integer.parseInt(tbDevice.getType()), Integer.parseInt(tbDevice.getSubType()));
        String nameFloorRoom = FloorRoomNameParse.getDeviceFloorRoomName(context, tbDevice);
        String name = tbDevice.getName();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // name.
        if (TextUtils.isEmpty(name)) {
            name = tbDevice.getDefaultName();
        }
        ivDeviceIcon.setImageResource(iconRes);
        // The label named temp shows the floor/room text, and the type label shows the device
        // name.
        htvDeviceTemp.setText(nameFloorRoom);
        htvDeviceType.setText(name);
    }

    /**
     * Applies the background drawable to rlDeviceBg and one text colour to each of the three
     * labels.
     */
    private void setViewBackgroundState(Drawable rlBgUrl, Drawable deviceTypeIconUrl,
                                        int deviceTemptColor, int deviceTypeColor, int deviceValueColor) {
        rlDeviceBg.setBackground(rlBgUrl);
        htvDeviceTemp.setTextColor(deviceTemptColor);
        htvDeviceType.setTextColor(deviceTypeColor);
        htvDeviceValue.setTextColor(deviceValueColor);
    }

    /**
     * Fixed open look: the dp9xyyopen background, the name in color_333333, and the floor/room and
     * value labels in color_666666.
     */
    private void setViewBackgroundStateShow() {
        Drawable rlBgUrl = dp9xyyopen;
        Drawable deviceTypeIconUrl = null;
        int deviceTemptColor = color666666;
        int deviceTypeColor = color333333;
        int deviceValueColor = color666666;
        setViewBackgroundState(rlBgUrl, deviceTypeIconUrl, deviceTemptColor, deviceTypeColor, deviceValueColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The 2dp corner radius is turned into pixels by DensityUtils.dip2px. The path is rebuilt
        // on every draw from the measured size.
        float radius = DensityUtils.dip2px(context, 2);
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        // Both branches clip to the intersection with the path, because the one-argument clipPath
        // intersects. The Region.Op overload is only used below API 26, where it is not
        // deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        // Children are drawn after the clip is set, so their corners are cut to the rounded shape
        // too.
        super.dispatchDraw(canvas);
    }

    /**
     * Reads the checkbox, not tbDevice. The listener keeps the two in step once setTbDevice has
     * run.
     */
    public boolean getSelectedStatus() {
        return cbDevice.isChecked();
    }

    /**
     * GONE takes the checkbox out of the layout; setTempVisible instead uses INVISIBLE, which
     * keeps the space.
     */
    public void isSelectable(boolean state) {
        cbDevice.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes into the shared TbDevice object, so code holding the same device list sees the
        // selection.
        tbDevice.setChecked(isChecked);
    }

    /**
     * Goes through the checkbox, so the listener also updates tbDevice once one is set.
     */
    public void setCheck(boolean checked) {
        cbDevice.setChecked(checked);
    }

    public void setTbDevice(TbDevice tbDevice) {
        this.tbDevice = tbDevice;
        this.subType = tbDevice.getSubType();
        this.deviceType = Utils.getDeviceClass(tbDevice.getType());
        initValueAndState();
    }

    public void setTempVisible(boolean state) {
        htvDeviceTemp.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Like setCheck, toggle fires onCheckedChanged, so the device's checked flag flips as well.
     */
    public void toggleCheck() {
        cbDevice.toggle();
    }
}
