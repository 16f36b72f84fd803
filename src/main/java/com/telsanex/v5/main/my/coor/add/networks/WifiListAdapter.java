/*
 * RecyclerView adapter for ScanResult rows. Each row shows its SSID, a top spacer on the first row
 * only, and a check image on the selected network. Selection starts from the SSID name given to
 * the constructor, then follows the ScanResult last tapped or passed to setSelect. A tap also
 * sends a what=1 message carrying that ScanResult to the handler, then redraws every row so the
 * check mark moves.
 */
package com.telsanex.v5.main.my.coor.add.networks;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class WifiListAdapter extends BaseAdapter<ScanResult> {
    private String selectedName;
    /**
     * Once set, this takes precedence over selectedName when rows are matched.
     */
    private ScanResult selectedScanResult = null;

    public WifiListAdapter(Context context, Handler handler, String name) {
        super(context, handler);
        this.selectedName = name;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final int pos = position;
        final MyViewHolder mh = (MyViewHolder) holder;

        final ScanResult scanResult = dataList.get(pos);
        mh.setValues(scanResult);
        // Row views are recycled, so every bind sets the spacer and check state explicitly;
        // otherwise a row could keep them from an earlier position.
        mh.setFirst(pos == 0);
        mh.setSelected(false);
        // Equality is checked on the SSID of the chosen result, or on selectedName until one is
        // chosen, so a null selectedName matches no row.
        if (selectedScanResult != null ? scanResult.SSID.equals(selectedScanResult.SSID)
                : scanResult.SSID.equals(selectedName))
            mh.setSelected(true);
       // The listener captures this row's scanResult and pos at bind time; each rebind replaces
       // it.
       mh.wifiItem.setOnClickListener(view -> {
           selectedScanResult = scanResult;
           Message handlerMsg = handler.obtainMessage();
           handlerMsg.what = 1;
           // arg1 carries the row index, while the receiving screen reads the ScanResult from obj.
           handlerMsg.arg1 = pos;
           handlerMsg.obj = scanResult;
           handlerMsg.sendToTarget();
           // A full refresh is needed because the row that was checked before must also be redrawn
           // to hide its image.
           notifyDataSetChanged();
       });
    }

    /**
     * Setting the selection from outside wins over the name given to the constructor, as in a tap.
     */
    public void setSelect(ScanResult scanResult){
        this.selectedScanResult = scanResult;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.wifi_name)
        TextView wifiName;
        @BindView(R.id.wifi_item)
        ConstraintLayout wifiItem;
        @BindView(R.id.select_img)
        ImageView selectImg;
        @BindView(R.id.first_top)
        LinearLayout top;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setValues(ScanResult scanResult){
            wifiName.setText(scanResult.SSID);
        }
        public void setFirst(boolean b){
            // GONE takes the spacer out of the layout, so rows other than the first have no top
            // gap.
            top.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        public void setSelected(boolean b){
            // INVISIBLE keeps the image's space, so names stay aligned whether or not a row is
            // checked.
            selectImg.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
