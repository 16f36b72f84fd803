/*
 * Feeds a RecyclerView grid of devices split into shown and hidden groups. setDevices fills the
 * two lists and computes hidePosition; positions then run as shown devices, blank filler cells up
 * to the next multiple of three, one hide-toggle cell at hidePosition, and hidden devices only
 * while showHide is true. onBindViewHolder maps positions back to the right list and wires clicks,
 * long clicks and a press-timing touch handler to the listener. onMove reorders shown devices
 * during a drag and renumbers the sort field chosen by sortType, and setDevice refreshes one
 * device's state in place from the database.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.main.home.room.ShowOrHideItemListener;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.itemview.DeviceItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备列表适配器
 */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelpInterface {

    private static final String TAG = "DeviceListAdapter";

    /**
     * Devices not flagged hidden, in display order; adapter positions 0 to size-1 index straight
     * into this list, and getSortDevice hands it out directly.
     */
    private List<TbDevice> tbDeviceShows = new ArrayList<>();

    /**
     * Devices flagged hidden; the one at index i sits at adapter position hidePosition + i + 1.
     */
    private List<TbDevice> tbDeviceHides = new ArrayList<>();

    /**
     * Receives clicks, icon clicks and long clicks from every device cell; each call site checks
     * it for null first.
     */
    OnRecyclerCallback.OnPositionCallback<TbDevice> listener;
    ShowOrHideItemListener showHideListener;
    private LayoutInflater layoutInflater;
    private int hidePosition = -1; //隐藏项目的位置
    private boolean showHide = false; //主要是用来判断是否显示隐藏项目的
    private boolean hideSet = false; //主要是用来判断是否但隐藏项目
    boolean isSort = false; //是否在排序中
    private  String sortType = "0"; //排序方式 0 默认方式  1 频率  2 时间

    /**
     * View types returned by getItemViewType; onCreateViewHolder tests the literal values 0 and 1,
     * so these numbers must stay in step with it.
     */
    private static final int DEFAULT = 2;
    private static final int HIDEBTN = 1;
    private static final int ITEM = 0;

    private Context context;

    /**
     * Passed to every DeviceItemView on bind; setDeviceFlag stores it without rebinding, so a new
     * value takes effect at the next bind.
     */
    private int deviceFlag = 0;

    /**
     * A null device list leaves both lists empty and hidePosition at -1, because setDevices
     * returns early; the inflater is only created after the lists are filled.
     */
    public DeviceListAdapter(Context context, @Nullable List<TbDevice> tbDevices) {
        this.context = context;
        setDevices(tbDevices);
        Log.e(TAG, "DeviceListAdapter: hidePosition="+hidePosition);
        Log.e(TAG, "DeviceListAdapter: 隐藏条数tbPatternsHide="+tbDeviceHides.size());
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Writes each list index, from the lower to the higher of the two positions inclusive, into
     * the order field picked by sortType: "0" orderNo, "1" orderNoF, "2" orderNoD, "4" orderNoK;
     * any other type changes nothing. Only this range is touched because a move leaves items
     * outside it in place.
     */
    private void refreshSort(int formPostion, int toPositon) {
        if (formPostion >= toPositon) {
            for (int i = toPositon; i <= formPostion; i++) {
                TbDevice tbDevice = tbDeviceShows.get(i);
                /*轮询所有，将排序号重新赋值*/
                if (sortType.equals("0")) {
                    tbDevice.setOrderNo(i);
                }
                if (sortType.equals("1")) {
                    tbDevice.setOrderNoF(i);
                }
                if (sortType.equals("2")) {
                    tbDevice.setOrderNoD(i);
                }
                if (sortType.equals("4")) {
                    tbDevice.setOrderNoK(i);
                }

            }
        } else {
            for (int i = formPostion; i <= toPositon; i++) {
                TbDevice tbDevice = tbDeviceShows.get(i);
                /*轮询所有，将排序号重新赋值*/
                if (sortType.equals("0")) {
                    tbDevice.setOrderNo(i);
                }
                if (sortType.equals("1")) {
                    tbDevice.setOrderNoF(i);
                }
                if (sortType.equals("2")) {
                    tbDevice.setOrderNoD(i);
                }
                if (sortType.equals("4")) {
                    tbDevice.setOrderNoK(i);
                }
            }
        }

    }

    /**
     * Drops any drag whose target is at or past the hide-toggle cell, so shown devices cannot be
     * moved into the filler, toggle or hidden area.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (hidePosition != -1 && toPosition >= hidePosition) {
            return;
        }
        // Both positions must index tbDeviceShows; otherwise the move is ignored without
        // notifying.
        if (tbDeviceShows.size() > fromPosition && tbDeviceShows.size() > toPosition) {
            Log.e("SceneListAdapter", tbDeviceShows.size() + "====" + fromPosition + "===" + toPosition);
            // Adjacent swaps shift every item in between by one. From 1 to 4, the swaps (1,2),
            // (2,3), (3,4) move the dragged device to 4 and the devices at 2 to 4 up to 1 to 3;
            // refreshSort then renumbers 1 through 4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(tbDeviceShows, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(tbDeviceShows, i, i - 1);
                }
            }
            /*刷新排序号*/
            refreshSort(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

    }

    @Override
    public void onSwipe(int position) {

    }

    /**
     * 设置设备被单独某个隐藏
     */
    public void setHideSet(boolean hideSet) {
        this.hideSet = hideSet;
    }

    /**
     * Holder for a device cell, used for both shown and hidden devices.
     */
    class DeviceGridViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.device_item)
        DeviceItemView deviceItem;
        @BindView(R.id.rl_device_item)
        LinearLayout rlDeviceItem;

        public DeviceGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DeviceHideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_hide_framlayout)
        FrameLayout btnHide;

        public DeviceHideViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the toggle's static rotation to match showHide, 180 degrees while the hidden group
         * is expanded, so a rebound toggle shows the right state.
         */
        public void initStatues() {
            if (showHide) {
                btnHide.setRotation(180);
            } else {
                btnHide.setRotation(0);
            }
        }

        /**
         * Spins the toggle from 180 to 360 degrees over 300 ms around its own pivot point; the end
         * state is kept only when the group was just expanded.
         */
        public void showRotaAnimation() {

            Animation rotate = new RotateAnimation((float) 180, (float) 360,
                    btnHide.getPivotX(), btnHide.getPivotY());
            rotate.setDuration(300);
            rotate.setFillAfter(showHide);
            btnHide.setAnimation(rotate);
            rotate.startNow();
        }

    }

    /**
     * Blank filler cell that pads the last row of shown devices up to three; it binds nothing.
     */
    class DeviceDefaultViewHolder extends RecyclerView.ViewHolder {

        public DeviceDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Ids follow the position, not the device, so a device's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With no hidden devices the count is just the shown list, with no filler or toggle. Otherwise
     * it runs through the toggle cell at hidePosition and adds the hidden list only when expanded.
     * Example: 7 shown and 4 hidden give hidePosition 9, so 10 items collapsed or 14 expanded.
     */
    @Override
    public int getItemCount() {
        if (tbDeviceShows.size() == 0 && tbDeviceHides.size() == 0) {
            return 0;
        } else {
            if (tbDeviceHides.size() == 0) {
                return tbDeviceShows.size();
            } else {
                if (showHide) {
                    return hidePosition + tbDeviceHides.size() + 1;
                } else {
                    return hidePosition + 1;
                }
            }
        }
    }

    /**
     * With 7 shown devices and hidePosition 9, positions 7 and 8 are filler, 9 is the toggle, and
     * every other position, including those after 9, is a device cell. When there are no hidden
     * devices the count stops before the filler range, so only device cells appear.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= tbDeviceShows.size() && position < hidePosition) {
            return DEFAULT;
        } else if (position == hidePosition) {
            return HIDEBTN;
        } else {
            return ITEM;
        }
    }

    /**
     * Returns the live shown list, in the order and with the order numbers left by onMove.
     */
    public List<TbDevice> getSortDevice() {
        return tbDeviceShows;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceGridViewHolder) {
            DeviceGridViewHolder deviceGridViewHolder = (DeviceGridViewHolder) holder;
            int realPosition = 0;
            TbDevice tbDevice ;
            // Positions before hidePosition are shown devices; filler positions never reach here
            // because they get a different holder type.
            if (position < hidePosition) {
                realPosition = position;
                tbDevice = tbDeviceShows.get(position);
            } else {
                // Index into the hidden list: with hidePosition 9, position 10 maps to hidden
                // device 0. realPosition is this list index, not the adapter position.
                realPosition = position - hidePosition - 1;
                tbDevice = tbDeviceHides.get(position - hidePosition - 1);
                if (showHide) {
                    deviceGridViewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    deviceGridViewHolder.itemView.setVisibility(View.GONE);
                }
            }

            deviceGridViewHolder.deviceItem.setDeviceFlag(deviceFlag);
            deviceGridViewHolder.deviceItem.setTbDevice(tbDevice);
            deviceGridViewHolder.deviceItem.hideSet(hideSet);

            // The previous bind's attach listener is kept in the view tag and removed here, so a
            // recycled holder never carries more than one of them.
            if (deviceGridViewHolder.itemView.getTag() != null) {
                deviceGridViewHolder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) deviceGridViewHolder.itemView.getTag());
            }
            View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Only shown devices wiggle in sort mode; the check uses the bind-time
                    // position and the isSort value current at attach time.
                    if (position < tbDeviceShows.size()) {
                        setSortAnimate(isSort, deviceGridViewHolder.rlDeviceItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            deviceGridViewHolder.itemView.addOnAttachStateChangeListener(attachStateChangeListener);
            deviceGridViewHolder.itemView.setTag(attachStateChangeListener);

            TbDevice _tbDevice = tbDevice;
            deviceGridViewHolder.deviceItem.setSettingListener(v -> {
                if (listener != null) {
                    listener.onItemIconClickListener(v, _tbDevice);
                }

            });
            // The plain click reports the adapter position, while the long click below reports
            // realPosition, the index within its own list.
            deviceGridViewHolder.deviceItem.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClickListener(v, _tbDevice, position);
                }

            });
            // Copied into an effectively final local so the lambdas and runnables can capture it.
            int finalRealPosition = realPosition;
            deviceGridViewHolder.deviceItem.setOnLongClickListener(p2 -> {
                if (listener != null) {
                    listener.onItemLongClickListener(p2, _tbDevice, finalRealPosition, holder);
                }
                return true;
            });
            // The subtype must parse as an integer, otherwise NumberFormatException is thrown here
            // and the bind fails. Only subtypes accepted by DeviceInfoUtils get the press-timing
            // touch handler; the rest have any earlier handler cleared.
            int type = Integer.parseInt(tbDevice.getSubType());
            if (DeviceInfoUtils.isWirelessOrInfraredCanClick(type)) {
                deviceGridViewHolder.deviceItem.setOnTouchListener(new View.OnTouchListener() {
                    private long downTime;
                    private OnClickRunnable clickRunnable;
                    private OnLongClickRunnable longClickRunnable;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returning false in sort mode passes the event on to the view's own
                        // handling instead of starting the press timers.
                        if (isSort) {
                            return false;
                        }

                        // A press schedules the pressed-scale animation after 100 ms and the long
                        // click after 500 ms; fresh runnables are made per press so a later cancel
                        // targets this press.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downTime = System.currentTimeMillis();
                            clickRunnable = new OnClickRunnable(deviceGridViewHolder.deviceItem);
                            longClickRunnable = new OnLongClickRunnable(deviceGridViewHolder.deviceItem, tbDevice, finalRealPosition, holder, deviceGridViewHolder.rlDeviceItem);
                            deviceGridViewHolder.deviceItem.postDelayed(longClickRunnable, 500);
                            deviceGridViewHolder.deviceItem.postDelayed(clickRunnable, 100);
                            return true;
                        } else if (MotionEvent.ACTION_MOVE == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
                            // A release before the 500 ms long-click counts as a tap. The pending
                            // long-click is cancelled and the click goes to the listener right away.
                            if ((System.currentTimeMillis() - downTime < 500) && MotionEvent.ACTION_UP == event.getAction()) {
                                deviceGridViewHolder.deviceItem.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setScaleAnimate(false, deviceGridViewHolder.deviceItem);
                                    }
                                }, 100);
                                if (longClickRunnable != null) {
                                    deviceGridViewHolder.deviceItem.removeCallbacks(longClickRunnable);
                                }
                                if (listener != null) {
                                    listener.onItemClickListener(deviceGridViewHolder.deviceItem, _tbDevice, position);
                                }
                            }
                            // Every release, tap or long press, schedules the scale-back animation
                            // 100 ms later.
                            if (MotionEvent.ACTION_UP == event.getAction()) {
                                deviceGridViewHolder.deviceItem.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setScaleAnimate(false, deviceGridViewHolder.deviceItem);
                                    }
                                }, 100);
                            }
                            return true;
                        } else {
                            if (longClickRunnable != null) {
                                deviceGridViewHolder.deviceItem.removeCallbacks(longClickRunnable);
                            }
                            if (clickRunnable != null) {
                                deviceGridViewHolder.deviceItem.removeCallbacks(clickRunnable);
                            }
                            return true;
                        }
                    }
                });
            } else {
                deviceGridViewHolder.deviceItem.setOnTouchListener(null);
            }
        }
        if (holder instanceof DeviceHideViewHolder) {
            DeviceHideViewHolder deviceHideViewHolder = (DeviceHideViewHolder) holder;
            deviceHideViewHolder.initStatues();
            // Toggling is blocked in sort mode, so the hidden group cannot open while setSortState
            // keeps it collapsed.
            deviceHideViewHolder.btnHide.setOnClickListener(v -> {
                if (isSort) {
                    return;
                }
                showHide = !showHide;
                deviceHideViewHolder.showRotaAnimation();
                notifyDataSetChanged();
                if (showHideListener != null) {
                    // Reports the new state, a last position capped at hidePosition + 15 and at
                    // the last item, and hidePosition. With hidePosition 9 and 4 hidden devices,
                    // the count after expanding is 14, so min(13, 24) gives 13.
                    showHideListener.showChanged(showHide, Math.min(getItemCount() - 1, hidePosition+15), hidePosition);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Literal 0 and 1 are ITEM and HIDEBTN; every other type, meaning DEFAULT, gets a filler
        // cell.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_device_list, parent, false);
            return new DeviceGridViewHolder(view);
        } else if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_hide_list, parent, false);
            return new DeviceHideViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_device_default, parent, false);
            return new DeviceDefaultViewHolder(view);
        }
    }

    /**
     * true plays the press-down animation from the delayed click runnable; false plays the release
     * animation after the finger lifts.
     */
    final void setScaleAnimate(boolean sel, DeviceItemView itemView) {
        if (sel) {
            AnimationHelper.getDeviceCloseAnimation(itemView);
        } else {
            AnimationHelper.getDeviceOpenAnimation2(itemView);
        }
    }

    /**
     * In sort mode the row rocks between -1 and 1 degree around its centre every 70 ms, reversing
     * without end; leaving sort mode clears the animation.
     */
    private void setSortAnimate(boolean sort, LinearLayout linearLayout) {
        if (sort) {
            Animation shake = new RotateAnimation(-1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shake.setRepeatCount(-1);
            shake.setRepeatMode(Animation.REVERSE);
            shake.setDuration(70);
            linearLayout.setAnimation(shake);
            shake.startNow();

        } else {

            linearLayout.clearAnimation();
        }
    }

    /**
     * Reloads the device from the database by number and copies its live state into every matching
     * entry in either list, keeping the adapter's own objects. Nothing happens if the database has
     * no such device.
     */
    public void setDevice(String deviceNo) {
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        if (tbDevice == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < tbDeviceShows.size(); i++) {
            TbDevice otherDevice = tbDeviceShows.get(i);
            if (otherDevice.getDeviceNo().equals(deviceNo)) {
                updateSingleDevice(otherDevice, tbDevice);
                index = i;
            }
        }
        for (int i = 0; i < tbDeviceHides.size(); i++) {
            TbDevice otherDevice = tbDeviceHides.get(i);
            if (otherDevice.getDeviceNo().equals(deviceNo)) {
                // Hidden devices map to adapter positions after the toggle; for example, hidden
                // index 2 with hidePosition 9 is position 12.
                index = hidePosition + i + 1;
                updateSingleDevice(otherDevice, tbDevice);
            }
        }
        // Only the last match is notified, with payload 0 for a partial rebind; -1 means no entry
        // held this number.
        if (index != -1) {
            notifyItemChanged(index, 0);
        }
    }

    public void setDeviceFlag(int flag) {
        deviceFlag = flag;
    }

    /**
     * Rebuilds both lists and hidePosition but notifies nothing, so callers must refresh the view.
     * A null list keeps the old contents.
     */
    public void setDevices(List<TbDevice> tbDevices) {
        if (tbDevices == null) {
            return;
        }
        tbDeviceHides.clear();
        tbDeviceShows.clear();
        for (TbDevice device : tbDevices) {
            if (device == null) {
                continue;
            }
            // A device with a null hidden flag counts as shown.
            if (device.getHidden() != null && device.isHidden()) { //添加隐藏的设备
                tbDeviceHides.add(device);
            } else { //添加未隐藏设备
                tbDeviceShows.add(device);
            }
        }
        // Rounds the shown count up to a multiple of three so the toggle starts its own row: 7
        // shown gives ceil(2.33) * 3 = 9, 6 shown gives 6, and 0 shown gives 0.
        hidePosition = (int) Math.ceil(tbDeviceShows.size() / 3.0f) * 3;
    }


    /**
     * Copies online status, state, value and sensor state onto the adapter's own object rather
     * than replacing it.
     */
    private void updateSingleDevice(TbDevice originalDevice, TbDevice refreashDevice) {
        originalDevice.setIsOnline(refreashDevice.getIsOnline());
        originalDevice.setState(refreashDevice.getState());
        originalDevice.setValue(refreashDevice.getValue());
        originalDevice.setSensorState(refreashDevice.getSensorState());
        // The type must parse as an integer or this throws; only type 9 also takes the selected
        // custom key.
        if (Integer.parseInt(refreashDevice.getType()) == 9) {
            originalDevice.setSelUICustomKey(refreashDevice.getSelUICustomKey());
        }

        // Countdown fields are copied only into an existing countdown object; if the original
        // device has none, the refreshed countdown is not added.
        if (Utils.hasCountDown(refreashDevice)) {
            TbDevCountDown tbDevCountDown = originalDevice.getCountDown();
            if (tbDevCountDown != null) {
                tbDevCountDown.setDeviceNo(refreashDevice.getDeviceNo());
                tbDevCountDown.setIsUse(refreashDevice.getCountDown().getIsUse());
                tbDevCountDown.setCountDownNo(refreashDevice.getCountDown().getCountDownNo());
                tbDevCountDown.setExecuteTime(refreashDevice.getCountDown().getExecuteTime());
                tbDevCountDown.setSurplus(refreashDevice.getCountDown().getSurplus());
                tbDevCountDown.setDelayTime(refreashDevice.getCountDown().getDelayTime());
            }
        }
    }

    public void setItemClickListener(OnRecyclerCallback.OnPositionCallback<TbDevice> listener) {
        this.listener = listener;
    }

    public void setShowOrHideItemListener(ShowOrHideItemListener listener) {
        this.showHideListener = listener;
    }

    public int getHidePosition() {
        return hidePosition;
    }

    /**
     * Entering sort mode collapses the hidden group; every cell is then rebound so the sort and
     * touch state are read again.
     */
    public void setSortState(boolean isSort) {
        this.isSort = isSort;
        if (isSort) {
            this.showHide = false;
        }
        notifyDataSetChanged();
    }

    public void setSortType(String type) {
        this.sortType = type;
    }

    /**
     * Posted 500 ms after a press and removed on an early release or a cancel; if it runs, it
     * reports a long click with the list index captured at bind time.
     */
    class OnLongClickRunnable implements Runnable {

        private DeviceItemView deviceItem;
        private TbDevice tbDevice;
        private int realPosition;
        private RecyclerView.ViewHolder viewHolder;

        private LinearLayout rlDeviceItem;

        public OnLongClickRunnable(DeviceItemView deviceItem, TbDevice tbDevice, int finalRealPosition, RecyclerView.ViewHolder viewHolder, LinearLayout rlDeviceItem) {
            this.deviceItem = deviceItem;
            this.tbDevice = tbDevice;
            this.realPosition = finalRealPosition;
            this.viewHolder = viewHolder;

            this.rlDeviceItem = rlDeviceItem;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onItemLongClickListener(deviceItem, tbDevice, realPosition, viewHolder);
            }
        }
    }

    /**
     * Posted 100 ms after a press to play the press-down scale animation.
     */
    class OnClickRunnable implements Runnable {

        private DeviceItemView deviceItem;

        public OnClickRunnable(DeviceItemView deviceItem) {
            this.deviceItem = deviceItem;
        }

        @Override
        public void run() {
            setScaleAnimate(true, deviceItem);
        }
    }


}
