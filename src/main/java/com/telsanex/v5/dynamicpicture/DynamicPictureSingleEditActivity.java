/*
 * Shows a vertical list of dynamic background images for a room and lets the user preview, retake,
 * upload or discard them. The mode comes from the intent action read in getTitleText.
 * "action_new_picture" uses the list passed in the intent and adds upload, edit and back buttons;
 * any other action loads saved backgrounds from DynamicPictureUtils. backgroundList is the shared
 * state that the adapter shows and that every launched screen receives. It is reloaded after a
 * successful preview result and patched by retakes arriving through onNewIntent.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicPictureSingleEditActivity extends BaseSmallToolbarActivity {

    /**
     * Request code for the preview screen; onActivityResult acts on RESULT_OK without checking
     * this value.
     */
    private static final int REQUEST_EDIT = 105;

    @BindView(R.id.rv_bg)
    RecyclerView rvBg;

    ArrayList<TbDynamicBackground> backgroundList = new ArrayList<>();

    /**
     * Set from the intent in getTitleText. initView and onNewIntent compare it, so until
     * getTitleText runs it is the empty string and the saved-background mode applies.
     */
    String action = "";

    TbRoom room;

    DynamicPictureAdapter adapter;

    @Override
    protected void initData() {
    }

    private void initList(){
        // Unlike refeshList, this also installs the layout manager. The adapter is created only
        // once, so later calls just redraw.
        rvBg.setLayoutManager(new LinearLayoutManager(this));

        if (adapter == null){
            adapter = new DynamicPictureAdapter(this, baseHandler);
            rvBg.setAdapter(adapter);
            adapter.setDataSetList(backgroundList);
        }

        adapter.notifyDataSetChanged();
    }

    private void initTitleButton() {
        // These three toolbar buttons exist only in new-picture mode; the upload screen receives
        // the whole current list together with the room.
        setToolbarRightButton(R.mipmap.btn_nav_icon_upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicPictureSingleEditActivity.this, DynamicPictureUploadActivity.class);
                intent.putParcelableArrayListExtra("dymanic_picture_background_list", backgroundList);
                intent.putExtra("room", room);
                startActivity(intent);
            }
        });

        setToolbarRightTwoButton(R.mipmap.btn_nav_icon_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditList();
            }
        });

        // Back asks for confirmation before leaving, because leaving throws away the captured
        // pictures.
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhileClearPicture(true);
            }
        });
    }

    /**
     * Same adapter setup as initList without touching the layout manager. It is used after
     * backgroundList has been replaced.
     */
    private void refeshList(){
        if (adapter == null){
            adapter = new DynamicPictureAdapter(this, baseHandler);
            rvBg.setAdapter(adapter);
            adapter.setDataSetList(backgroundList);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        room = getIntent().getParcelableExtra("room");

        if (room != null) {
            // New pictures come from the intent extra and are ignored if it is absent. Otherwise
            // the saved backgrounds for the current home and room are loaded.
            if ("action_new_picture".equals(action)) {
                initTitleButton();

                ArrayList<TbDynamicBackground> backgroundNewList = getIntent().getParcelableArrayListExtra("dymanic_picture_background_list");

                if (backgroundNewList != null){
                    backgroundList.addAll(backgroundNewList);
                }
            } else {
                List<TbDynamicBackground>  backgroundNewList =
                        DynamicPictureUtils.getDynamicBackgrounds(this, mCurHouseInfo.getHomeID(), room);
                backgroundList.addAll(backgroundNewList);
            }

            initList();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_single_edit;
    }

    @Override
    protected String getTitleText() {
        action = getIntent().getAction();

        if("action_new_picture".equals(action)){
            return getString(R.string.dynamic_pictures);
        } else {
            return getString(R.string.change_one_dynamic_picture);
        }
    }

    /**
     * Item 0 opens the retake picker with the current list, item 1 asks whether to discard
     * everything. Other positions do nothing and leave the dialog open.
     */
    private void showEditList(){
        DialogUtil.showListDialog(this, Arrays.asList(getResources().getStringArray(R.array.dynamic_picture_retake)),
                new MyArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, AlertDialog dialog) {
                        switch (position){
                            case 0:
                                Intent intent = new Intent(DynamicPictureSingleEditActivity.this, DynamicReTakeSelectActivity.class);
                                intent.putExtra("dymanic_picture_background_list", backgroundList);
                                startActivity(intent);
                                dialog.dismiss();
                                break;
                            case 1:
                                showWhileClearPicture(false);
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * The first listener only closes the dialog. The second either goes back (isBack) or finishes
     * with RESULT_CANCELED.
     */
    private void showWhileClearPicture(boolean isBack){
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.back_dynamic_pictures_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isBack){
                            onBackPressed();
                        } else {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the request code, reloads the saved backgrounds in place
        // of the current list. This happens only once a room is known.
        if (resultCode == RESULT_OK) {
            if (room != null) {
                List<TbDynamicBackground> backgroundList1 = DynamicPictureUtils.getDynamicBackgrounds(this,
                        mCurHouseInfo.getHomeID(), room);
                backgroundList.clear();
                backgroundList.addAll(backgroundList1);
                refeshList();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets getIntent below read the retake extras just delivered.
        setIntent(intent);

        if (action.equals("action_new_picture")){
            List<TbDynamicBackground> backgroundList2 = getIntent().getParcelableArrayListExtra("dymanic_picture_background_list_retake");

            if (backgroundList2 != null){
                for (TbDynamicBackground tbDynamicBackground: backgroundList2){
                    int orderNo = tbDynamicBackground.getOrderNo();
                    // Order numbers are 1-based, so a retaken record with order 3 replaces index
                    // 2. Each incoming record overwrites the entry at its own slot.
                    backgroundList.set((orderNo-1), tbDynamicBackground);
                }

                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Binds each background to a row showing its image and its position. A tap opens the preview
     * for result.
     */
    public class DynamicPictureAdapter extends BaseAdapter<TbDynamicBackground> {

        /**
         * 初始化Adapter
         */
        public DynamicPictureAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
            final TbDynamicBackground dynamicBackground = getDataSetList().get(position);
            Glide.with(mContext).load(dynamicBackground.getImageURL()).into(dynamicViewHolder.dynamic);

            // Shows a 1-based position over the total, for example "3/7" for the third of seven.
            dynamicViewHolder.index.setText((position+1)+"/"+getItemCount());

            dynamicViewHolder.dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets the full list, the tapped index and this screen's action,
                    // and its result comes back to onActivityResult.
                    Intent intent = new Intent(DynamicPictureSingleEditActivity.this, DynamicPicturePreviewActivity.class);
                    intent.putParcelableArrayListExtra("dymanic_picture_list", backgroundList);
                    intent.setAction(action);
                    intent.putExtra("index", position);
                    intent.putExtra("room", room);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic, parent, false);

            return new DynamicViewHolder(view);
        }

        private class DynamicViewHolder extends RecyclerView.ViewHolder{

            private TextView index;
            private ImageView dynamic;

            /**
             * Creates a new ViewHolder and initializes some private fields to be used by the view.
             */
            public DynamicViewHolder(View itemView) {
                super(itemView);

                index = (TextView) itemView.findViewById(R.id.tv_index);
                dynamic = (ImageView)itemView.findViewById(R.id.iv_dynamic);
            }
        }
    }
}
