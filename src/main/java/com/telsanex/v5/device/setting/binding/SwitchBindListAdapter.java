/*
 * Shows SwitchBinding entries as swipeable rows, each with a delete button, and reports deletes to
 * the handler given by the owning screen. onBindViewHolder fills the texts through parseInfo and
 * wires swipe listeners. Those listeners keep track of at most one open row in openSwipeLayout,
 * which all rows share, so opening one row closes another. The bind type set through setType
 * decides whether an empty scene name gets a placeholder. A delete tap posts message 48 carrying
 * the row position and its entry.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class SwitchBindListAdapter extends BaseAdapter<SwitchBinding> {

    /**
     * Message code for a delete tap; the click listener sets what to the literal 48, which equals
     * this value, and handlers compare against this constant.
     */
    public static final int MSG_LISTITEM_ITEM_DELETE_DEVICE = 48;
    /**
     * Swipe layout of the row last reported open, shared by all rows; null when none is tracked.
     */
    private SwipeLayout openSwipeLayout;
    /**
     * Bind type copied from the owning screen, "R" by default; only "L", "P" and "N" change how an
     * empty scene name is shown.
     */
    private String bindType = "R";

    public void setType(String type) {
        this.bindType = type;
    }

    public SwitchBindListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * The scene text is resolved in order: act name, then a placeholder for an empty name under
     * type L, P or N, then the open/close text whenever isAutoChange is "1", which overrides both.
     * Example: type "R" with an empty act name shows empty text, type "P" shows the placeholder,
     * and any type with isAutoChange "1" shows the open/close text.
     */
    private void parseInfo(DeviceBindViewHolder holder, SwitchBinding SwitchBinding) {
        //开关方案
        holder.tvDeviceOperationName.setText(SwitchBinding.getSwitchAction());

        //文本 [控制器名称--开关序号]
        holder.tvDeviceControllerName.setText("(" + SwitchBinding.getName() + " " + SwitchBinding.getSwitchNum() + ")");
        //情景模式
        String sceneName = SwitchBinding.getActName();
        if ("L".equals(bindType) || "P".equals(bindType) || "N".equals(bindType)) {
            if (TextUtils.isEmpty(SwitchBinding.getActName())) {
                //未设置
                sceneName = context.getString(R.string.switch_scene_active);
            }
        }

        if ("1".equals(SwitchBinding.getIsAutoChange())) {
            //联动表现为是 自动切换的
            sceneName = context.getString(R.string.switch_open_close);
        }

        holder.tvDeviceSwitch.setText(sceneName);
    }

    /**
     * Closes the tracked row only if it is not already closed, then forgets it in every case, so
     * the next open starts with nothing tracked.
     */
    public void closeOpenSwipeLayout() {
        if (openSwipeLayout != null) {
            if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                openSwipeLayout.close();
            }
        }
        openSwipeLayout = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int i) {
        final DeviceBindViewHolder viewHolder = (DeviceBindViewHolder) viewHolder1;
        // Holders are never recycled, so the listeners added below stay with this one row and do
        // not pile up across rebinds.
        viewHolder.setIsRecyclable(false);
        final SwitchBinding SwitchBinding = getDataSetList().get(i);
        parseInfo(viewHolder, SwitchBinding);
        // The position becomes the view id so onOpen can compare ids to tell whether the tracked
        // layout belongs to a different row.
        viewHolder.swipeLayout.setId(i);

        // Position i and the entry are captured at bind time and reach the handler as arg1 and
        // obj.
        viewHolder.deleteImage.setOnClickListener(view -> {
            Message msg = handler.obtainMessage();
            msg.what = 48;
            msg.arg1 = i;
            msg.obj = SwitchBinding;
            msg.sendToTarget();
            closeOpenSwipeLayout();
        });

        //监听滑动位置
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                // Once this row is closed, a tap on its body only closes another row that is still
                // tracked as open.
                viewHolder.linearLayout.setOnClickListener(view -> {
                    if (openSwipeLayout != null) {
                        closeOpenSwipeLayout();
                    }

                });
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // The previous row is closed only when it is still open and has a different id, so
                // reopening the same row keeps it open; in every case this layout becomes the
                // tracked one.
                if (openSwipeLayout != null) {
                    if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                        if (openSwipeLayout.getId() != layout.getId()) {
                            openSwipeLayout.close();
                            openSwipeLayout = null;
                        }
                    }
                }

                openSwipeLayout = layout;
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // From the moment the row starts opening, a tap on its body closes it; onClose
                // later replaces this listener.
                viewHolder.linearLayout.setOnClickListener(view -> {
                    //点击打开状态， 关闭打开状态
                    viewHolder.swipeLayout.close();
                });
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_binding_device, viewGroup, false);
        return new DeviceBindViewHolder(view);
    }

    /**
     * Fields are package-visible so the generated ViewBinding class can assign them.
     */
    class DeviceBindViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.delete_image)
        ImageView deleteImage;
        @BindView(R.id.tv_device_operation)
        TextView tvDeviceOperationName;
        @BindView(R.id.tv_device_controller)
        TextView tvDeviceControllerName;
        @BindView(R.id.tv_device_switch)
        TextView tvDeviceSwitch;
        @BindView(R.id.cl_device_bind_item)
        LinearLayout linearLayout;

        public DeviceBindViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
