/*
 * Fills the popup's grid with one tappable cell for each entry of the tv_options string array. A
 * tap on cell i takes entry i of tv_code_options as the key code, so the two arrays must stay
 * parallel. When the shared checkbox is unchecked, the code is sent at once through the activity.
 * When it is checked, FlyToActivity is started instead.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class TVGridViewActivityAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private InfraredTV24KeysActivity mActivity;
    private String[] mTVs;
    private CheckBox mCheckBox;
    private Device mDevice;

    public TVGridViewActivityAdapter(InfraredTV24KeysActivity activity, CheckBox checkBox, Device device) {
        super();
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mTVs = mActivity.getResources().getStringArray(R.array.tv_options);
        mCheckBox = checkBox;
        mDevice = device;
    }

    @Override
    public int getCount() {
        return mTVs.length;
    }

    @Override
    public Object getItem(int position) {
        return mTVs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell and ignores convertView, so no views are reused between
        // positions.
        View view = mInflater.inflate(R.layout.item_tv, null);

        HelveticaTextView textView = (HelveticaTextView)view.findViewById(R.id.tv_name);
        textView.setText(mTVs[position]);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyNo = mActivity.getResources()
                        .getStringArray(R.array.tv_code_options)[position];

                if (!mCheckBox.isChecked()) {
                    mActivity.controlDevice(keyNo, false, 0, false, "3");
                } else {
                    Intent i = new Intent(mActivity, FlyToActivity.class);

                    // hidden_type is copied from the activity's own intent, with 0 when that extra
                    // is absent.
                    i.putExtra("hidden_type", mActivity.getIntent().getIntExtra("hidden_type", 0));
                    i.putExtra("name", mTVs[position]);
                    i.putExtra("device", mDevice);
                    i.putExtra("key_no", keyNo);

                    mActivity.startActivity(i);
                }
            }
        });

        ColorUtils.setLayerDrawable(mActivity, textView, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);

        return view;
    }

}
