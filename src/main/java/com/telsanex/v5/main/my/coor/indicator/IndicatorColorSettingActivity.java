/*
 * Lets the user pick an indicator light color pair for one coordinator, with a pager of panel
 * templates on top and the background and sign color pairs of the centered template below.
 * initView resolves the coordinator from the "coordinator" extra, then requests the template list
 * and the T0002 and T0003 settings, which are stored in shared static fields. onPageSelected fills
 * the color list and checks the row that matches both settings, and tapping a row sends both
 * values to the server. The custom item passes the settings to IndicatorColorModeActivity and
 * reads them back in onActivityResult, and the default button resets after an optional password
 * check.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.AttributeSetting;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelTemplates;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.uimodule.banner.CenterScrollListener;
import com.telsanex.uimodule.banner.OverFlyingLayoutManager;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.widget.CircleColorView;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the pager's page listener so that centering a template drives the color list; only
 * onPageSelected acts on the callbacks.
 */
public class IndicatorColorSettingActivity extends BaseSmallToolbarActivity implements OverFlyingLayoutManager.OnPageChangeListener {

    @BindView(R.id.rv_panel)
    RecyclerView rvPanel;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(R.id.it_custom)
    ItemTextArrow itCustom;
    @BindView(R.id.btn_default)
    HelveticaTextView btnDefault;
    /**
     * Backs the panel pager; prasePanelLightTemplate clears and refills it, and onPageSelected
     * indexes into it by pager position.
     */
    private List<SwitchPanelTemplates> mSwitchPanelTemplates = new ArrayList<>();
    public static AttributeSetting attributeSettingBG;//设置的背景灯颜色和非线颜色（本地保存供自定义设置时使用）
    /**
     * Sign-line setting loaded from T0003. Both settings are static, so they outlive this activity
     * and are shared by every instance; getSelectColor needs both to be non-null before it can
     * check a row.
     */
    public static AttributeSetting attributeSettingIn;

