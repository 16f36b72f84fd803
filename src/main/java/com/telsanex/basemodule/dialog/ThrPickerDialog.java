/*
 * Shows a three-column cascading picker. The second column lists the keys of the inner map picked
 * by the first column, and the third column lists the array picked by the second. Callers set the
 * first-column labels and nested LinkedHashMap with setValues, plus optional presets, layout type
 * and callbacks, before the dialog is built, because onCreateDialog reads them once. Value-change
 * listeners rebuild the dependent columns and keep select1–select3 current. OK or the parameter
 * button hands these indexes back, and the labels, map and indexes are kept across recreation in
 * the saved-state bundle.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.basemodule.R;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 功能描述：三级联动的Dialog
 * 布局中需要三个NumberPicker
 * {@link ThrPickerDialog#np1}、{@link ThrPickerDialog#np2}、{@link ThrPickerDialog#np3}；
 * 数据通过setValues(String[] values1, LinkedHashMap<String, LinkedHashMap<String, String[]>> values4)传入
 * <p>
 * PS:参数visible表示按钮"参数"是否显示，默认不显示
 */

public class ThrPickerDialog extends DialogFragment {


    private String[] values1 = null;
    private String[] values2 = null;
    private String[] values3 = null;

    /**
     * Maps a first-column label to an ordered map from second-column label to third-column labels.
     * Every values1 entry must be a key here, and each inner map and array must be non-empty, or
     * the lookups in onCreateDialog fail. Insertion order sets the order of the second column.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String[]>> values4;

    /**
     * Current index in each column; applied when the dialog is built and reported to the
     * callbacks.
     */
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;


    public NumberPicker np1;
    public NumberPicker np2;
    public NumberPicker np3;
    private TextView tvParam;//dialog参数


    private boolean visible;//默认不显示

    /**
     * Sent as the chooseClass flag of onPickerSelected; selectSection overwrites it with
     * showSection when the dialog is built.
     */
    private boolean showSectionOrNumber = true;//默认显示Section
    private boolean showSection = true;//默认显示Section

    private PickerDialogInterface pickerDialogInterface;
    private PickerDialogParamInterface pickerDialogParamInterface;//参数回调

    /**
     * Pixel width a label may take before it is shortened; loaded from the dp_28 dimension before
     * any picker is filled.
     */
    private float width = 0;//NP最大宽度

    private int layoutID  = R.layout.dialog_picker_three_linkage;

    /**
     *  按最大宽度截断文字，超出部分以"..."结尾
     */
    private String[] getFormatterValues(NumberPicker numberPicker, String[] values) {
        // Measures each label at text size 14 px. A wider label is cut one character at a time and
        // given "..." until it is narrower than width. For "ABCDEF" it tries "ABCDE...", then
        // "ABCD...", and so on, keeping the first that fits. If none fits, the loop ends with
        // "..." alone, built when length is 1.
        String[] formatterValues = new String[values.length];
        Paint paint = new Paint();
        paint.setTextSize(14);
        for (int i = 0; i < values.length;i++ ){
            if (paint.measureText(values[i])>width){
                int length = values[i].length();
                while (length>0){
                    String value = values[i].substring(0,length-1)+"...";
                    float length1 = paint.measureText(value);
                    formatterValues[i] = value;
                    if (length1<width){
                        break;
                    }
                    length--;
                }
            }else {
                formatterValues[i] = values[i];
            }
        }
        return formatterValues;
    }

    /**
     * 初始化每个NumberPick的private值，及焦点设置、字符串设置
     */
    private void initNumberPicker(NumberPicker numberPicker, String[] values, int select) {
        // Labels are cleared first so the new range is not checked against the previous column's
        // labels, which may differ in length; the new labels go on once the range fits them.
        // select must lie in 0..values.length-1, and setValue here does not fire the change
        // listener.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setValue(select);
        numberPicker.setDescendantFocusability(numberPicker.FOCUS_BLOCK_DESCENDANTS);
        setPickerDividerColor(numberPicker);
        numberPicker.setDisplayedValues(getFormatterValues(numberPicker, values));
    }

    public interface PickerDialogInterface {
        void onPickerSelected(int select1, int select2, int select3, boolean chooseClass);
    }

    public interface PickerDialogParamInterface {
        void onPickerParam(int select1, int select2, int select3);
    }

