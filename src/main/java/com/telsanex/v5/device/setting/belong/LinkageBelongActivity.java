/*
 * Lists the linkages tied to one device, given by the "device_no" extra, within the current house,
 * and lets the user switch each one on or off. initView sets up the RecyclerView with an adapter
 * handed linkageList, then requests the device's linkages. On success that same list is cleared
 * and refilled in place, and the adapter is notified. Toggling a row's switch waits 250 ms, then
 * sends an open or stop request. On success the request updates the Linkage, the switch and its
 * label colour.
 */
package com.telsanex.v5.device.setting.belong;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.WeakHandler;
import com.telsanex.v5.widget.itemview.LinkageItemView;

import java.util.ArrayList;
import java.util.List;

public class LinkageBelongActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_linkage)
    RecyclerView rvLinkage;

    @BindView(R.id.show_no_linkage)
    HelveticaTextView showNoLinkage;

    List<Linkage> linkageList = new ArrayList<>();

    String deviceNo;

    private LingakeAdapter lingakeAdapter;

    /**
     * The value sent comes from the switch's checked state when this runs: checked sends "1",
     * anything else "0". It returns silently without a home ID or linkage number. On failure only
     * the dialog is hidden; the Linkage's isUse is left unchanged.
     */
    final void actionOpenOrStopLinkage(Linkage linkage, Switch switchView, HelveticaTextView textView) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if(null == linkage || linkage.getLinkageNo() == null){
            return;
        }
        String linkageNo = linkage.getLinkageNo();
        String isUse = (switchView != null && switchView.isChecked()) ? "1" : "0";

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LinkageRequestUtils.openOrStopLinkage(this,houseID, linkageNo, isUse, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                // The new state is stored on the model so that rebinding the row shows it.
                linkage.setIsUse(isUse);

                //状态图标
                if (switchView != null) {
                    switchView.setChecked(isUse.equals("1"));
                }
                //开关状态字体颜色
                if (textView != null) {
                    // The label is white when the linkage is on and grey when it is off.
                    textView.setTextColor(ContextCompat.getColor(LinkageBelongActivity.this, isUse.equals("1") ? R.color.color_FFFFFF : R.color.color_666666));
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Returns without any request when the house, its home ID or deviceNo is missing. The list
     * then stays empty, and the empty-state label keeps its layout visibility.
     */
    private void initLinkageData() {
        if (mCurHouseInfo == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) {
            return;
        }
        if (TextUtils.isEmpty(deviceNo)) {
            return;
        }

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LinkageRequestUtils.getLinkagesInDevice(this, houseID, deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The response body is expected to hold a "linkages" array.
                JsonArray bodyLinkageList = result.getBody().getAsJsonArray("linkages");
                List<Linkage> linkages = new Gson().fromJson(bodyLinkageList, new TypeToken<List<Linkage>>() {
                }.getType());

                // The list is cleared before the null check. A null parse result therefore leaves
                // it empty without notifying the adapter or changing the empty-state label.
                linkageList.clear();
                if (linkages != null) {
                    if (linkages.isEmpty()){
                        showNoLinkage.setVisibility(View.VISIBLE);
                    }
                    else{
                        showNoLinkage.setVisibility(View.GONE);
                    }
                    linkageList.addAll(linkages);
                    if (lingakeAdapter != null) {
                        lingakeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
            }
        });
    }

    private void initListView() {
        rvLinkage.setLayoutManager(new LinearLayoutManager(this));
        lingakeAdapter = new LingakeAdapter(this, null);
        rvLinkage.setAdapter(lingakeAdapter);
        // The adapter is handed the activity's own list, which initLinkageData later refills.
        lingakeAdapter.setDataSetList(linkageList);
    }

    @Override
    protected void initView() {
        // deviceNo must be read before initLinkageData, which returns early when it is empty.
        deviceNo = getIntent().getStringExtra("device_no");

        initListView();
        initLinkageData();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.setting_linkage);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_linkage_belong;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds each Linkage from the data set into a LinkageItemView row and wires its switch to
     * actionOpenOrStopLinkage.
     */
    public class LingakeAdapter extends BaseAdapter<Linkage> {
        public LingakeAdapter(Context c, Handler handler) {
            super(c, handler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            LinkageViewHolder linkageViewHolder = (LinkageViewHolder) holder;
            final Linkage linkage = getDataSetList().get(position);
            linkageViewHolder.linkageItem.setLinkage(linkage, true, MyApp.NeedUDP);
            linkageViewHolder.linkageItem.setOnSwitchCheckChangeListener(new LinkageItemView.OnSwitchCheckChangeListener() {
                @Override
                public void onCheckedChanged(final Switch switchView, final HelveticaTextView textView) {
                    // Each toggle gets its own handler and delayed task. Rapid toggles each send a
                    // request, and each request reads the switch's state at the moment it runs.
                    WeakHandler handler = new WeakHandler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionOpenOrStopLinkage(linkage, switchView, textView);
                        }
                    }, 250);

                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against parent without attaching, so the RecyclerView adds it
            // itself.
            return new LinkageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_linkage_no_swipe, parent, false));
        }

        class LinkageViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.linkage_item)
            LinkageItemView linkageItem;

            public LinkageViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
