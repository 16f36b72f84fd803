/*
 * Drives a fixed nine-cell grid of color-lamp presets for one device. Each cell's label and swatch
 * come from a per-device UICustom row keyed by position plus 10, falling back to built-in labels,
 * drawables and default colors. Tapping a cell updates the shared selection (mSelectedPosition),
 * mRgb and mDevice, then starts an AsyncTask that sends an off, mode or key-plus-color request; on
 * success the task saves the device locally, reloads mDevice and posts MSG_DATA_SYNC to the host
 * handler. Photo and gallery results must be passed by the host ColorLampNewActivity into
 * onActivityResult, which crops, Base64-encodes and uploads the image; the constructor casts the
 * context to that activity.
 */
package com.telsanex.v3.deviceblock.lamp.colorlampNew;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;

/**
 * 渐变灯九宫格适配器
 */
public class ColorLampNewBlockGridAdapter extends BaseAdapter {

    /**
     * Request code for the rename screen; onActivityResult reads that screen's "result" bundle
     * under this code.
     */
    public static final int NAME_EDIT_REQUEST_CODE = 3; // 编辑渐变灯名称
    /**
     * Handler message id posted after each device change; its bundle carries "rgb" (mRgb) and
     * "device" (the freshly reloaded mDevice).
     */
    public static final int MSG_DATA_SYNC = 1; // 修改渐变灯颜色过程中，同步当前选中灯显示与RGB

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Request codes of two image flows handled in onActivityResult. Codes 0, 1 and 2 go through
     * Utils.startPhotoZoom and read the cropped bitmap from the result extras. Codes 160, 161 and
     * 162 are the ones this class launches itself via PhotoUtils, and that flow reads the crop
     * back from fileCropUri.
     */
    public static final int CAMERA_REQUEST_CODE = 1;     // 调用照相机
    public static final int CROP_REQUEST_CODE = 2;     // 裁剪
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_RESULT_REQUEST = 162;     // 裁剪照片
    public static final int IMAGE_REQUEST_CODE = 0;     // 本地图片
    /**
     * Suffix of uploaded image names; each upload prefixes the current time in milliseconds, and
     * the legacy camera flow uses it as the temp file name.
     */
    public static final String IMAGE_FILE_NAME = "_color_lamp_image.jpg";
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private Context mContext;
    private Handler mHandler;

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private Device mDevice;
    /**
     * Selected cell, 0 to 8, or -1 when nothing is selected and the lamp is off. It is shared by
     * getView, the click handler, getKey and the task callbacks.
     */
    private int mSelectedPosition;
    /**
     * Every task shows this bar in onPreExecute and hides it in onPostExecute.
     */
    public ProgressBar progressBar;
    /**
     * Current color as "r:g:b" or "r:g:b:light". UpdateColorLampKeyTask sends it to the device,
     * and every MSG_DATA_SYNC includes it.
     */
    private String mRgb;

    /**
     * Sent as the mode by UpdateColorLampModeTask and used to pick cell 7's label and drawable. It
     * is never reassigned in this class, so it stays 3.
     */
    private int mType = 3;
    /**
     * Cell last long-pressed. The dialog actions, restore, rename and image-upload results all act
     * on this position, so it must stay unchanged between starting an action and handling its
     * result.
     */
    private int mOnClickPosition;
    private int mLight = 1;

    private ColorLampNewActivity mActivity;
    /**
     * Base64 form of the last cropped image, passed to UpdateColorLampTask for upload.
     */
    private String mBase64Image;    // 渐变灯灯珠图标

    // 用户从图库获取图片并裁剪
    private Uri imageUri;
    /**
     * Destination of the PhotoUtils crop. It is set before each crop starts and read back under
     * CODE_RESULT_REQUEST; imageUri above holds the camera capture target for the same flow.
     */
    private Uri cropImageUri;
    private Uri mImageUri;
    /**
     * Fixed capture and crop files at the root of external storage; imageUri and cropImageUri
     * point at them.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");


    /**
     * 获取application、数据库操作、图片加载对象。
     *
     * @param context
     */
    public ColorLampNewBlockGridAdapter(Context context, Device dd, String rgb, Handler handler, ProgressBar pb) {
        mContext = context;
        // The cast means the adapter can only be built from a ColorLampNewActivity. That activity
        // is later used to start activities, request permissions and switch its pager.
        mActivity = (ColorLampNewActivity) mContext;
        mDevice = dd;
        mRgb = rgb;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mImageLoader = MyApplication.getImageLoader(context);
        progressBar = pb;
        // The initial selection is the last decimal digit of the device's UICustom key. For
        // example, key 13 gives "13", then "3", so position 3.
        String key = String.valueOf(dd.getUICustomKey());
        mSelectedPosition = Integer.valueOf(key.substring(key.length() - 1, key.length()));
    }