    public static ThrPickerDialog newInstance() {

        Bundle args = new Bundle();

        ThrPickerDialog fragment = new ThrPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPickerDialogInterface(PickerDialogInterface pickerDialogInterface) {
        this.pickerDialogInterface = pickerDialogInterface;
    }

    public void setPickerDialogParamInterface(PickerDialogParamInterface pickerDialogParamInterface) {
        this.pickerDialogParamInterface = pickerDialogParamInterface;
    }

    /**
     * Shows or hides all three pickers together and records the choice, so the OK callback reports
     * which mode was shown.
     */
    private void selectSection(boolean type) {
        showSectionOrNumber = type;
        np1.setVisibility(type ? View.VISIBLE : View.GONE);
        np2.setVisibility(type ? View.VISIBLE : View.GONE);
        np3.setVisibility(type ? View.VISIBLE : View.GONE);

    }

    /**
     * Finds NumberPicker's private divider fields by name through reflection. It replaces the
     * drawable with a color_DCDCDC ColorDrawable and sets the height to 4 px. A field absent on
     * the running platform is simply not found, and reflection errors are only printed.
     */
    private void setPickerDividerColor(NumberPicker picker) {
        // NumberPicker有属性private Drawable mSelectionDivider，需要更改时，必须拿到其Field
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    Drawable dividerDrawable = new ColorDrawable(this.getResources().getColor(R.color.color_DCDCDC));
                    pf.set(picker, dividerDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    int result = 4;
                    pf.set(picker, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when values1 is still null, meaning a fresh instance rebuilt by the
        // system; layout type, flags and callbacks are not in the bundle and return to their
        // defaults.
        if (savedInstanceState != null && values1 == null) {
            values1 = savedInstanceState.getStringArray("values1");
            values4 = (LinkedHashMap<String, LinkedHashMap<String, String[]>>) savedInstanceState.getSerializable("values4");
            select1 = savedInstanceState.getInt("select1");
            select2 = savedInstanceState.getInt("select2");
            select3 = savedInstanceState.getInt("select3");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These five values are enough to rebuild every column, since values2 and values3 derive
        // from them.
        outState.putStringArray("values1", values1);
        outState.putSerializable("values4", values4);
        outState.putInt("select1", select1);
        outState.putInt("select2", select2);
        outState.putInt("select3", select3);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutID, null);
        np1 = (NumberPicker) view.findViewById(R.id.np_1);
        np2 = (NumberPicker) view.findViewById(R.id.np_2);
        np3 = (NumberPicker) view.findViewById(R.id.np_3);
        np1.setWrapSelectorWheel(false);//不循环滚动；若有些地方不适用，可将三个Np的该参数变成动态参数
        np2.setWrapSelectorWheel(false);
        np3.setWrapSelectorWheel(false);
        width = getResources().getDimension(R.dimen.dp_28);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setView(view);
        Dialog dialog = mBuilder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Moving the first column rebuilds the second from the keys of values4[values1[newVal]]
        // and resets the second and third to index 0. For example, with values4.B = {b1: {x, y},
        // b2: {z}}, choosing "B" shows b1, b2 in the middle and x, y on the right.
        np1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Set<String> keys2 = values4.get(values1[newVal]).keySet();
            values2 = new String[keys2.size()];
            int index = 0;
            for (String key : keys2) {
                values2[index] = key;
                index++;
            }

            select1 = newVal;//滑动上位数据
            initNumberPicker(np2, values2, 0);
            //二级联动
            values3 = values4.get(values1[select1]).get(values2[0]);
            initNumberPicker(np3, values3, 0);
            select2 = 0;
            select3 = 0;
        });

        // Reloads the third column under the current first-column label, which the first column's
        // listener keeps up to date.
        np2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            values3 = values4.get(values1[select1]).get(values2[newVal]);          //滑动二级联动
            initNumberPicker(np3, values3, 0);
            select2 = newVal;
            select3 = 0;

        });

        np2.setOnClickListener(view1 -> {
        });

        np3.setOnValueChangedListener((picker, oldVal, newVal) -> select3 = newVal);
        //至此，一级联动，二级联动的初始化
        initNumberPicker(np1, values1, select1);

        //二级联动
        Set<String> keys2 = values4.get(values1[select1]).keySet();
        // The initial build mirrors the listeners but uses the stored select2 and select3 instead
        // of 0, so a preset or restored selection is shown rather than reset.
        values2 = new String[keys2.size()];
        int index = 0;
        for (String key : keys2) {
            values2[index] = key;
            index++;
        }
        initNumberPicker(np2, values2, select2);

        values3 = values4.get(values1[select1]).get(values2[select2]);
        initNumberPicker(np3, values3, select3);

        //      确定
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // Without a registered listener the OK button does nothing, not even dismiss.
            if (pickerDialogInterface != null) {
                pickerDialogInterface.onPickerSelected(select1, select2, select3, showSectionOrNumber);
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        selectSection(showSection);

        // The parameter button is optional in the layout; when present it dismisses even if no
        // parameter callback is set.
        tvParam = (TextView) view.findViewById(R.id.tv_param);
        if (tvParam != null) {
            tvParam.setVisibility(visible ? View.VISIBLE : View.GONE);
            tvParam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pickerDialogParamInterface != null) {
                        pickerDialogParamInterface.onPickerParam(select1, select2, select3);

                    }
                    dismiss();
                }
            });
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Runs once the dialog window exists and sets its width to 85% of the screen, so a
            // 1080 px screen gives 918 px.
            int width = (int) (dm.widthPixels * 0.85);//设置宽度
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public void setParamVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Indexes must fit each column's data; they are applied when the dialog is built, not to one
     * already open.
     */
    public void setSelected(int select1, int select2, int select3) {
        this.select1 = select1;
        this.select2 = select2;
        this.select3 = select3;
    }

    /**
     * onCreateDialog rebuilds values2 and values3 from values4, so values4 must still come from
     * the two-argument overload.
     */
    public void setValues(String[] values1, String[] values2, String[] values3) {
        this.values1 = values1;
        this.values2 = values2;
        this.values3 = values3;
    }

    public void setValues(String[] values1, LinkedHashMap<String, LinkedHashMap<String, String[]>> values4) {
        this.values1 = values1;
        this.values4 = values4;
    }

    //显示Section还是实际值
    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    /**
     * 设置类型。默认值是三级联动选择视图
     *
     * @param type 大于0时使用带间距的布局
     */
    public void setType(int type) {
        // Read in onCreateDialog, so call this before showing; either layout must contain np_1,
        // np_2, np_3, tv_ok and tv_cancel.
        if (type > 0){
            layoutID = R.layout.dialog_picker_three_linkage_hasspace;
        } else {
            layoutID  = R.layout.dialog_picker_three_linkage;

        }

    }

}
