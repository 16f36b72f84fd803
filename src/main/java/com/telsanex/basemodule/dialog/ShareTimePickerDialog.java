/*
 * Shows a two-wheel picker in an AlertDialog: np0 scrolls through a caller-supplied list of
 * strings, and np1 scrolls through hours 0 to 23. Callers set the list, the starting index and
 * hour, and the callback before the dialog is created, because onCreateDialog reads those fields
 * once to build both wheels. Each wheel's change listener writes its value into select0 or
 * select1. The layout's OK view passes that pair to the callback and then dismisses, while cancel
 * only dismisses. Divider look and np0's input filters are changed through reflection on
 * NumberPicker's private fields.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.telsanex.basemodule.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class ShareTimePickerDialog extends DialogFragment {
    public static final String TAG="ShareTimePickerDialog";
    /**
     * Each entry must contain 年 with text after it, since YMDFormatter shows the part between the
     * first 年 and any next one; np0 and select0 hold an index into this array.
     */
    private String[] values1=null;
    private String[] values2=null;
    public NumberPicker np0;
    public NumberPicker np1;
    /**
     * Index into values1 chosen on np0; it starts at 0 unless setSelected0 is called, and it is
     * not range-checked against the array.
     */
    private int select0;
    private int select1 = 0;
    private View view;
    private TimeDialogInterface timeDialogInterface;
    private boolean isSelectYMD=false;
    /**
     * Set only by setSelected1; while it is false, initHoursValue replaces select1 with the
     * current hour.
     */
    private boolean isSelectHour=false;

    /**
     * 显示“年”之后的部分
     */
    private NumberPicker.Formatter YMDFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // value is the picker index, so the label is looked up in values1; for an entry like
            // "X年", split leaves a single element and index 1 throws.
            String ymd = values1[value];
            String ymd2 = ymd.split("年")[1];
            return ymd2;
        }

    };
    /**
     * 10点等
     */
    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Pads one-digit hours, so 7 shows as 07 while 15 stays 15.
            if (value < 10) {
                return "0" + value;
            }
            return value+"";
        }
    };

    /**
     * 小时
     */
    private void initHoursValue() {
        if(!isSelectHour){
            // Without a preset hour, the wheel opens on the device's current local hour, e.g. 14
            // at half past two in the afternoon.
            Date date=new Date();
            select1=date.getHours();
        }
        np1.setMinValue(0);
        np1.setMaxValue(23);
        np1.setValue(select1);
        // Without wrapping, scrolling stops at 0 and 23 instead of jumping from 23 back to 0.
        np1.setWrapSelectorWheel(false);
        // 禁止子控件获取焦点
        np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np1.setFormatter(formatter);
        setPickerDividerColor(np1);

    }

    /**
     * 日期
     */
    private void initYMDValue() {
        np0.setFormatter(YMDFormatter);
        // The range is the array's indices, so values1 needs at least one entry; with 5 entries
        // the wheel runs from 0 to 4.
        np0.setMaxValue(values1.length-1);
        np0.setMinValue(0);
        np0.setValue(select0);
        np0.setOnClickListener(v -> {

        });
        setPickerDividerColor(np0);
        // The hidden changeValueByOne(true) moves the picker on by one step, after which setValue
        // puts select0 back, and only np0 gets this. Clearing mInputText's filters removes the
        // input filter that would
        // otherwise act on the formatted text. Any reflection failure is only printed, so the
        // picker stays usable.
        try {
            Method method = np0.getClass().getDeclaredMethod(
                    "changeValueByOne", boolean.class);
            method.setAccessible(true);
            // A step made this way may not reach the value-change listener, which is set later in
            // onCreateDialog, so the value is set back to select0 straight after it.
            method.invoke(np0, true);
            np0.setValue(select0);
            Field selectionDividerField = NumberPicker.class
                    .getDeclaredField("mInputText");
            selectionDividerField.setAccessible(true);
            EditText inputText = (EditText) selectionDividerField
                    .get(np0);
            InputFilter[] filters = new InputFilter[0];
            inputText.setFilters(filters);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        }

    public static ShareTimePickerDialog newInstance() {
        Bundle args = new Bundle();
        ShareTimePickerDialog dialog = new ShareTimePickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 设置NumberPicker分割线颜色
     */
    private void setPickerDividerColor(NumberPicker np) {
        // Makes two scans over NumberPicker's own declared fields: the first swaps the divider
        // drawable for a flat colour, and the second sets the divider height to 4 pixels. If a
        // field isn't found, that scan changes nothing.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // getResources needs the fragment to be attached, which holds here because
                    // this runs from onCreateDialog.
                    pf.set(np, new ColorDrawable(getResources().getColor(R.color.color_DCDCDC)));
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

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(np, 4);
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

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_share_time, null);
        np0 = (NumberPicker) view.findViewById(R.id.np_0);
        // np0 is only set up when setValues ran first; otherwise it keeps the layout's own
        // visibility and gets no list.
        if (null != np0 && null != values1) {
            np0.setVisibility(View.VISIBLE);
            // 禁止子控件获取焦点
            np0.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            initYMDValue();
        }
        np1 = (NumberPicker) view.findViewById(R.id.np_1);
        // np1 is set up unconditionally, so the layout must contain np_1.
        initHoursValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        if (null != np0) {
            // These listeners are the only path from the wheels to select0 and select1; the OK
            // handler reads the fields, not the pickers.
            np0.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select0 = newVal;
                }
            });
        }
        if (null != np1) {
            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select1 = newVal;
                }
            });
        }
        // OK and cancel are views inside the custom layout rather than builder buttons, so each
        // must dismiss the fragment itself.
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeDialogInterface != null) {
                    // Passes the np0 index and the hour, e.g. (2, 9) for the third entry at 09.
                    timeDialogInterface.onTimeSelected(select0,select1);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void setPickerDialogInterface(TimeDialogInterface dialogInterface) {
        this.timeDialogInterface = dialogInterface;
    }

    public interface TimeDialogInterface {

        /**
         * The first argument is the index into the list given to setValues, and the second is the
         * hour from 0 to 23.
         */
        void onTimeSelected(int year, int index2);
    }

    /**
     * The list is kept only in a field, so it must be set before the dialog is shown.
     */
    public void setValues(String[] ymdValue) {
        this.values1 = ymdValue;
    }

    public void setValues(String[] values0, String[] values1) {
        // The first array becomes the list shown by np0.
        this.values1 = values0;
        this.values2 = values1;
    }

    public void setSelected0(int ymdValue) {
        this.select0 = ymdValue;
        isSelectYMD=true;
    }

    public void setSelected1(int hoursValue) {
        // Hours above 23 become 0, so 24 gives 0, while values below 0 are kept as given. The flag
        // stops initHoursValue from replacing the hour.
        this.select1 = hoursValue>23?0:hoursValue;
        isSelectHour=true;
    }
}