    public void setLight(int light) {
        mLight = light;
    }

    /**
     * 设置当前被选中渐变灯的RGB值
     *
     * @param rgb
     */
    public void setCurrentColor(String rgb) {
        mRgb = rgb;
        // Rebinding makes the RGB-driven cell redraw with the new color.
        notifyDataSetChanged();
    }

    /**
     * 获取当前被选中渐变灯的RGB值
     * @return
     */
    public String getCurrentColor() {
        return mRgb;
    }

    /**
     * 设置渐变灯
     *
     * @param device
     */
    public void setDevice(Device device) {
        this.mDevice = device;
    }

    public Device getmDevice() {
        return mDevice;
    }

    /**
     * 获取点击渐变灯在渐变灯数据库中的主键
     *
     * @return 有选中项时等于 position+10；无选中项时等于 mType
     */
    public int getKey() {
        // Follows the UICustom key scheme of position plus 10: if cell 2 is selected, the result
        // is 12. With nothing selected (-1) it returns mType, which is 3.
        int key = mSelectedPosition >= 0 ? mSelectedPosition + 10 : mType;
        return key;
    }

    /**
     * 获取当前选中的位置
     *
     * @return
     */
    public int getCurrentPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置当前选中的位置
     *
     * @param current
     */
    public void setCurrentPosition(int current) {
        this.mSelectedPosition = current;
    }

    public int getOnClickPosition() {
        return mOnClickPosition;
    }

    @Override
    public int getCount() {
        // The grid always has nine cells, 0 to 8; the per-cell switches below cover exactly these
        // positions.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Custom settings for a cell live under key position plus 10, so cell 4 reads row "14".
        // This database lookup runs on every bind.
        String key = String.valueOf(position + 10);
        UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_color_lamp_image, null);
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative_layout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textView = (HelveticaTextView) convertView.findViewById(R.id.label);
            // New rows start without an outline; the selection check further down sets the real
            // background on each bind.
            holder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its cached child views.
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置渐变灯名称
        if (uiCustom == null || uiCustom.getName().isEmpty() || position == 7) {
            holder.textView.setText(getLabel(position));
        } else {
            holder.textView.setText(uiCustom.getName());
        }

