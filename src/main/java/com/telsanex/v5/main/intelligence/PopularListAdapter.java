/*
 * Feeds a RecyclerView one list of patterns followed by one list of devices, so positions below
 * patterns.size() show patterns and the rest show devices. getItemViewType, getItemCount and
 * onBindViewHolder all depend on that order, and setDevice turns a device index back into an
 * adapter position by adding the pattern count. Binding sends each item's click, long-click and
 * settings taps to one optional callback. setDevice refreshes a device in place from its stored
 * copy, and setPattern removes a pattern and then adds or drops empty placeholder patterns to keep
 * the count even.
 */
package com.telsanex.v5.main.intelligence;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.itemview.DeviceItemView;
import com.telsanex.v5.widget.itemview.SceneItemView;

import java.util.Iterator;
import java.util.List;

public class PopularListAdapter extends RecyclerView.Adapter {
    public static final int POPULAR_PATTERN_TYPE = 0;
    private static final int POPULAR_DEVICE_TYPE = 1;
    /**
     * Both lists are kept by reference. updateSingleDevice changes device objects inside them in
     * place, and either list may be null, which getItemCount and getItemViewType handle.
     */
    private List<TbPattern> patterns;
    private List<TbDevice> devices;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Optional: every handler checks it for null, so taps do nothing until setItemClickListener is
     * called.
     */
    private OnPopularRecyclerCallback.OnPositionCallback<TbDevice, TbPattern> listener;

