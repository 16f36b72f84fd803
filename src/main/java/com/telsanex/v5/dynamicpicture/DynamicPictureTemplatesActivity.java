/*
 * Shows the dynamic-background templates for one room or floor in a vertical list and opens a
 * preview when a template image is tapped. initView reads the room from the intent and binds the
 * adapter to the shared templates list. It then asks the server for templates that suit the lamp
 * and curtain counts of that room or floor. A successful reply is parsed with Gson and replaces
 * the contents of templates in place, then the adapter is refreshed; a missing or empty reply
 * shows a prompt dialog instead. The tap handler passes that same list and the tapped position to
 * the preview screen.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.dynamicBackground.DynamicBgTemplateBody;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureTemplatesActivity extends BaseSmallToolbarActivity {

    /**
     * Assigned by DynamicPictureTemplatesActivity_ViewBinding, which looks up R.id.rv_template.
     */
    @BindView(R.id.rv_template)
    RecyclerView rvTemplate;
    TemplatesAdapter adapter;
    /**
     * One list instance, changed in place by praseTemplates and passed whole to the preview screen
     * on a tap.
     */
    ArrayList<TbDynamicBgTemplate> templates = new ArrayList<>();
    /**
     * Room or floor read from the "room" extra; while it is null, both device counts are 0 and
     * getTemplates sends no request.
     */
    TbRoom room;

    /**
     * Counts by floor number when the room's type equals the floor_name string resource, otherwise
     * by room number, and returns 0 when room is null. The count from DeviceTaskHandler is cast
     * down to int.
     */
    private int getCurtainDeviceNum() {
        int count = 0;
        if (room != null) {
            if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                count = (int) DeviceTaskHandler.getInstance().getCurtainDeviceFromDBByFloorNo(room.getFloorNo());
            } else {
                count = (int) DeviceTaskHandler.getInstance().getCurtainDeviceFromDBByRoomNo(room.getRoomNo());
            }

        }
        return count;
    }

    /**
     * Same choice between floor number and room number as getCurtainDeviceNum, but counts lamps.
     */
    private int getLampDeviceNum() {
        int count = 0;
        if (room != null) {
            if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                count = (int) DeviceTaskHandler.getInstance().getLampDeviceFromDBByFloorNo(room.getFloorNo());
            } else {
                count = (int) DeviceTaskHandler.getInstance().getLampDeviceFromDBByRoomNo(room.getRoomNo());
            }

        }
        return count;
    }

    /**
     * Does nothing unless house info, its home ID and the room are all present, so the list then
     * stays empty. The filter argument joins the counts as "lamps,curtains": 3 lamps and 2
     * curtains send "3,2". The wait dialog opened here is closed in onFinish, and onFail adds no
     * handling of its own.
     */
    private void getTemplates() {
        if (mCurHouseInfo != null && room != null && mCurHouseInfo.getHomeID() != null) {
            int lampCount = getLampDeviceNum();
            int curtainCount = getCurtainDeviceNum();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            DynamicBgRequestUtil.getTemplateList(this, mCurHouseInfo.getHomeID(), lampCount + "," + curtainCount, new MyObserver(this) {
                @Override
                public void onSuccess(THResult data) {
                    praseTemplates(data);
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {

                }

                @Override
                public void onFinish() {
                    hideWaitDialog();
                }

            });
        }
    }

    /**
     * Runs before getTemplates in initView, so a reply that arrives later finds an adapter to
     * refresh.
     */
    private void initTemplateList() {
        rvTemplate.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TemplatesAdapter(this, baseHandler);
        rvTemplate.setAdapter(adapter);
        adapter.setDataSetList(templates);
        adapter.notifyDataSetChanged();
    }

    /**
     * The reply body is parsed with Gson into DynamicBgTemplateBody. Only a non-empty template
     * list replaces the current entries. A null result, a null body or an empty list shows the
     * no_dynamic_picture_templates prompt and leaves the list as it was.
     */
    private void praseTemplates(THResult result) {
        if (result != null && result.getBody() != null) {
            DynamicBgTemplateBody body = new Gson().fromJson(result.getBody(), DynamicBgTemplateBody.class);
            if (body != null && body.getDynamicBgTemplates() != null && body.getDynamicBgTemplates().size() > 0) {
                List<TbDynamicBgTemplate> backgroundList = body.getDynamicBgTemplates();
                templates.clear();
                templates.addAll(backgroundList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                DialogUtil.showPormptDialog(this, R.string.no_dynamic_picture_templates);
            }
        } else {
            DialogUtil.showPormptDialog(this, R.string.no_dynamic_picture_templates);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_templates;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Read before getTemplates, which skips the request when room is null.
        room = getIntent().getParcelableExtra("room");
        initTemplateList();
        getTemplates();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.dynamic_picture_template_preview_title);
    }


    /**
     * Each row shows a template thumbnail, which Glide loads from the template's map URL, and the
     * template's name.
     */
    public class TemplatesAdapter extends BaseAdapter<TbDynamicBgTemplate> {


        public TemplatesAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            TemplatesIconHolder viewHolder = (TemplatesIconHolder) holder;
            TbDynamicBgTemplate template = getDataSetList().get(position);
            Glide.with(mContext).load(template.getMapURL()).into(viewHolder.template);
            viewHolder.name.setText(template.getName());
            // Starts DynamicTemplatesPreviewActivity with the whole templates list, the tapped
            // position under "index" and the room under "room".
            viewHolder.template.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicPictureTemplatesActivity.this, DynamicTemplatesPreviewActivity.class);
                    intent.putParcelableArrayListExtra("dymanic_picture_templates_list", templates);
                    intent.putExtra("index", position);
                    intent.putExtra("room", room);
                    startActivity(intent);
                }
            });
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_template_dynamic, parent, false);
            TemplatesIconHolder holder = new TemplatesIconHolder(view);
            return holder;
        }

        /**
         * Holds the title text view and template image view found in item_template_dynamic.
         */
        private class TemplatesIconHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView template;

            public TemplatesIconHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_title);
                template = (ImageView) itemView.findViewById(R.id.iv_template);

            }
        }
    }
}
