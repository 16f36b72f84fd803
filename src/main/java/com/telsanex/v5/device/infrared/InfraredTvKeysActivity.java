/*
 * Drives a generic TV infrared remote screen: a vertical pager of keys built from the current
 * device and group, plus a full-screen popup grid of extra TV keys. A tap on a popup key sends
 * that key's code to the device. In study mode, the tap instead opens InfraredTvKeyBindActivity
 * for the key, and the UiCustom it returns is passed to the base class's updatemUiCustomList. The
 * popup is built once and reused. While it shows, the main layout is hidden, and either the back
 * key or the popup's back image brings it back. A name dialog can also send a name for a key to
 * the server through DeviceRequestUtils.setFlyMenu.
 */
package com.telsanex.v5.device.infrared;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.InfraredTvKeysPagerAdapter;
import com.telsanex.v5.device.adapter.KeyAdapter;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外遥控（通用）
 */
public class InfraredTvKeysActivity extends BaseWirelessKeysActivity {
    /**
     * Request code (48) for the key-binding screen; onActivityResult does not compare it, so any
     * OK result that carries data is handled the same way.
     */
    private final static int INFRARED_TV_KEY_BIND_CODE = 0x30;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.tv_layout)
    LinearLayout tvLayout;
    InfraredTvKeysPagerAdapter pagerAdapter;
    /**
     * Null until the first showPopup call and kept afterwards; being non-null is what marks
     * studyImage and channelSmallTitle as assigned.
     */
    PopupWindow popupWindow;
    private ImageView studyImage;
    private HelveticaTextView channelSmallTitle;
    /**
     * Holds the latest name dialog so the success callback in actionSetFlyMenu can close it.
     */
    AlertDialog dialog;

	@Override
    public int getItemLayout() {
        return R.layout.infrared_tv_keys_activity;
    }

    @Override
    public void initView() {
        updateView();
    }

    private void updateView() {
        // A new adapter is built on each call, so page state is taken from device and deviceGroup
        // as they are at that moment.
        pagerAdapter = new InfraredTvKeysPagerAdapter(this, device,deviceGroup);
        viewPager.setPaging(false);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a data Intent is read; its UiCustom extra is handed to the base
        // class to merge into its list.
        if (resultCode == RESULT_OK && null != data) {

            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");

            updatemUiCustomList(uiCustom);
        }

    }

    @Override
    protected void refreshDevice() {
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open popup and restores the main layout, as the popup's
        // back image does; only with no popup showing does it fall through to the default
        // behaviour.
        if (popupWindow != null && popupWindow.isShowing()) {
            tvLayout.setVisibility(View.VISIBLE);
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public void setViewPagerCurrentItem(int page) {
        viewPager.setCurrentItem(page);
    }

    public void showPopup() {

        // The whole popup, its key list and its listeners are built only on the first call; later
        // calls just refresh the study icon and subtitle and show it again.
        if (popupWindow == null) {
            List<KeyBean> keyList = new ArrayList<>();
            String[] keyNames = getResources().getStringArray(R.array.tv_options);
            String[] keyNos = getResources().getStringArray(R.array.tv_code_options);
            // The two arrays are paired by index, so tv_code_options needs at least as many
            // entries as tv_options or the loop throws when it runs past the codes.
            for (int i = 0; i < keyNames.length; i++) {
                KeyBean keyBean = new KeyBean(keyNames[i], keyNos[i]);
                keyList.add(keyBean);
            }
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_tv, null);
            // Fills the screen, so the popup fully covers the activity while shown.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView backImage = popupView.findViewById(R.id.back_img);
            studyImage = popupView.findViewById(R.id.study_image);
            studyImage.setVisibility(View.VISIBLE);
            wrapRightKey(this, studyImage);
            setRightKeyWord(studyImage, R.drawable.btn_nav_icon_learn, RIGHT_KEY_WORDS);
            channelSmallTitle = popupView.findViewById(R.id.small_title);
            RecyclerView recyclerView = popupView.findViewById(R.id.pop_recyclerview);
            backImage.setOnClickListener(view -> {
                popupWindow.dismiss();
                tvLayout.setVisibility(View.VISIBLE);
            });
            studyImage.setOnClickListener(view -> {
                // The icon and subtitle are set from isStudyMode after the base class's
                // changeStudyMode call, so they show whatever state that call leaves.
                changeStudyMode(true);
                studyImage.setBackgroundResource(isStudyMode ? R.drawable.btn_nav_icon_learnon : R.drawable.btn_nav_icon_learn);
                channelSmallTitle.setVisibility(isStudyMode ? View.VISIBLE : View.GONE);
            });
            popupWindow.setContentView(popupView);
            // Keys are laid out three per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            KeyAdapter adapter = new KeyAdapter(this, keyList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new KeyAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Study mode opens the binding screen for the tapped key's code and this
                    // device number; otherwise the key code is sent straight to the device.
                    if (isStudyMode) {
                        Intent intent = new Intent(InfraredTvKeysActivity.this, InfraredTvKeyBindActivity.class);
                        intent.putExtra("key_no", keyList.get(position).getNo());
                        intent.putExtra("device_no", device.getDeviceNo());
                        startActivityForResult(intent, INFRARED_TV_KEY_BIND_CODE);
                    } else {
                        controlDevice(keyList.get(position).getNo(), false, 0, false, "type_control_flyto");
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            // INVISIBLE keeps tvLayout in place; it is also the anchor view passed to
            // showAtLocation below.
            tvLayout.setVisibility(View.INVISIBLE);
        }
        // Repeated on every show, so the icon and subtitle match the current study mode even if it
        // changed while the popup was hidden.
        studyImage.setBackgroundResource(isStudyMode ? R.drawable.btn_nav_icon_learnon : R.drawable.btn_nav_icon_learn);
        channelSmallTitle.setVisibility(isStudyMode ? View.VISIBLE : View.GONE);
        popupWindow.showAtLocation(tvLayout, Gravity.TOP, 0, 0);
    }

    /**
     * Returns without a request or a wait dialog when there is no house ID or device number. On
     * success it hides the wait dialog and closes the name dialog; on failure only the wait dialog
     * is hidden, leaving the name dialog open.
     */
    private void actionSetFlyMenu(String keyNo, String keyName) {
        TbHouseListInfo currentHouse = null;
        if (mCurHouseInfo != null) {
            currentHouse = mCurHouseInfo;
        }

        if (currentHouse == null || currentHouse.getHomeID() == null) {
            return;
        }

        String houseId = currentHouse.getHomeID();

        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.setFlyMenu(this, houseId, deviceNo, keyNo, "1", "S", keyName, new MyObserver(this) {
            @Override
            public void onFail(Throwable ex, String isNetWorkError) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                dialog.dismiss();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows an input dialog titled with the key's name plus the bind string; confirming sends the
     * typed name for that key through actionSetFlyMenu.
     */
    private void showEditNameDialog(Context context, KeyBean keyBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tv_edit, null);
        final HelveticaEditText nameEdit = view.findViewById(R.id.et_name);
        // Puts the cursor after any text the layout starts with, or at position 0 if it is empty.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        dialog = new AlertDialog.Builder(context).setTitle(keyBean.getName() + getString(R.string.bind)).
                setView(view).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String editName = nameEdit.getText().toString();
                // Whitespace-only input shows a prompt instead; non-empty input is sent only when
                // Utils.isValidInput accepts it.
                if (editName == null || editName.toString().trim().isEmpty()) {
                    DialogUtil.showPormptDialog(InfraredTvKeysActivity.this, R.string.empty_content);
                } else {
                    if (Utils.isValidInput(InfraredTvKeysActivity.this, editName)) {
                        actionSetFlyMenu(keyBean.getNo(), editName);
                    }
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InfraredTvKeysActivity.this.dialog.dismiss();
            }
        }).create();
        dialog.show();
        // getDimension returns pixels, while setTextSize(float) expects sp, so the button size is
        // converted back with px2sp; e.g. 15sp at a scale of 2 is 30px, which converts back to 15.
        float dialogButtonSize = context.getResources().getDimension(R.dimen.sp_15);
        float dialogTitleSize = context.getResources().getDimension(R.dimen.sp_20);
        float val1 = DensityUtils.px2sp(context, dialogButtonSize);
        // The buttons are styled after show(), because AlertDialog creates its button views only
        // then.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_FFA200));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(val1);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_808080));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(val1);
        dialog.show();
        // The keyboard is requested 500 ms later, giving the dialog window time to attach so the
        // edit field can take input focus.
        Handler timer = new Handler();
        timer.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) nameEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(nameEdit, 0);
            }
        }, 500);

    }
}
