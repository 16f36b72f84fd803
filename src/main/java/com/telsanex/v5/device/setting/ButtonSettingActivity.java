/*
 * Edits one of two home-page button settings, chosen by the intent action: ACTION_ENERGY shows a
 * show/hide switch plus a content choice, ACTION_WATER only the content choice. The choice lives
 * in topValue as a 1-based position string into mTopValues. initData loads it from the cached
 * house setting, the picker changes it, and Save sends it through HomeRequestUtils. On success the
 * cached SettingBean is updated, stored through HomeTaskHandler, and the screen closes; on failure
 * it stays open.
 */
package com.telsanex.v5.device.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

public class ButtonSettingActivity extends BaseSmallToolbarActivity {
	public static final String ACTION_ENERGY = "action_energy";
	public static final String ACTION_WATER = "action_water";
	@BindView(R.id.item_show_button_info)
	ItemSwitch itemShowButtonInfo;
	@BindView(R.id.tv_show_button)
	TextView tvShowButton;
	@BindView(R.id.item_show_button_content)
	ItemTextArrow itemShowButtonContent;

	/**
	 * Defaults to "1", the first option, which is used when no house setting is cached.
	 */
	private String topValue = "1";
	/**
	 * Option labels for the current action, filled only in initView; initData and the picker index
	 * into it with topValue - 1.
	 */
	private String[] mTopValues;

	private void actionSetEnergyButtonShow(final String isEnergyButtonShow, final String energyButtonTopShow, final String energyButtonBelowShow) {
		TbHouseListInfo houseInfo = mCurHouseInfo;
		if (houseInfo == null || houseInfo.getHomeID() == null)
			return;
		final String homeId = mCurHouseInfo.getHomeID();
		// Paired with hideWaitDialog in onFinish.
		showWaitDialog(R.string.hiflying_smartlinker_waiting);
		HomeRequestUtils.setEnergyButtonShow(this, homeId, isEnergyButtonShow, energyButtonTopShow, energyButtonBelowShow, new MyObserver(this, true) {
			@Override
			public void onSuccess(THResult thResult) {
				// The cache is only updated when a house setting is loaded, but after a successful
				// request the screen closes either way.
				TbHouseSetting houseSetting = mCurHouseSetting;
				if (houseSetting != null) {
					SettingBean settingBean = houseSetting.getSetting();
					settingBean.setIsEnergyButtonShow(isEnergyButtonShow);
					settingBean.setEnergyButtonTopShow(energyButtonTopShow);
					settingBean.setEnergyButtonBelowShow(energyButtonBelowShow);
					HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
				}
				onBackPressed();
			}

			// On failure the screen stays open with the picked values, so Save can be pressed
			// again.
			@Override
			public void onFail(Throwable e, String message) {


			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});

	}

	private void actionSetWaterButtonShow(final String waterBtnShow) {
		TbHouseListInfo houseInfo = mCurHouseInfo;
		if (houseInfo == null || houseInfo.getHomeID() == null)
			return;
		final String homeId = mCurHouseInfo.getHomeID();
		showWaitDialog(R.string.hiflying_smartlinker_waiting);
		HomeRequestUtils.setWaterButtonShow(this, homeId, waterBtnShow, new MyObserver(this, true) {
			@Override
			public void onSuccess(THResult thResult) {
				TbHouseSetting houseSetting = mCurHouseSetting;
				if (houseSetting != null) {
					SettingBean settingBean = houseSetting.getSetting();
					settingBean.setWaterButtonShow(waterBtnShow);
					HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
				}
				onBackPressed();
			}

			@Override
			public void onFail(Throwable e, String message) {

			}

			@Override
			public void onFinish() {
				hideWaitDialog();
			}
		});
	}

	@Override
	protected int getItemLayout() {
		return R.layout.activity_button_setting;
	}

	@Override
	protected void initView() {
		if (ACTION_ENERGY.equals(getIntent().getAction())) {
			itemShowButtonInfo.setVisibility(View.VISIBLE);
			mTopValues = getResources().getStringArray(R.array.device_button_show_options);
			setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			setToolbarRightTextView(R.string.save, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TbHouseSetting houseSetting = mCurHouseSetting;
					if (houseSetting != null) {
						SettingBean settingBean = houseSetting.getSetting();
						String isEnergyButtonShow = itemShowButtonInfo.isChecked() ? "1" : "0";
						String energyButtonTopShow = topValue;
						// Only the switch and the top value change here; the below value is sent
						// back unchanged from the cached setting.
						String energyButtonBelowShow = settingBean.getEnergyButtonBelowShow();
						actionSetEnergyButtonShow(isEnergyButtonShow, energyButtonTopShow, energyButtonBelowShow);
					}
				}
			});
		} else if (ACTION_WATER.equals(getIntent().getAction())) {
			mTopValues = getResources().getStringArray(R.array.water_show_options);
			// The water setting has no show/hide switch, so only topValue is saved.
			itemShowButtonInfo.setVisibility(View.GONE);
			setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			setToolbarRightTextView(R.string.save, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TbHouseSetting houseSetting = mCurHouseSetting;
					if (houseSetting != null) {
						houseSetting.getSetting();
						actionSetWaterButtonShow(topValue);
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
		TbHouseSetting houseSetting = mCurHouseSetting;
		if (houseSetting != null) {
			// getSetting may return null, so both branches below check it before reading.
			SettingBean settingBean = houseSetting.getSetting();
			// The switch only applies to the energy action; it is checked when the stored flag is
			// exactly "1", so null or any other value leaves it off.
			if (settingBean != null && ACTION_ENERGY.equals(getIntent().getAction())) {
				if ("1".equals(settingBean.getIsEnergyButtonShow())) {
					itemShowButtonInfo.setChecked(true);
				} else {
					itemShowButtonInfo.setChecked(false);
				}
			}
			if (settingBean != null) {
				if (ACTION_ENERGY.equals(getIntent().getAction())) {
					topValue = settingBean.getEnergyButtonTopShow();
				} else if (ACTION_WATER.equals(getIntent().getAction())) {
					topValue = settingBean.getWaterButtonShow();
				}
				// topValue is a 1-based position: "3" shows mTopValues[2], and anything below 1,
				// such as "0", falls back to the first label.
				int topShowInt = Integer.valueOf(topValue);
				if (topShowInt < 1) {
					itemShowButtonContent.setValue(mTopValues[0]);
				} else {
					itemShowButtonContent.setValue(mTopValues[topShowInt - 1]);
				}
			}
		}
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.homepage_button_show_setting);
	}

	@OnClick(R.id.item_show_button_content)
	public void onViewClicked() {
		// The picker opens on the current choice at index topValue - 1.
		int showContent = Integer.valueOf(topValue).intValue();
		DialogUtil.showPickerDialog(getSupportFragmentManager(), mTopValues, showContent - 1, new PickerDialog.PickerDialogInterface() {

			@Override
			public void onPickerSelected(int position, int id, int mode) {
				itemShowButtonContent.setValue(mTopValues[position]);
				// Stores the 1-based position, so position 0 becomes "1"; nothing is sent until
				// Save.
				topValue = "" + (position + 1);
			}
		});
	}
}
