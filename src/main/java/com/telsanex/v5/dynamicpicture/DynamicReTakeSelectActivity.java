/*
 * Lets the user choose which of the passed-in dynamic backgrounds to photograph again. initView
 * reads the list from the intent, copies it into backgrounds and shows it. Tapping an image flips
 * that background's checked flag and redraws the list. The toolbar OK button collects the checked
 * backgrounds in list order and opens DynamicPictureCameraActivity with the retake action.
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
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.ArrayList;

public class DynamicReTakeSelectActivity extends BaseSmallToolbarActivity {

    DynamicSelectPictureAdapter adapter;
    @BindView(R.id.rv_retake)
    RecyclerView rvRetake;

    /**
     * Holds the backgrounds from the intent. The adapter and toRetakeView both read this list, and
     * tap-set checked flags live on these objects.
     */
    ArrayList<TbDynamicBackground> backgrounds = new ArrayList<>();

    /**
     * The adapter is created and attached only once; later calls only refresh it.
     */
    private void initList() {
        rvRetake.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new DynamicSelectPictureAdapter(this, baseHandler);
            rvRetake.setAdapter(adapter);
            adapter.setDataSetList(backgrounds);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * If nothing is checked, the camera screen still starts, with an empty list.
     */
    private void toRetakeView() {
        ArrayList<TbDynamicBackground> dynamicBackgrounds = new ArrayList<>();
        for (TbDynamicBackground background : backgrounds) {
            if(background.isChecked()){
                dynamicBackgrounds.add(background);
            }
        }
        Intent intent = new Intent(this, DynamicPictureCameraActivity.class);
        intent.putParcelableArrayListExtra("dymanic_picture_background_list", dynamicBackgrounds);
        intent.setAction("action_retake_picture");
        startActivity(intent);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_re_take;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRetakeView();
            }
        });
        // If the extra is missing, the list stays empty and no adapter is created, but OK still
        // opens the camera with an empty list.
        ArrayList<TbDynamicBackground> bg = getIntent().getParcelableArrayListExtra("dymanic_picture_background_list");
        if (bg != null) {
            backgrounds.addAll(bg);
            initList();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dynamic_pictures);
    }


    public class DynamicSelectPictureAdapter extends BaseAdapter<TbDynamicBackground> {

        public DynamicSelectPictureAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
            TbDynamicBackground background = getDataSetList().get(position);
            Glide.with(mContext).load(background.getImageURL()).into(dynamicViewHolder.dynamic);
            // The label is 1-based over the item count: the third of 8 rows reads "3/8".
            dynamicViewHolder.index.setText((position + 1) + "/" + getItemCount());
            dynamicViewHolder.selected.setVisibility(background.isChecked() ? View.VISIBLE : View.GONE);
            dynamicViewHolder.dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped background changes, but notifyDataSetChanged rebinds every
                    // visible row, so the selection marker is redrawn.
                    background.toggle();
                    DynamicSelectPictureAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_select, parent, false);
            return new DynamicViewHolder(view);
        }

        private class DynamicViewHolder extends RecyclerView.ViewHolder {
            private TextView index;
            private ImageView dynamic;
            private ImageView selected;

            public DynamicViewHolder(View itemView) {
                super(itemView);
                index = (TextView) itemView.findViewById(R.id.tv_index);
                dynamic = (ImageView) itemView.findViewById(R.id.iv_dynamic);
                selected = (ImageView) itemView.findViewById(R.id.iv_select);
            }
        }
    }
}