        // 设置渐变灯颜色
        if (getImageRes(position) != 0) {
            if (uiCustom == null || uiCustom.getImage().isEmpty() || position == 7) {
                // 用内置图片设置渐变灯颜色
                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(getImageRes(position)));
            } else {
                // 用获取的背景图片设置渐变灯颜色
                DisplayImageOptions options = Utils.getImageOptions(getImageRes(position), 0);
                mImageLoader.displayImage("http://img.lampcloud.example/" + uiCustom.getImage(), holder.imageView, options);
            }
        } else {
            try {
                // 用RGB值设置渐变灯颜色
                String[] color_values = getRgb(position).split(":");
                if(mRgb != null && !mRgb.isEmpty()) {
                    color_values = mRgb.split(":");
                }
                int light;
                // Light is the fourth field; a missing field or a value of 1 counts as 100.
                // Channels are scaled by 100/light: "100:50:20:50" has light 50 and paints
                // 200,100,40, while "100:50:20" paints 100,50,20 unchanged.
                if(color_values.length < 4) {
                    light = 100;
                } else if(Integer.valueOf(color_values[3]) == 1) {
                    light = 100;
                } else {
                    light = Integer.valueOf(color_values[3]);
                }
                int red = Integer.valueOf(color_values[0]) * 100/light;
                int green = Integer.valueOf(color_values[1]) * 100/light;
                int blue = Integer.valueOf(color_values[2]) * 100/light;
                holder.imageView.setImageDrawable(new ColorDrawable(Color.rgb(red, green, blue)));
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.color.white));
            }
        }

        // 设置当前选中渐变灯选中框
        if (position == mSelectedPosition && mDevice.isOpen()) {
            holder.relativeLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_outline));
        } else {
            holder.relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // 设置单击事件
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.addButtonSound(mContext, "sound/sb.WAV");
                // 判断当前点击的渐变灯模式（如果当前渐变灯模式与点击的渐变灯的模式相同，则关闭灯）
                if (position != 8) {
                    if (mSelectedPosition == position) {
                        mSelectedPosition = -1;
                    } else {
                        mSelectedPosition = position;
                    }
                }

                // For presets other than 7, the chosen color is applied locally before the request
                // goes out, so UpdateColorLampKeyTask sends this new mRgb.
                if (mSelectedPosition != 7 && mSelectedPosition >= 0) {
                    mDevice.setValue(getRgb(mSelectedPosition));
                    mDevice.setState("1");
                    mRgb = getRgb(mSelectedPosition);
                }

                // 更新渐变灯模式
                updateColorLampKey(position, mType);
                // Cell 8 only switches the pager page, so the grid needs no refresh.
                if (position != 8) {
                    notifyDataSetChanged(); // 刷新渐变灯适配器
                }
            }
        });

        // 设置长按事件
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is recorded for every long press, but the menu opens only for cells
                // 0 to 6; cells 7 and 8 just consume the event.
                mOnClickPosition = position;
                if(position < 7) {
                    showLongClickDialog(); // 显示长按选项列表
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * 长按渐变灯按钮弹出options对话框
     */
    private void showLongClickDialog() {
        // Options are matched by index in this string array: 0 camera, 1 gallery, 2 rename, 3
        // restore, 4 cancel, as in the switch below.
        final String[] longClickItems = mContext.getResources().getStringArray(R.array.color_lamp_long_click_options);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, longClickItems) {
            @Override
            public String getItem(int position) {
                return longClickItems[position];
            }

            @Override
            public int getCount() {
                return longClickItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh and handed to the base ArrayAdapter as the view to
                // bind. The last row, the cancel entry, gets a dark text color.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == longClickItems.length - 1) {
                    textView.setTextColor(Color.rgb(30, 30, 30));   // 取消选项的文字颜色
                }
                return super.getView(position, view, parent);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                    case 0:         // 拍照设置背景图片
                        // For a shared device, every action except cancel is refused with an
                        // alert.
                        if (mDevice.isSharedDevice()) {
                            AlertUtil.showAlert(mContext, R.string.invalid_operator_shared_device);
                        } else {
                            autoObtainCameraPermission();
                        }
                        dialog.dismiss();
                        break;
                    case 1:         // 本地图片设置背景图片
                        if (mDevice.isSharedDevice()) {
                            AlertUtil.showAlert(mContext, R.string.invalid_operator_shared_device);
                        } else {
                            autoObtainStoragePermission();
                        }
                        dialog.dismiss();
                        break;
                    case 2:         // 编辑名字
                        if (mDevice.isSharedDevice()) {
                            AlertUtil.showAlert(mContext, R.string.invalid_operator_shared_device);
                        } else {
                            // The rename screen receives the cell's key (position plus 10), its
                            // default color and label, any saved row and the device. Its answer
                            // returns under NAME_EDIT_REQUEST_CODE.
                            String key = String.valueOf(mOnClickPosition + 10);
                            UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
                            String defaultColor = getGridDefaultColor(mOnClickPosition);
                            String defaultLabel = getLabel(mOnClickPosition);
                            intent = new Intent(mActivity, ModifyColorLampNameActivity.class);
                            intent.putExtra("defaultColor", defaultColor);
                            intent.putExtra("defaultLabel", defaultLabel);
                            intent.putExtra("key", key);
                            intent.putExtra("uiCustom", uiCustom);
                            intent.putExtra("device", mDevice);
                            mActivity.startActivityForResult(intent, NAME_EDIT_REQUEST_CODE);
                        }
                        dialog.dismiss();
                        break;
                    case 3:     // 恢复默认设置
                        if (mDevice.isSharedDevice()) {
                            AlertUtil.showAlert(mContext, R.string.invalid_operator_shared_device);
                        } else {
                            restoreDefault();
                        }
                        dialog.dismiss();
                        break;
                    case 4:       // 取消选项
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void autoObtainCameraPermission() {
        // Capturing needs both camera and storage-read permission. The photo goes to fileUri; from
        // Android N on, the file Uri is replaced by a FileProvider content Uri under the app's
        // authority. The Uri is kept in imageUri because the CODE_CAMERA_REQUEST handler crops
        // from it.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (HouseChartActivity.hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mActivity, "com.telsanex.v3", fileUri);
                }
                PhotoUtils.takePicture(mActivity, imageUri, CODE_CAMERA_REQUEST);
            } else {
                com.telsanex.v3.slap.Utils.toast(mActivity, mActivity.getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        } else {
            // If the user has refused before, a toast says so, but the request is still made. The
            // answer goes to the activity with CAMERA_PERMISSIONS_REQUEST_CODE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                com.telsanex.v3.slap.Utils.toast(mActivity, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 申请外部存储目录权限.
     */
    private void autoObtainStoragePermission() {
        // Without read permission this only requests it. The gallery opens only when the
        // permission is already held, and its result returns under CODE_GALLERY_REQUEST.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(mActivity, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Branches are tested in order. Cell 8 comes first and just switches the pager, even with
     * nothing selected. An empty selection sends the off command, cell 7 sends a mode change, and
     * any other cell sends key and color.
     */
    private void updateColorLampKey(int position, int type) {
        if (position == 8) {
            // 点击自定义亮灯，跳转到显示当前正在使用的灯颜色界面
            mActivity.mViewPager.setCurrentItem(1);
        } else if (getCurrentPosition() < 0) {
            // 点击灯关闭灯，发送开关灯指令
            new CloseDeviceTask(null, "0", mDevice.getDeviceNo(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (position == 7) {
            // 点击渐变灯，发送更改模式指令
            new UpdateColorLampModeTask(position, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // 点击具体模式渐变灯，发送更改主键指令
            new UpdateColorLampKeyTask(position, type, "0", "32").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends the switch-off command. This is the only task here that counts 1 as success rather
     * than 200; the caller passes null for keyNo and value.
     */
    class CloseDeviceTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        String action;
        String actionNo;
        String value;

        public CloseDeviceTask(String keyNo, String action, String actionNo, String value) {
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int returnValue;
            try {
                PlugAct plugAct = new PlugAct(mContext);
                User user = new UserAct(mContext).getUser();
                // 点击灯关闭灯，发送开关灯指令
                returnValue = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                        "5", actionNo, keyNo, action, value);
            } catch (Exception ex) {
                // Any failure, including a missing user, becomes code 203. onPostExecute then
                // shows the error dialog instead of the exception escaping the background thread.
                returnValue = 203;
            }
            return returnValue;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            progressBar.setVisibility(View.GONE);
            if (integer == 1) {
                // 关闭主设备
                Device dev = new DeviceAct(mContext).getDeviceFromDB(actionNo);
                dev.setSelUICustomKey(String.valueOf(getKey()));
                dev.setState("0");
                new DeviceAct(mContext).updateDevice(dev);

                // 重新获取设备信息
                mDevice = new DeviceAct(mContext).getDeviceFromDB(mDevice.getDeviceNo());
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DATA_SYNC;
                    Bundle bundle = new Bundle();
                    bundle.putString("rgb", mRgb);
                    bundle.putSerializable("device", mDevice);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            } else {
                AlertUtil.showDialog(mContext, integer);
            }
        }
    }

    /**
     * 恢复默认调试
     */
    private void restoreDefault() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(R.string.restore_default_color_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restore targets the long-pressed cell's key; for cell 2 that is "12".
                        String key = String.valueOf(mOnClickPosition + 10);
                        new RestoreColorLampTask(key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 恢复默认设置任务
     */
    class RestoreColorLampTask extends AsyncTask<Void, Void, Integer> {

        String key;

        public RestoreColorLampTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mContext).getUser();
            // restoreColorLamp receives the whole device plus the cell key and returns the status
            // code that onPostExecute checks.
            return new DeviceAct(mContext).restoreColorLamp(user.getUserAccount(), user.getPassword(), mDevice, key);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // 刷新新的RGB值
                mRgb = getRgb(mSelectedPosition);
                if (mOnClickPosition == mSelectedPosition) {
                    new UpdateColorLampKeyTask(mOnClickPosition, -1, "0", "32").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(mContext, integer);
            }
        }
    }

    /**
     * 获取选中渐变灯RGB值
     *
     * @param position
     * @return
     */
    public String getRgb(int position) {
        String rgb;
        // Looks up the row for getKey(), the selected cell's key, rather than for position.
        // Position only picks the default color when that row is missing or has an empty value.
        UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), String.valueOf(getKey()));
        if (uiCustom == null || uiCustom.getValue().isEmpty()) {
            rgb = getGridDefaultColor(position);    // 获取默认颜色
        } else {
            rgb = uiCustom.getValue(); // 获取自定义色
        }
        return rgb;
    }

    /**
     * 获取渐变灯默认颜色
     *
     * @param position
     * @return
     */
    public String getGridDefaultColor(int position) {
        // Defaults are "r:g:b" plus ":100", so cell 3 gives "0:210:255:100". Cell 8 returns mRgb
        // as it is, or the device value when mRgb is null; any other position returns null.
        String rgb = null;
        switch (position) {
            case 0:
                rgb = "255:234:0";
                break;
            case 1:
                rgb = "255:120:0";
                break;
            case 2:
                rgb = "255:0:186";
                break;
            case 3:
                rgb = "0:210:255";
                break;
            case 4:
                rgb = "0:24:255";
                break;
            case 5:
                rgb = "0:255:84";
                break;
            case 6:
                rgb = "255:0:0";
                break;
            case 7:
                rgb = "255:255:35";
                break;
            case 8:
                return mRgb != null ? mRgb : mDevice.getValue();
        }
        return rgb != null ? rgb + ":" + "100" : null;
    }

    /**
     * 获取渐变灯名称
     *
     * @param position
     * @return
     */
    public String getLabel(int position) {
        String label = "";
        switch (position) {
            case 0:
                label = mContext.getString(R.string.magnificent);
                break;
            case 1:
                label = mContext.getString(R.string.twilight);
                break;
            case 2:
                label = mContext.getString(R.string.purple_rain);
                break;
            case 3:
                label = mContext.getString(R.string.blue_sea);
                break;
            case 4:
                label = mContext.getString(R.string.winter_sonata);
                break;
            case 5:
                label = mContext.getString(R.string.green_day);
                break;
            case 6:
                label = mContext.getString(R.string.candlelight);
                break;
            case 7:
                // Cell 7's label follows mType: 1, 2, and 3 or 4 each have their own name, and any
                // other mode shows the current-color label.
                if (mType == 1) {
                    label = mContext.getString(R.string.clubbing);
                } else if (mType == 2) {
                    label = mContext.getString(R.string.rainbow_heaven);
                } else if (mType == 3 || mType == 4) {
                    label = mContext.getString(R.string.bright_neon);
                } else {
                    label = mContext.getString(R.string.current_color);
                }
                break;
            case 8:
                label = mContext.getString(R.string.current_color);
                break;
        }
        return label;
    }

    /**
     * 获取渐变灯背景图片
     *
     * @param position
     * @return
     */
    private int getImageRes(int position) {
        // 0 means no drawable, and getView then paints the cell from RGB. Cell 8, and cell 7
        // outside modes 1 to 4, return 0.
        int res = 0;
        switch (position) {
            case 0:
                res = R.drawable.xike_ms1;
                break;
            case 1:
                res = R.drawable.xike_ms2;
                break;
            case 2:
                res = R.drawable.xike_ms3;
                break;
            case 3:
                res = R.drawable.xike_ms4;
                break;
            case 4:
                res = R.drawable.xike_ms5;
                break;
            case 5:
                res = R.drawable.xike_ms6;
                break;
            case 6:
                res = R.drawable.xike_ms7;
                break;
            case 7:
                if (mType == 1) {
                    res = R.drawable.ike_ms8_1;
                } else if (mType == 2) {
                    res = R.drawable.ike_ms8_2;
                } else if (mType == 3 || mType == 4) {
                    res = R.drawable.ike_ms8_3;
                }
                break;
        }
        return res;
    }

    /**
     * 更新渐变灯模式数据任务
     */
    class UpdateColorLampModeTask extends AsyncTask<Void, Void, Integer> {

        int position;
        int type;

        public UpdateColorLampModeTask(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mContext).getUser();
            Integer result = new DeviceAct(mContext).updateColorLampMode(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo(), String.valueOf(type), "32", "5", "0");
            if (result == 200) {
                // 渐变灯模式发送成功之后，更新渐变灯主键，确定具体模式的渐变灯
                return new DeviceAct(mContext).updateColorLampKey(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo(), String.valueOf(position));
            } else {
                return result;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // Stores the raw position, such as "7", as the selected key, whereas
                // CloseDeviceTask stores getKey().
                String key = String.valueOf(position);

                // 更新设备选中主键与开启状态
                Device dev = new DeviceAct(mContext).getDeviceFromDB(mDevice.getDeviceNo());
                dev.setSelUICustomKey(key);
                dev.setState("1");
                new DeviceAct(mContext).updateDevice(dev);

                // 重新获取设备信息
                mDevice = new DeviceAct(mContext).getDeviceFromDB(mDevice.getDeviceNo());
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DATA_SYNC;
                    Bundle bundle = new Bundle();
                    bundle.putString("rgb", mRgb);
                    bundle.putSerializable("device", mDevice);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            } else {
                AlertUtil.showDialog(mContext, integer);
            }
        }
    }

    /**
     * 更新渐变灯主键数据任务
     */
    class UpdateColorLampKeyTask extends AsyncTask<Void, Void, Integer> {

        int position;
        int type;
        String action; // 灯动作
        String keyNumber; // 按键号

        public UpdateColorLampKeyTask(int position, int type, String action, String keyNumber) {
            this.position = position;
            this.type = type;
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
            User user = new UserAct(mContext).getUser();

            // 发送主键指令成功之后，更新渐变灯颜色
            Integer result = new DeviceAct(mContext).updateColorLampKey(user.getUserAccount(), user.getPassword(),
                    mDevice.getDeviceNo(), String.valueOf(position));
            if (result == 200) {
                return new DeviceAct(mContext).updateColorLampColor(user.getUserAccount(), user.getPassword(),
                        mDevice.getDeviceNo(), mRgb, "5", "2", "16");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // 更新设备颜色、选中主键与开启状态
                Device dev = new DeviceAct(mContext).getDeviceFromDB(mDevice.getDeviceNo());
                // The color just sent is also written to the stored device, together with the raw
                // position as selected key and state on.
                dev.setValue(mRgb);
                String key = String.valueOf(position);
                dev.setSelUICustomKey(key);
                dev.setState("1");
                new DeviceAct(mContext).updateDevice(dev);
                // 重新获取设备信息
                mDevice = new DeviceAct(mContext).getDeviceFromDB(mDevice.getDeviceNo());
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_DATA_SYNC;
                    Bundle bundle = new Bundle();
                    bundle.putString("rgb", mRgb);
                    bundle.putSerializable("device", mDevice);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            } else {
                AlertUtil.showDialog(mContext, integer);
            }
        }
    }

    /**
     * 更新渐变灯名字或背景或背景图片名字数据任务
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
            User user = new UserAct(mContext).getUser();
            return new DeviceAct(mContext).updateColorLamp(user.getUserAccount(), user.getPassword(),
                    mDevice, value, key, name, image, imageName);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            progressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // A missing row is created with the default color of mOnClickPosition; an existing
                // row keeps its value unless that is empty. Only the image name is stored locally,
                // not the Base64 data, and getView later loads the image by that name.
                UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
                if (uiCustom == null) {
                    uiCustom = new UICustom();
                    uiCustom.setKey(key);
                    uiCustom.setDeviceNo(mDevice.getDeviceNo());
                    uiCustom.setViewType(mDevice.getViewType());
                    uiCustom.setValue(getGridDefaultColor(mOnClickPosition));
                } else {
                    String mRGB; // 获取渐变灯颜色对应的RGB值
                    if (!uiCustom.getValue().isEmpty()) {
                        mRGB = uiCustom.getValue();
                    } else {
                        mRGB = getGridDefaultColor(mOnClickPosition);   // 获取默认颜色
                    }
                    uiCustom.setValue(mRGB);
                }
                uiCustom.setImage(imageName);
                uiCustom.setViewType(mDevice.getViewType());
                uiCustom.setName(name);
                new UICustomAct(mContext).updateUICustom(uiCustom);
                notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(mContext, integer);
            }
        }
    }


    /**
     * Caches one grid row's child views so rebinding skips findViewById.
     */
    class ViewHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        HelveticaTextView textView;
    }

    /**
     * 根据设备数据刷新当前选中状态与RGB值
     *
     * @param dev
     */
    public void updateSelection(Device dev) {
        // Applies a device status; a null device does nothing. A non-empty key replaces the
        // selected key. State "0" clears the selection, and any other state selects
        // mDevice.getUICustomKey() % 10 (15 gives 5) and normalizes the value. A null or empty
        // state leaves selection and state as they are, while the device is still saved, synced
        // and redrawn.
        String key;
        String value, state;
        if (dev != null) {
            state = dev.getOriginalState();
            key = dev.getSelUICustomKey();
            value = dev.getValue();
            if (key != null && !key.isEmpty()) {
                mDevice.setSelUICustomKey(key);
            }

            if (state != null && !state.isEmpty()) {
                if (state.equals("0")) {
                    mSelectedPosition = -1;
                } else {
                    mSelectedPosition = mDevice.getUICustomKey() % 10;
                    if (value != null && !value.isEmpty()) {
                        // A value containing "V" is read through dev.getValue("V"); either way the
                        // result is split on ":".
                        if (value.contains("V")) {
                            value = dev.getValue("V");
                        } else {
                            value = dev.getValue();
                        }

                        if (value != null && !value.isEmpty()) {
                            String[] rgb = value.split(":");
                            // Normalizes the color to four fields with light defaulting to 100:
                            // "10:20:30" becomes "10:20:30:100", and "10:20:30:60" stays as it is.
                            int light = 100;
                            if (rgb != null && rgb.length > 3) {
                                light = Integer.valueOf(rgb[3]);
                            }
                            int r = Integer.valueOf(rgb[0]);
                            int g = Integer.valueOf(rgb[1]);
                            int b = Integer.valueOf(rgb[2]);
                            mRgb = r + ":" + g + ":" + b + ":" + light;
                            mDevice.setValue(mRgb);
                        }
                    }
                }
                mDevice.setState(state);
            }
            new DeviceAct(mContext).updateDevice(mDevice);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DATA_SYNC;
                Bundle bundle = new Bundle();
                bundle.putString("rgb", mRgb);
                bundle.putSerializable("device", mDevice);
                msg.setData(bundle);
                msg.sendToTarget();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取照相机、裁剪、本地相册图片URI
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, including cancelled picks. Every OK result ends with
        // a grid refresh.
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:            // 本地图片
                    // Legacy gallery pick: the Uri is resolved to a file path, falling back to the
                    // raw Uri if that fails, then cropped under CROP_REQUEST_CODE.
                    if (data != null && data.getData() != null) {
                        Uri uri;
                        try {
                            String selectedImagePath = Utils.getRealPathFromURI(mContext, data.getData());
                            uri = Uri.fromFile(new File(selectedImagePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = data.getData();
                        }
                        Utils.startPhotoZoom(mActivity, uri, CROP_REQUEST_CODE);
                    }
                    break;
                case CAMERA_REQUEST_CODE:           // 拍照
                    if (Utils.hasSDCard()) {
                        // The legacy camera flow expects the photo in the file that
                        // Utils.getImageFile returns for the user and IMAGE_FILE_NAME.
                        File tempFile = Utils.getImageFile(new UserAct(mContext).getUser(), IMAGE_FILE_NAME);
                        Uri uri = Uri.fromFile(tempFile);
                        Utils.startPhotoZoom(mActivity, uri, CROP_REQUEST_CODE);
                    } else {
                        Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG).show();
                    }
                    break;
                case CROP_REQUEST_CODE:             // 裁剪
                    // 裁剪后的图片显示在界面上
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // This crop returns its bitmap in the "data" extra.
                        Bitmap bmp = bundle.getParcelable("data");
                        if (bmp != null) {
                            mBase64Image = ImageUtils.imgToBase64(bmp);
                            String key = String.valueOf(mOnClickPosition + 10);
                            UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
                            String mRGB; // 获取渐变灯颜色对应的RGB值
                            // The upload uses the saved color, or the default when there is none,
                            // and the saved name, or the built-in label when no row exists. Its
                            // image name looks like "<millis>_color_lamp_image.jpg".
                            if (uiCustom == null || uiCustom.getValue().isEmpty()) {
                                mRGB = getGridDefaultColor(mOnClickPosition);   // 获取默认颜色
                            } else {
                                mRGB = uiCustom.getValue();
                            }
                            if (uiCustom != null) {
                                new UpdateColorLampTask(mRGB, uiCustom.getName(), mBase64Image, System.currentTimeMillis() + IMAGE_FILE_NAME, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new UpdateColorLampTask(mRGB, getLabel(mOnClickPosition), mBase64Image, System.currentTimeMillis() + IMAGE_FILE_NAME, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                    break;
                case NAME_EDIT_REQUEST_CODE:      // 修改渐变灯名字
                    // A rename result only updates the local UICustom row; no server request is
                    // made here. The key comes from the bundle, but the default color comes from
                    // mOnClickPosition.
                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("result");
                        if (bundle != null) {
                            String name = bundle.getString("name");
                            String image = bundle.getString("image");
                            String imageName = bundle.getString("imageName");
                            String key = bundle.getString("key");
                            UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
                            if (uiCustom == null) {
                                uiCustom = new UICustom();
                                uiCustom.setKey(key);
                                uiCustom.setDeviceNo(mDevice.getDeviceNo());
                                uiCustom.setViewType(mDevice.getViewType());
                                uiCustom.setValue(getGridDefaultColor(mOnClickPosition));
                            } else {
                                String mRGB; // 获取渐变灯颜色对应的RGB值
                                if (!uiCustom.getValue().isEmpty()) {
                                    mRGB = uiCustom.getValue();
                                } else {
                                    mRGB = getGridDefaultColor(mOnClickPosition);   // 获取默认颜色
                                }
                                uiCustom.setValue(mRGB);
                            }
                            uiCustom.setImage(imageName);
                            uiCustom.setViewType(mDevice.getViewType());
                            uiCustom.setName(name);
                            new UICustomAct(mContext).updateUICustom(uiCustom);
                        }
                    }
                    break;
                case CODE_GALLERY_REQUEST:  //相册图片选取完成
                    if (HouseChartActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The picked content Uri is turned into a file path and, on Android N and
                        // later, wrapped again through FileProvider before being cropped into
                        // fileCropUri.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(mActivity, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(mActivity, "com.telsanex.v3", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                    } else {
                        com.telsanex.v3.slap.Utils.toast(mActivity, mActivity.getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }
                    break;
                case CODE_CAMERA_REQUEST:   //相机图片拍摄完成
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // Relies on imageUri having been set when the camera was launched. The crop
                    // goes to fileCropUri and returns under CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:// 裁剪完成结果
                    // 解析成bitmap对象
                    Bitmap bitmaps = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    if (bitmaps != null) {
                        mBase64Image = ImageUtils.imgToBase64(bitmaps);
                        String key = String.valueOf(mOnClickPosition + 10);
                        UICustom uiCustom = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), key);
                        String mRGB; // 获取渐变灯颜色对应的RGB值
                        if (uiCustom == null || uiCustom.getValue().isEmpty()) {
                            mRGB = getGridDefaultColor(mOnClickPosition);   // 获取默认颜色
                        } else {
                            mRGB = uiCustom.getValue();
                        }
                        if (uiCustom != null) {
                            new UpdateColorLampTask(mRGB, uiCustom.getName(), mBase64Image, System.currentTimeMillis() + IMAGE_FILE_NAME, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new UpdateColorLampTask(mRGB, getLabel(mOnClickPosition), mBase64Image, System.currentTimeMillis() + IMAGE_FILE_NAME, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
            }
            // Rebinds so that saved names, images or colors appear at once.
            notifyDataSetChanged();
        }
    }
}
