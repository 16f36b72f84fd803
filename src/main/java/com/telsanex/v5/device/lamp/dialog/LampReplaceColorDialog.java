/*
 * Shows a bottom-anchored dialog listing the saved colours from AdjustColorProvider, leaving out
 * the last entry, with the colour index passed to newInstance highlighted. onCreateView inflates
 * the views and reads that index from the arguments. onActivityCreated then wires the buttons,
 * fills the colour layout and clears the selection. onStart stretches the window to the full
 * screen width at the bottom. Tapping an item records its position, and Save reports that position
 * through OnLampReplaceColorSaveListener. Save does not dismiss the dialog itself.
 */
package com.telsanex.v5.device.lamp.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.lamp.entity.ColorBeanWithNameColorPair;
import com.telsanex.v5.device.lamp.entity.ColorNameRgbPair;
import com.telsanex.v5.device.lamp.manager.AdjustColorProvider;
import com.telsanex.v5.widget.itemview.ColorLayout;
import com.telsanex.v5.widget.itemview.ColorLayoutForColorReplace;

import java.util.ArrayList;
import java.util.List;

public class LampReplaceColorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The index to highlight initially, taken from the fragment arguments in onCreateView.
     */
    private int curColor = 0;
    /**
     * Holds -1 until the user taps an item; only a tapped position counts as a choice.
     */
    private int curPosition;
    private OnLampReplaceColorSaveListener onClickListener;
    private TextView txtCancel;
    private TextView txtSave;
    private static final String SELECT_COLOR = "select_color";
    private ColorLayoutForColorReplace colorLayoutForColorReplace;
    List<ColorBeanWithNameColorPair> colorBeans = new ArrayList<>();
    List<ColorNameRgbPair> colorNameRgbPairs;



    //初始化数据
    private void initDefaultData() {
        colorNameRgbPairs = AdjustColorProvider.getInstance().getColorNameRgbPairs();
        // Stops one short of the end, so the last stored colour is never offered; an empty or
        // one-entry list shows no items.
        for (int i = 0; i < colorNameRgbPairs.size()-1; i++) {
            ColorNameRgbPair colorNameRgbPair = colorNameRgbPairs.get(i);
            //初始化颜色实体,初始值为0
            ColorBeanWithNameColorPair colorBeanWithNameColorPair = new ColorBeanWithNameColorPair(colorNameRgbPair, i, 0);;
            colorBeans.add(colorBeanWithNameColorPair);
        }
        // Relies on colorLayoutForColorReplace from onCreateView, so this must run after the view
        // is created.
        colorLayoutForColorReplace.initView(colorBeans);
        colorLayoutForColorReplace.setCurColor(curColor);

    }
    /**
     * The index goes into the fragment arguments rather than a field, so it is still there when
     * the fragment is recreated.
     */
    public static LampReplaceColorDialog newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(SELECT_COLOR, index);
        LampReplaceColorDialog replaceColorFragment = new LampReplaceColorDialog();
        replaceColorFragment.setArguments(args);
        return replaceColorFragment;
    }

    public void setOnClickListener(OnLampReplaceColorSaveListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title feature must be requested before any content is attached to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.dialog_lamp_replace_color, null);
        txtCancel = (TextView) inflate.findViewById(R.id.dialog_lamp_cancel);
        txtSave = (TextView) inflate.findViewById(R.id.dialog_lamp_replace);
        colorLayoutForColorReplace = (ColorLayoutForColorReplace) inflate.findViewById(R.id.color_layout);
        // Defaults to the first colour when no argument was given.
        curColor = getArguments().getInt(SELECT_COLOR, 0);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        txtCancel.setOnClickListener(this);
        txtSave.setOnClickListener(this);

        initDefaultData();
        colorLayoutForColorReplace.setOnColorItemClickListener(new ColorLayout.OnColorItemClickListener() {

            @Override
            public void itemClick(View v, int position) {
                curPosition = position;
                colorLayoutForColorReplace.setSelectPosition(position);//设置切换位置
            }
        });
        // Cleared after the layout is filled, so the highlighted starting colour is not taken as a
        // pick until the user taps.
        curPosition = -1;

    }

    @Override
    public void onClick(View v) {
        if (v.equals(txtCancel)) {
            dismiss();
        } else if (v.equals(txtSave)) {
            // Saving with no tapped item only shows a toast.
            if (curPosition < 0) {
                ToastUtils.showToast(getContext(),getString(R.string.please_select_mode_first));
                return;
            }

            // Without a listener, Save does nothing visible.
            if (onClickListener != null) {
                onClickListener.onSave(curPosition);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Combined with bottom gravity, the dialog becomes a full-width panel along the bottom
        // edge.
        params.width = getResources().getDisplayMetrics().widthPixels;//设置对话框的宽度为屏幕宽度
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnLampReplaceColorSaveListener{
        void onSave(int index);
    }
}