    OverFlyingLayoutManager panelLayoutManager;
    PanelColorAdapter panelAdapter;
    ColorSelectAdapter colorAdapter;
    /**
     * Template currently centered in the pager; onActivityResult uses its detail list to recompute
     * the checked row.
     */
    private SwitchPanelTemplates selectSwitchPanelTemplates;
    /**
     * Counts the color set requests that have finished since the last row tap; the wait dialog
     * closes when the count reaches 2, after both the T0002 and T0003 calls end.
     */
    private int commandColor = 0;
    /**
     * Null when the extra is absent or empty; in that case every request method returns early and
     * both lists stay empty.
     */
    private TbCoordinator mCoordinator;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The extra is a terminal sequence, used to look the coordinator up in the local database.
        String coor = getIntent().getStringExtra("coordinator");
        if (coor != null && !TextUtils.isEmpty(coor)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coor);
            // These requests start before initPanelList and initColorList run; their callbacks
            // check for null adapters, and the color list is filled later through onPageSelected.
            getSwitchPanelLightTemplate();
            getColorSet();
        }
        initPanelList();
        initColorList();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.panel_color_setting);
    }

    /**
     * 从后台获取灯条的背景颜色设置和非线颜色设置
     */
    private void getColorSet() {
        getSwitchPanelLightSetting("T0002");
        getSwitchPanelLightSetting("T0003");
    }

    /**
     * 根据背景色板柱和非线颜色值算出对应选择的颜色条目
     */
    private int getSelectColor(List<SwitchPanelTemplates.DetailBean> detailBeans) {
        // Returns the index of the first detail whose background and sign values both equal the
        // stored settings. For example, it returns 1 when only the second of three entries matches
        // both. It returns -1 when either setting is null or nothing matches, which leaves every
        // row unchecked.
        if (attributeSettingBG != null && attributeSettingIn != null) {
            String backLightColor = attributeSettingBG.getValue();
            String signLightColor = attributeSettingIn.getValue();
            for (int i = 0; i < detailBeans.size(); i++) {
                SwitchPanelTemplates.DetailBean detailBean = detailBeans.get(i);
                if (detailBean.getBackLightValue().equals(backLightColor) && detailBean.getSignLightValue().equals(signLightColor)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_indicator_color_setting;
    }

    /**
     * 获取协调器的所有灯条预设模板列表
     */
    private void getSwitchPanelLightTemplate() {
        // Both the home ID and the coordinator sequence must be present; otherwise no request is
        // made and no wait dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        String coordinatorSequence = mCoordinator.getTerminalSequence();

        // hideWaitDialog is called from onFail and onFinish but not from onSuccess, so parsing
        // runs while the dialog is still shown.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.getSwitchPanelLightTemplate(this, homeId, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                prasePanelLightTemplate(thResult);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * 解析灯条预设模板列表
     */
    private void prasePanelLightTemplate(THResult result) {
        if (result != null && result.getBody() != null) {
            Gson gson = new Gson();

            // The switchPanelTemplates array in the body is mapped to SwitchPanelTemplates objects
            // through a Gson TypeToken.
            JsonArray response0 = result.getBody().getAsJsonArray("switchPanelTemplates");

            List<SwitchPanelTemplates> templatesList = gson.fromJson(response0, new TypeToken<List<SwitchPanelTemplates>>() {
            }.getType());
            // The list is cleared before the null check, so a response that yields no templates
            // leaves the pager empty.
            mSwitchPanelTemplates.clear();
            if (templatesList != null) {
                mSwitchPanelTemplates.addAll(templatesList);
                if (panelAdapter != null) {
                    panelAdapter.notifyDataSetChanged();
                }
                // Calling onPageSelected(0) directly sets the title and color list for the first
                // template without waiting for the pager to report a page.
                if (mSwitchPanelTemplates.size() > 0) {
                    onPageSelected(0);
                }
            }
        }
    }

    /**
     * 获取灯条的背景色和非线颜色
     *
     * @param templateId T0002表示背景颜色  T0003表示非线颜色
     */
    private void getSwitchPanelLightSetting(final String templateId) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        String coordinatorSequence = mCoordinator.getTerminalSequence();
        // This runs once for each template ID; onFail and onFinish are empty, so a failed request
        // leaves the static setting as it was and shows nothing.
        CoordinatorRequestUtils.getSwitchPanelLightSetting(this, homeId, coordinatorSequence, templateId, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                praseGetPanelLight(thResult, templateId);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 解析获取灯条的背景色和非线颜色
     */
    private void praseGetPanelLight(THResult result, String templateId) {
        if (result != null && result.getBody() != null) {
            Gson gson = new Gson();
            JsonObject object = result.getBody();
            // The setting is read from the switchPanelBinding entry; a null result skips the
            // update and keeps the previous static value.
            AttributeSetting attributeSetting = gson.fromJson(object.get("switchPanelBinding"), AttributeSetting.class);
            if (attributeSetting != null) {
                // A template ID other than T0002 or T0003 is parsed and then discarded.
                if (templateId.equals("T0002")) {
                    attributeSettingBG = attributeSetting;
                } else if (templateId.equals("T0003")) {
                    attributeSettingIn = attributeSetting;
                }
            }
        }
    }

    /**
     * 设置灯条的背景色和非线颜色
     */
    private void setSwitchPanelLightGlobalSetting(final String templateId, final String color) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        // This method runs twice per row tap, so the dialog is shown twice; commandColor, not any
        // single callback, decides when to hide it.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.setSwitchPanelLightGlobalSetting(this, homeId, templateId, color, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // Once T0002 is handled, return skips the sign update, even when
                // attributeSettingBG is still null.
                if (templateId.equals("T0002")) {
                    if (attributeSettingBG != null) {
                        attributeSettingBG.setValue(color);
                    }
                    return;
                }
                // Reached for any template ID other than T0002, which on this screen means T0003.
                if (attributeSettingIn != null) {
                    attributeSettingIn.setValue(color);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
                // After a tap commandColor starts at 0: the first request to finish raises it to 1
                // and the dialog stays, and the second raises it to 2 and hides the dialog.
                commandColor += 1;
                if (commandColor >= 2) {
                    hideWaitDialog();
                }
            }
        });
    }

    private void onSelectColor(SwitchPanelTemplates.DetailBean detailBean) {
        // Resetting first makes the count in onFinish start fresh for this pair; the two requests
        // are separate, so one can succeed while the other fails.
        commandColor = 0;
        setSwitchPanelLightGlobalSetting("T0002", detailBean.getBackLightValue());
        setSwitchPanelLightGlobalSetting("T0003", detailBean.getSignLightValue());
    }

    /**
     * 还原为默认色板
     */
    private void reSetSwitchPanelLightGlobalSetting() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.reSetSwitchPanelLightGlobalSetting(this, homeId, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // On success selectIndex becomes -1 and every row is redrawn unchecked;
                // attributeSettingBG and attributeSettingIn keep their old values.
                colorAdapter.setSelectIndex(-1);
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

    /**
     * 初始化上方灯条列表
     */
    private void initPanelList() {
        panelLayoutManager = new OverFlyingLayoutManager(0.75F, 50, 0);
        panelLayoutManager.setAngle(0);
        // The pager does not wrap around, and this activity receives its page changes.
        panelLayoutManager.setInfinite(false);
        panelLayoutManager.setOnPageChangeListener(this);
        rvPanel.setLayoutManager(panelLayoutManager);
        rvPanel.addOnScrollListener(new CenterScrollListener());
        panelAdapter = new PanelColorAdapter(this, baseHandler);
        panelAdapter.setDataSetList(mSwitchPanelTemplates);
        rvPanel.setAdapter(panelAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions past the end of the template list are ignored.
        if (mSwitchPanelTemplates != null && mSwitchPanelTemplates.size() > position) {
            selectSwitchPanelTemplates = mSwitchPanelTemplates.get(position);
            tvSelect.setText(selectSwitchPanelTemplates.getName());
            // colorAdapter is null until initColorList runs, so a call before that only changes
            // the title.
            if (colorAdapter != null) {
                List<SwitchPanelTemplates.DetailBean> detailBeanList = selectSwitchPanelTemplates.getDetail();
                colorAdapter.setDataSetList(detailBeanList);
                // Compares this template's pairs with the static settings; the result is -1 while
                // those settings have not arrived yet.
                int selectIndex = getSelectColor(detailBeanList);
                colorAdapter.setSelectIndex(selectIndex);
                colorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化颜色选择列表
     */
    private void initColorList() {
        rvColor.setLayoutManager(new LinearLayoutManager(this));
        colorAdapter = new ColorSelectAdapter(this, baseHandler);
        rvColor.setItemAnimator(new DefaultItemAnimator());
        // Draws a 0.5 dp divider, converted to pixels, in the divider color between color rows.
        rvColor.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(0.5F, this), R.color.divider_color));
        rvColor.setAdapter(colorAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with data are read. Each extra replaces its static setting only when
        // present, and the check mark is then recomputed against the centered template.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                AttributeSetting settingBG = data.getParcelableExtra("attributeSetting_bg");
                AttributeSetting settingIn = data.getParcelableExtra("attributeSetting_sign");
                if (settingBG != null) {
                    attributeSettingBG = settingBG;
                }
                if (settingIn != null) {
                    attributeSettingIn = settingIn;
                }
                if (colorAdapter != null && selectSwitchPanelTemplates != null) {
                    int selectIndex = getSelectColor(selectSwitchPanelTemplates.getDetail());
                    colorAdapter.setSelectIndex(selectIndex);
                }
            }
        }
    }

    @OnClick({R.id.it_custom, R.id.btn_default})
    public void onViewClicked(View view) {
        // The binding's click listeners send both the custom item and the default button here.
        switch (view.getId()) {
            case R.id.it_custom:
                showCustomColorView();
                break;
            case R.id.btn_default:
                showRestoreColorDialog();
                break;
        }
    }

    private void showCustomColorView() {
        Intent intent = new Intent(this, IndicatorColorModeActivity.class);
        // Does nothing if no coordinator was loaded, for example when the extra was missing.
        if (mCoordinator == null) {
            return;
        }
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());

        // The current static settings go out under the same keys that onActivityResult reads back.
        intent.putExtra("attributeSetting_bg", attributeSettingBG);
        intent.putExtra("attributeSetting_sign", attributeSettingIn);

        // Uses request code 0; the result comes back in onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void showRestoreColorDialog() {
        DialogUtil.showMessageDialog(this, R.string.restore_default_color_setting_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When a password is required, the reset runs later from checkPassWordState
                // instead of here.
                if (shouldCheckPassword()) {
                    showPassWordPage();
                } else {
                    reSetSwitchPanelLightGlobalSetting();
                }
            }
        });
    }

    @Override
    public void checkPassWordState(boolean isValid) {
        super.checkPassWordState(isValid);
        // The base class handling runs first in every case; only a valid password triggers the
        // reset.
        if (isValid) {
            reSetSwitchPanelLightGlobalSetting();
        }
    }

    /**
     * Pager adapter in which each row shows one template's image, loaded with Glide from its image
     * URL.
     */
    public class PanelColorAdapter extends BaseAdapter<SwitchPanelTemplates> {

        public PanelColorAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PanelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_panel_k8, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            PanelViewHolder panelViewHolder = (PanelViewHolder) holder;
            // The template for the row is read by position from getDataSetList after the base
            // class binding has run.
            SwitchPanelTemplates template = getDataSetList().get(position);
            Glide.with(mContext).load(template.getImageUrl()).into(panelViewHolder.ivPanel);
        }

        class PanelViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_panel)
            ImageView ivPanel;

            public PanelViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adapter for the color pairs of the centered template; selectIndex marks the checked row, and
     * -1 means no row is checked.
     */
    public class ColorSelectAdapter extends BaseAdapter<SwitchPanelTemplates.DetailBean> {

        private int selectIndex = -1;

        /**
         * Private, but the outer activity can still call it; each call redraws every row so the
         * check mark moves.
         */
        private void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }

        public ColorSelectAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_color_k8, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {
            super.onBindViewHolder(holder, position, payloads);
            ColorSelectViewHolder viewHolder = (ColorSelectViewHolder) holder;
            final SwitchPanelTemplates.DetailBean detailBean = getDataSetList().get(position);
            // cv1 shows the background value and cv2 the sign value, each converted by
            // ColorUtils.rgbToColor.
            int color1 = ColorUtils.rgbToColor(detailBean.getBackLightValue());
            int color2 = ColorUtils.rgbToColor(detailBean.getSignLightValue());
            // A row is checked only when its position equals selectIndex.
            viewHolder.checkImage.setImageResource(selectIndex == position ? R.mipmap.icon_tableviewcell_select : R.mipmap.icon_tableviewcell_unselect);
            viewHolder.cv1.setColor(color1);
            viewHolder.cv2.setColor(color2);
            // The handler captures the position from this bind; notifyDataSetChanged rebinds every
            // row, so handlers receive fresh positions after the data changes.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check mark moves at once, before either request finishes; the static
                    // settings change only in the success callbacks.
                    selectIndex = position;
                    onSelectColor(detailBean);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Holder whose ButterKnife.bind call fills cv1, cv2 and checkImage from the row view.
         */
        class ColorSelectViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.cv1)
            CircleColorView cv1;
            @BindView(R.id.cv2)
            CircleColorView cv2;
            @BindView(R.id.check_image)
            AppCompatImageView checkImage;

            public ColorSelectViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
