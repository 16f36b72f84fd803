package com.telsanex.v3.coordinator.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsanex.v3.R;

import java.util.List;

/**
 * A device's maker details, one row each in a fixed order: brand, model, product number, name,
 * service. The row's position gives its label (the product number and service rows have none).
 */
public class DeviceInfoAdapter extends BaseAdapter {

    private static final int[] LABELS = {R.string.manufacturer, R.string.product_model, 0, R.string.device_name, 0};

    private final Context mContext;
    private final List<String> mInfos;

    public DeviceInfoAdapter(Context context, List<String> infos) {
        mContext = context;
        mInfos = infos;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device_setting, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        int label = position < LABELS.length ? LABELS[position] : 0;
        name.setText(label == 0 ? "" : mContext.getString(label));
        ((TextView) convertView.findViewById(R.id.value)).setText(mInfos.get(position));
        return convertView;
    }
}
