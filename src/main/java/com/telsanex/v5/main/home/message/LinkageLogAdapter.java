/*
 * RecyclerView adapter for linkage message rows that inflates R.layout.item_message_adapter_view
 * and binds its three separator lines and top view through ButterKnife. onBindViewHolder sets
 * nothing, so every row shows the layout's own values and none of the MessageSecond data.
 */
package com.telsanex.v5.main.home.message;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.widget.ItemLogView;

public class LinkageLogAdapter extends BaseAdapter<MessageSecond> {

    /**
     * Handler what-codes with the same values as in LinkageLogAdapter2, which sends them.
     */
    public static final int MSG_LISTITEM_ITEM_DELETE_MESSAGE = 112;
    public static final int MSG_LISTITEM_ITEM_READ_MESSAGE = 113;
    public static final int MSG_LISTITEM_ITEM_CLICK = 114;
    private ItemLogView openSwip;

    /**
     * Context and Handler go to BaseAdapter; onCreateViewHolder inflates with the inherited
     * context.
     */
    public LinkageLogAdapter(Context context, Handler handler) {
        super(context, handler);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_message_adapter_view, viewGroup, false);
        return new LinkageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }


    class LinkageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.full_top_line)
        ImageView fullTopLine;
        @BindView(R.id.full_bottom_line)
        ImageView fullBottomLine;
        @BindView(R.id.half_bottom_line)
        ImageView halfBottomLine;
        @BindView(R.id.top_view)
        ImageView topView;

        /**
         * Binding in the constructor means each holder's fields are set once per inflated row.
         */
        public LinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
