/*
 * Shows an optional date column plus hour and minute columns and reports the chosen indexes when
 * OK is pressed. Callers set the date labels with setValues, presets with setSelected0–2 and the
 * TimeDialogInterface before showing. onCreateDialog fills the pickers, their change listeners
 * keep select0–select2 current, and OK passes these to onTimeSelected. Hour and minute open at the
 * current time unless preset. A fragment recreated by the system without its listener dismisses
 * itself.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.telsanex.basemodule.R;

import java.util.Date;

public class TimePickerDialog extends DialogFragment {
    public static final String TAG = "TimePickerDialog";

    private String[] values1 = null;
    private String[] values2 = null;
    private String[] values3 = null;

    /**
     * Date index into values1, hour 0–23 and minute 0–59, passed to onTimeSelected in that order.
     */
    private int select0, select1, select2 = 0;

    private boolean isSelectYMD = false;
    private boolean isSelectHour = false;
    private boolean isSelectMenutes = false;

    public NumberPicker np0, np1, np2;

    private TimeDialogInterface timeDialogInterface;

    private View view;

    /**
     * Pads single digits with a leading zero for the hour and minute pickers, so 5 shows as "05"
     * and 12 as "12".
     */
    private NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String tmpStr = value < 10 ? "0" + value : "" + value;
            return tmpStr;
        }
    };

    public interface TimeDialogInterface {
        void onTimeSelected(int select1, int select2, int select3);
    }

    /**
     * 初始化小时
     */
    private void initHoursValue() {
        // Without a setSelected1 preset the current local hour is used, so the picker opens at the
        // present time.
        if (!isSelectHour) {
            select1 = (new Date()).getHours();
        }
        np1.setMinValue(0);
        np1.setMaxValue(23);
        np1.setValue(select1);
        np1.setDescendantFocusability(np1.FOCUS_BLOCK_DESCENDANTS);
        np1.setFormatter(formatter);
        setPickerDividerColor(np1);
    }

    private void initMintuesValue() {
        if (!isSelectMenutes) {
            // Without a setSelected2 preset the current minute is used, matching the hour picker's
            // default.
            select2 = (new Date()).getMinutes();

        }
        np2.setMinValue(0);
        np2.setMaxValue(59);
        np2.setValue(select2);
        np2.setDescendantFocusability(np2.FOCUS_BLOCK_DESCENDANTS);
        np2.setFormatter(formatter);
        setPickerDividerColor(np2);
    }

    /**
     * 年月日
     */
    private void initYMDValue() {
        // Labels are applied before the range is raised to values1.length - 1. select0 must be
        // below values1.length. Wrapping is off so the last date does not roll over to the first.
        np0.setDisplayedValues(values1);
        np0.setMaxValue(values1.length - 1);
        np0.setMinValue(0);
        np0.setWrapSelectorWheel(false);
        np0.setValue(select0);
        setPickerDividerColor(np0);
    }

    public static TimePickerDialog newInstance() {

        Bundle args = new Bundle();

        TimePickerDialog fragment = new TimePickerDialog();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * NumberPicker滚动时分割线的颜色。
     *
     * @param picker NumberPicker
     */
    private void setPickerDividerColor(NumberPicker picker) {

        // NumberPicker有属性private Drawable mSelectionDivider，需要更改时，必须拿到其Field
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        // Replaces the private divider drawable with a color_DCDCDC ColorDrawable, then sets the
        // private divider height to 4 px. A field missing on the running platform is skipped, and
        // reflection errors are only printed.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a configuration change, the fragment has lost its listener, labels and
        // presets, so it closes instead of taking a selection that nothing would receive.
        if (savedInstanceState != null && timeDialogInterface == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_time, null);

        np0 = (NumberPicker) view.findViewById(R.id.np_0);
        // The date column is set up only when the layout has np_0 and date labels were given;
        // otherwise it keeps its layout state and select0 stays as preset.
        if (np0 != null && values1 != null) {
            np0.setVisibility(View.VISIBLE);
            np0.setDescendantFocusability(np0.FOCUS_BLOCK_DESCENDANTS);
            initYMDValue();
        }
        np1 = (NumberPicker) view.findViewById(R.id.np_1);
        // np1 and np2 must be assigned before their init methods run, since those configure the
        // fields directly.
        initHoursValue();

        np2 = (NumberPicker) view.findViewById(R.id.np_2);
        initMintuesValue();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Listeners only record indexes; unlike the cascading picker, no column depends on
        // another.
        if (np0 != null) {
            np0.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select0 = newVal;
                }
            });
        }
        if (np1 != null) {
            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select1 = newVal;
                }
            });
        }

        if (np2 != null) {
            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select2 = newVal;
                }
            });
        }

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whether or not a listener is set; only the report depends on it.
                if (timeDialogInterface != null) {
                    timeDialogInterface.onTimeSelected(select0, select1, select2);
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

    public void setPickerDialogInterface(TimeDialogInterface timeDialogInterface) {
        this.timeDialogInterface = timeDialogInterface;
    }

    public void setValues(String[] values1, String[] values2, String[] values3) {
        this.values1 = values1;
        this.values2 = values2;
        this.values3 = values3;
    }

    public void setValues(String[] values1, String[] values2) {
        this.values1 = values1;
        this.values2 = values2;
    }

    public void setValues(String[] values1) {
        this.values1 = values1;
    }

    /**
     * An hour above 23 falls back to 0, so 25 becomes 0. The flag stops initHoursValue from
     * replacing the preset with the current hour.
     */
    public void setSelected1(int select1) {
        //判断是否入参错误
        if (select1 > 23) {
            select1 = 0;

        }
        this.select1 = select1;
        isSelectHour = true;
    }

    /**
     * Marks the minute as preset so initMintuesValue keeps it; the value must lie in 0–59 to match
     * the picker range.
     */
    public void setSelected2(int select2) {
        this.select2 = select2;
        isSelectMenutes = true;
    }

    /**
     * Index into values1 shown by the date column; it takes effect only when date labels are set.
     */
    public void setSelected0(int select0) {
        this.select0 = select0;
        isSelectYMD = true;
    }


}
