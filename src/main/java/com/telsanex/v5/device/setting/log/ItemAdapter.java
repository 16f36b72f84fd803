/*
 * Shows a page of log messages as swipeable rows, plus a footer row once a full page is loaded;
 * the footer text says whether more is loading or everything is loaded. onCreateViewHolder and
 * onBindViewHolder split on getItemViewType. Content rows show the time and text of a
 * MessageSingle and pass delete taps to the handler as a message. openSwipeLayout is shared by all
 * rows, so opening one row closes any other open row, and tapping a row body closes the open one.
 */
package com.telsanex.v5.device.setting.log;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.log.MessageSingle;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class ItemAdapter extends BaseAdapter<MessageSingle> {

    public final static int TYPE_CONTENT = 1;
    public final static int TYPE_FOOTER = 2;
    /**
     * Message what value for a delete tap; the receiver reads the row position from arg1 and the
     * MessageSingle from obj.
     */
    public final static int MSG_LISTITEM_ITEM_DELETE_LOG = 0x49;// 删除日志

    /**
     * When true the footer shows the all-loaded text; it is changed through setLoadOver.
     */
    private boolean loadOver = false;

    /**
     * One-letter type code chosen at construction; MyViewHolder picks the row icon from it.
     */
    private String itemType = "R";

    /**
     * The row currently opened by a swipe, or null; it is used to close that row when another row
     * opens or a row body is tapped.
     */
    private SwipeLayout openSwipeLayout;

    public ItemAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public ItemAdapter(Context context, String type, Handler handler) {
        super(context, handler);
        itemType = type;
    }

    private void parseLogInfo(MyViewHolder holder, MessageSingle data) {
        holder.logTime.setText(LogDataBean.parseTimeHMS(data.getPubTime()));
        holder.logTtile.setText(data.getContent());
    }

    public void closeOpenSwipeLayout() {
        if (openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
            //没有关闭，则关闭它
            openSwipeLayout.close();
        }
        openSwipeLayout = null;
    }

    @Override
    public int getItemCount() {
        // 满一页时多出一个底部加载项
        return dataSet.size() >= LogListActivity.PAGE_COUNT ? (dataSet.size() + 1) : dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the one position just past the last data row, and it exists only when
        // getItemCount added it.
        if (position == dataSet.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public boolean isLoadOver() {
        return loadOver;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footer.setText(loadOver ? context.getString(R.string.all_loaded) : context.getString(R.string.all_loading));
        } else {
            final MyViewHolder myHolder = ((MyViewHolder) holder);
            final MessageSingle data = getDataSetList().get(position);
            // Keeps this holder out of the recycle pool, so the listeners attached below stay with
            // the row they were made for.
            myHolder.setIsRecyclable(false);
            parseLogInfo(myHolder, data);

            // The position becomes the layout's view id, which onOpen compares to tell a different
            // row from the same one.
            myHolder.swipeLayout.setId(position);
            // Position and row are captured when the row is bound, so a later tap reports the
            // values from that bind.
            myHolder.deleteImage.setOnClickListener(v -> {
                Message message = handler.obtainMessage();
                message.what = MSG_LISTITEM_ITEM_DELETE_LOG;
                message.arg1 = position;
                message.obj = data;
                message.sendToTarget();
                closeOpenSwipeLayout();
            });

            myHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // While the row is opening, a tap on its body closes it.
                    myHolder.constraintLayout.setOnClickListener(v -> myHolder.swipeLayout.close());
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Closes the previously open row only when it is still open and is a different
                    // layout, then records this layout as the open one.
                    if (openSwipeLayout != null && openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                        if (openSwipeLayout.getId() != layout.getId()) {
                            //没有关闭，则关闭它
                            openSwipeLayout.close();
                            openSwipeLayout = null;
                        }
                    }
                    openSwipeLayout = layout;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // After this row closes, a tap on its body closes whichever row is still
                    // recorded as open.
                    myHolder.constraintLayout.setOnClickListener(v -> {
                        if (openSwipeLayout != null) {
                            closeOpenSwipeLayout();
                        }
                    });
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_log_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_log_list, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * Redraws every row so the footer text switches between the loading and all-loaded strings.
     */
    public void setLoadOver(boolean loadOver) {
        this.loadOver = loadOver;
        ItemAdapter.this.notifyDataSetChanged();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.footer_text)
        HelveticaTextView footer;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.log_icon)
        ImageView icon;
        @BindView(R.id.log_title)
        HelveticaTextView logTtile;
        @BindView(R.id.log_content)
        HelveticaTextView logContent;
        @BindView(R.id.log_time)
        HelveticaTextView logTime;
        @BindView(R.id.delete_image)
        ImageView deleteImage;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.log_item_constraintLayout)
        ConstraintLayout constraintLayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The row icon depends on the adapter's type code; for codes other than these four the
            // icon from the layout stays.
            switch (itemType){
                case "P":
                    icon.setImageResource(R.drawable.icon_log_sceneread);
                    break;

                case "R":
                    icon.setImageResource(R.mipmap.icon_log_deviceread);
                    break;

                case "L":
                    icon.setImageResource(R.drawable.icon_log_linkageread);
                    break;

                case "A":
                    icon.setImageResource(R.drawable.icon_log_alarmread);
                    break;
            }

        }
    }
}