    public PopularListAdapter(Context context, List<TbPattern> patterns, List<TbDevice> devices) {
        this.context = context;
        this.patterns = patterns;
        this.devices = devices;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Pattern holders only come from positions below patterns.size(), so position is already
        // the pattern index here.
        if (holder instanceof PatternGridViewHolder) {
            PatternGridViewHolder sceneViewHodler = (PatternGridViewHolder) holder;

            TbPattern pattern = patterns.get(position);
            // A pattern with a null or empty number, such as a placeholder added by setPattern,
            // still takes a position but its item is hidden.
            if (pattern != null && pattern.getPatternNo() != null && !pattern.getPatternNo().isEmpty()) {
                sceneViewHodler.sceneItem.setVisibility(View.VISIBLE);
                sceneViewHodler.sceneItem.setPattern(pattern, true);
            } else {
                sceneViewHodler.sceneItem.setVisibility(View.GONE);
            }
            // Only the first pattern shows the section title. The second keeps the title's space
            // as INVISIBLE, and later patterns drop it with GONE.
            if (position == 0) {
                sceneViewHodler.tvPattern.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                sceneViewHodler.tvPattern.setVisibility(View.INVISIBLE);
            } else {
                sceneViewHodler.tvPattern.setVisibility(View.GONE);
            }
            sceneViewHodler.sceneItem.setSettingClickListener(v -> {
                if (listener != null)
                    listener.onItemIconClickListener(v, null, pattern);
            });
            // position is reassigned in the device branch, so it is not effectively final, and the
            // lambdas need this copy.
            int patternPosition = position;
            sceneViewHodler.sceneItem.setOnLongClickListener(v -> {
                if (listener != null)
                    listener.onItemLongClickListener(v, null, pattern, patternPosition, holder);
                return true;
            });
            sceneViewHodler.sceneItem.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClickListener(v, null, pattern, patternPosition);
            });
        } else {
            DeviceGridViewHolder deviceViewHolder = (DeviceGridViewHolder) holder;

            // Device items follow the patterns in the adapter positions
            if (patterns != null) {
                position = position - patterns.size();
            }

            // With 3 patterns, adapter position 4 becomes device index 1 here, so the title below
            // is INVISIBLE.
            TbDevice device = devices.get(position);
            // The first device shows the title and the next two keep its space as INVISIBLE. From
            // index 3 on, the title is GONE.
            if (position == 0) {
                deviceViewHolder.tvDevice.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                deviceViewHolder.tvDevice.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                deviceViewHolder.tvDevice.setVisibility(View.INVISIBLE);
            } else {
                deviceViewHolder.tvDevice.setVisibility(View.GONE);
            }
            deviceViewHolder.deviceItem.setTbDevice(device);
            deviceViewHolder.deviceItem.setSettingListener(v -> {
                if (listener != null)
                    listener.onItemIconClickListener(v, device, null);
            });
            // Device callbacks get the index within devices. Pattern callbacks get the adapter
            // position, which equals the pattern index.
            int devicePosition = position;
            deviceViewHolder.deviceItem.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClickListener(v, device, null, devicePosition);
            });
            deviceViewHolder.deviceItem.setOnLongClickListener(v -> {
                if (listener != null)
                    listener.onItemLongClickListener(v, device, null, devicePosition, holder);
                return true;
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any view type other than the two constants inflates the default layout with an empty
        // holder.
        if (viewType == POPULAR_PATTERN_TYPE) {
            view = layoutInflater.inflate(R.layout.item_popular_scene_list, parent, false);
            viewHolder = new PatternGridViewHolder(view);
        } else if (viewType == POPULAR_DEVICE_TYPE) {
            view = layoutInflater.inflate(R.layout.item_popular_device_list, parent, false);
            viewHolder = new DeviceGridViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.item_scene_default, parent, false);
            viewHolder = new DefaultViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * 数据刷新
     */
    public void setAllData(List<TbPattern> patterns, List<TbDevice> devices) {
        // This only swaps the references. No notify call is made, so the caller must trigger the
        // redraw.
        this.patterns = patterns;
        this.devices = devices;
    }

    public void setDevice(String deviceNo) {
        // Reads the current stored copy of the device. An unknown number leaves the adapter
        // untouched.
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        if (tbDevice == null) {
            return;
        }
        int index = -1;
        // Every matching device is updated, but index keeps the last match. With 2 patterns, a
        // match at device index 3 gives adapter position 5.
        for (int i = 0; i < devices.size(); i++) {
            TbDevice device = devices.get(i);
            String deviceNo2 = device.getDeviceNo();
            if (deviceNo2.equals(deviceNo)) {
                index = patterns.size() + i;
                updateSingleDevice(device, tbDevice);
            }
        }
        if (index != -1) {
            notifyItemChanged(index, 0);
        }
    }

    private void updateSingleDevice(TbDevice deviceListData, TbDevice tbDevice) {
        // Copies only the live status fields from the stored device into the list's existing
        // object.
        deviceListData.setIsOnline(tbDevice.getIsOnline());
        deviceListData.setState(tbDevice.getState());
        deviceListData.setValue(tbDevice.getValue());
        deviceListData.setSensorState(tbDevice.getSensorState());
        // type must be a numeric string, or parseInt throws NumberFormatException. Only type 9
        // also copies selUICustomKey.
        int type = Integer.parseInt(tbDevice.getType());
        if (type == 9) {
            deviceListData.setSelUICustomKey(tbDevice.getSelUICustomKey());
        }

        // Countdown values are copied field by field into the existing countdown object. If the
        // list's device has no countdown, nothing is copied.
        if (Utils.hasCountDown(tbDevice)) {
            TbDevCountDown deviceTimerDowns = deviceListData.getCountDown();
            if (deviceTimerDowns != null) {
                deviceTimerDowns.setDeviceNo(tbDevice.getDeviceNo());
                deviceTimerDowns.setIsUse(tbDevice.getCountDown().getIsUse());
                deviceTimerDowns.setCountDownNo(tbDevice.getCountDown().getCountDownNo());
                deviceTimerDowns.setExecuteTime(tbDevice.getCountDown().getExecuteTime());
                deviceTimerDowns.setSurplus(tbDevice.getCountDown().getSurplus());
                deviceTimerDowns.setDelayTime(tbDevice.getCountDown().getDelayTime());
            }
        }
    }

    public void setDevices(List<TbDevice> devices) {
        // Empties the previous list object itself, including for any other code holding it, before
        // taking the new reference. No notify call is made.
        this.devices.clear();
        this.devices = devices;
    }

    public void setItemClickListener(OnPopularRecyclerCallback.OnPositionCallback<TbDevice, TbPattern> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // When patterns is null, every position is a device position.
        if (patterns != null && position < patterns.size()) {
            return POPULAR_PATTERN_TYPE;
        } else {
            return POPULAR_DEVICE_TYPE;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // Either list may be null. With patterns null and five devices the count is 5, and with
        // both null it is 0.
        if (patterns == null && devices != null) {
            return devices.size();
        } else if (patterns != null && devices == null) {
            return patterns.size();
        } else if (patterns != null) {
            return patterns.size() + devices.size();
        } else {
            return 0;
        }
    }

    /**
     * Removes every pattern whose number matches the given one; if the given number is null,
     * nothing is removed. If no pattern remains, the list is left empty.
     */
    public void setPattern(TbPattern pattern) {
        Iterator<TbPattern> iterator = patterns.iterator();
        while (iterator.hasNext()) {
            TbPattern patterItem = iterator.next();
            if (patterItem != null && patterItem.getPatternNo() != null && pattern.getPatternNo() != null && patterItem.getPatternNo().equals(pattern.getPatternNo())) {
                iterator.remove();
            }
        }
        // Keep the pattern count even by adding or dropping empty placeholder patterns
        if (!patterns.isEmpty() && patterns.get(patterns.size() - 1).getPatternNo() != null && patterns.size() % 2 == 1) {
            // Starting from [A, B, C, D], removing B leaves three numbered patterns, so one
            // placeholder is appended to make four.
            patterns.add(new TbPattern());
        } else if (!patterns.isEmpty() && patterns.get(patterns.size() - 1).getPatternNo() == null && patterns.size() % 2 == 1) {
            // Starting from [A, B, C, placeholder], removing B leaves an odd count ending in a
            // placeholder, so every placeholder is dropped, leaving [A, C].
            Iterator<TbPattern> placeholderIterator = patterns.iterator();
            while (placeholderIterator.hasNext()) {
                TbPattern patterItem = placeholderIterator.next();
                if (patterItem != null && patterItem.getPatternNo() == null) {
                    placeholderIterator.remove();
                }
            }
        }
        // A full refresh is used because removals and placeholder changes shift positions
        // throughout the list.
        notifyDataSetChanged();
    }


    class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class DeviceGridViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife.bind in the constructor and stay set while the
         * holder is bound.
         */
        @BindView(R.id.tv_device)
        TextView tvDevice;
        @BindView(R.id.device_item)
        DeviceItemView deviceItem;

        public DeviceGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class PatternGridViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pattern)
        TextView tvPattern;
        @BindView(R.id.scene_item)
        SceneItemView sceneItem;

        public PatternGridViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
