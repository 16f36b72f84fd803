/*
 * Shows a list of KeyBean in item_oval_key rows. Each row holds both a text button and an image
 * button, and only one of them is made visible. Either kind passes the view that was pressed and
 * its bind-time position to the single OnItemClickListener, which must be set before a tap since
 * it is called without a null check. The caller's list object is kept itself, so the caller's
 * edits appear after notifyDataSetChanged.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class OvalKeyAdapter extends RecyclerView.Adapter<OvalKeyAdapter.KeyViewholder> {

    private Context context;
    private List<KeyBean> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public OvalKeyAdapter(Context context, List<KeyBean> data) {
        this.context = context;
        dataList = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final KeyViewholder holder, final int position) {
        KeyBean bean = dataList.get(position);

        // type 2 shows an image key, anything else a text key
        if(bean.getType() == 2){
            // Visibility is set for both views on every bind, because a recycled holder may have
            // last shown the other kind of key.
            holder.button.setVisibility(View.GONE);
            holder.imageButton.setVisibility(View.VISIBLE);
            // The position is kept as an Integer tag so that code holding only the view can find
            // its list index.
            holder.imageButton.setTag(position);
            // getSrcId must return a valid drawable resource id, or the resource lookup throws.
            holder.imageButton.setImageDrawable(context.getResources().getDrawable(bean.getSrcId()));
            holder.imageButton.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
            holder.imageButton.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClick(v, position);
                return true;
            });
        }else {
            // Text keys reuse the same holder fields as image keys, so the image button is hidden
            // and the text and listeners are set again here.
            holder.button.setVisibility(View.VISIBLE);
            holder.imageButton.setVisibility(View.GONE);
            holder.button.setTag(position);
            // A null name is shown as an empty label instead of the text "null".
            holder.button.setText(bean.getName() == null? "" :bean.getName());
            holder.button.setOnClickListener(v -> onItemClickListener.onItemClick(v, position));
            holder.button.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClick(v, position);
                return true;
            });
        }

    }

    @NonNull
    @Override
    public KeyViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = layoutInflater.inflate(R.layout.item_oval_key, viewGroup, false);
        KeyViewholder viewHolder = new KeyViewholder(v);
        return viewHolder;
    }

    public class KeyViewholder extends RecyclerView.ViewHolder {

        HelveticaButton button;
        AppCompatImageButton imageButton;

        public KeyViewholder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.key_btn);
            imageButton = itemView.findViewById(R.id.key_image_btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }
}
