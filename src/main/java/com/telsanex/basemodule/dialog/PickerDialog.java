/*
 * Shows one to three NumberPicker columns in an AlertDialog and reports the selected index of each
 * column when OK is tapped. Callers choose a mode with one of the setValues overloads before the
 * dialog is created. The columns can be independent, the second can follow the first (isLinked),
 * or the third can follow the second (isLinked2); a dependent list is looked up in linkedValue by
 * the label chosen in the previous column. onCreateDialog picks the layout and label width from
 * this state, fills each picker through initNumberPicker, and installs listeners that keep select0
 * to select2 current and reload dependent columns. onCreate restores the saved state when values1
 * was not set again.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.basemodule.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PickerDialog extends DialogFragment {

    public static final String TAG = "PickerDialog";
    private View view;
    public NumberPicker np1;
    public NumberPicker np2;
    public NumberPicker np3;
    private TextView tvParam;
    private PickerDialogInterface pickerDialogInterface;
    private PickerDialogParamInterface pickerDialogParamInterface;
    private boolean visible;

    /**
     * Labels for the first, second and third column; a null column is absent, which selects the
     * single or dual layout.
     */
    private String[] values1 = null;
    private String[] values2 = null;
    private String[] values3 = null;

    /**
     * Maps a label of a controlling column to the labels of the column that depends on it; its
     * iteration order decides the order in which keys are shown.
     */
    private Map<String, String[]> linkedValue;

    /**
     * isLinked means column two follows column one; isLinked2 means column three follows column
     * two.
     */
    private boolean isLinked = false;
    private boolean isLinked2 = false;

    /**
     * Selected index of each column, passed to the callbacks unchanged; a column that is not shown
     * keeps its initial or set value.
     */
    private int select0 = 0;
    private int select1 = 0;
    private int select2 = 0;

    /**
     * Maximum label width in pixels used by getFormatterValues; onCreateDialog sets it from a
     * dimension for each layout before any picker is filled.
     */
    private float width = 0;

    /**
     * 对number 格式化
     */
    private String[] getFormatter(String[] source) {
        // Works on a copy, so the caller's array is unchanged. A label of 8 or more characters is
        // cut to its first 6 plus "...", so "abcdefghij" becomes "abcdef...". Null gives an empty
        // array, which initNumberPicker treats as nothing to show.
        if (source == null) {
            return new String[0];
        }
        source = source.clone();
        for (int i = 0; i < source.length; i++) {
            String temp = source[i];
            if (temp.length() > 7)
                source[i] = temp.substring(0, 6) + "...";

        }
        return source;
    }

    /**
     * Shortens each label until it fits width, measured by a Paint at text size 14. Each pass
     * drops one more trailing character and appends "...", and the first attempt narrower than
     * width is kept. If no attempt fits, the last one is just "..." because len 1 leaves an empty
     * prefix.
     */
    private String[] getFormatterValues(NumberPicker picker, String[] source) {

        String[] result = new String[source.length];

        Paint paint = new Paint();
        paint.setTextSize(14f);

        for (int i = 0; i < source.length; i++) {
            float textWidth = paint.measureText(source[i]);

            if (textWidth > width) {
                int len = source[i].length();
                for (; len > 0; len--) {
                    String temp = source[i].substring(0, len - 1) + "...";
                    float w = paint.measureText(temp);
                    result[i] = temp;
                    if (w < width) {
                        break;
                    }
                }
            } else {
                result[i] = source[i];
            }
        }
        return result;
    }

    /**
     * Turns the map keys, in iteration order, into the first column and loads the second column
     * from the entry at select0, so a setSelected1 call made earlier decides which list appears.
     * select0 must be below the key count; an empty map throws here.
     */
    private void initLinkedValue(Map<String, String[]> linkedvalue) {
        Set<String> mainKey = linkedvalue.keySet();
        Iterator<String> iterator = mainKey.iterator();

        List<String> temp = new ArrayList<>();

        while (iterator.hasNext()) {
            String s = iterator.next();
            temp.add(s);
        }

        values1 = temp.toArray(new String[temp.size()]);
        values2 = getFormatter(linkedvalue.get(values1[select0]));
    }

    /**
     * The isLinked2 counterpart: keys become the second column, select1 falls back to 0 when out
     * of range, and the third column comes from the entry at select1. The keys are shortened for
     * display, but this lookup uses the unshortened key.
     */
    private void initLinkedValue2(Map<String, String[]> linkedvalue) {
        Set<String> mainKey = linkedvalue.keySet();
        Iterator<String> iterator = mainKey.iterator();

        List<String> temp = new ArrayList<>();

        while (iterator.hasNext()) {
            String s = iterator.next();
            temp.add(s);
        }

        String[] keys = new String[temp.size()];
        values2 = getFormatter(temp.toArray(keys));

        if (select1 >= values2.length) {
            select1 = 0;
        }

        values3 = getFormatter(linkedvalue.get(temp.toArray(keys)[select1]));
    }

    private void initNumberPicker(NumberPicker np, String[] data, int start) {
        // An empty list leaves the picker untouched, so it keeps whatever range and labels it had
        // before.
        if (data.length == 0) {
            return;
        }
        // Old labels are cleared before min and max move, so the picker never holds a label array
        // of the wrong length during the change; the new labels go in last.
        np.setDisplayedValues(null);
        np.setMinValue(0);
        np.setMaxValue(data.length - 1);
        np.setValue(start);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//不可编辑
        setPickerDividerColor(np);
        np.setDisplayedValues(getFormatterValues(np,data));
    }

    /**
     * The arguments bundle stays empty; all content comes from the setters, which must run before
     * the dialog is shown.
     */
    public static PickerDialog newInstance() {
        Bundle bundle = new Bundle();
        PickerDialog fragment = new PickerDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reaches into NumberPicker's private fields by name to recolor the selection divider and set
     * its height to 4 pixels. If a field name is not found, the loop ends with nothing changed;
     * reflection errors are only printed.
     */
    private void setPickerDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.color_DCDCDC)));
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
                    pf.set(picker,4);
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
        // Restores only when values1 is null, meaning this instance was recreated and setValues
        // was not called on it again. Callbacks are not part of the saved state and stay null
        // until set anew. linkedValue is rebuilt as a LinkedHashMap in the saved key order, so the
        // column order matches what was shown.
        if (savedInstanceState != null && values1 == null) {
            values1 = savedInstanceState.getStringArray("values1");
            values2 = savedInstanceState.getStringArray("values2");
            values3 = savedInstanceState.getStringArray("values3");
            select0 = savedInstanceState.getInt("select0");
            select1 = savedInstanceState.getInt("select1");
            select2 = savedInstanceState.getInt("select2");
            isLinked = savedInstanceState.getBoolean("isLinked");
            isLinked2 = savedInstanceState.getBoolean("isLinked2");
            visible = savedInstanceState.getBoolean("visible");
            String[] keys = savedInstanceState.getStringArray("linkedKeys");
            if (keys != null) {
                linkedValue = new LinkedHashMap<>();
                for (String key : keys) {
                    linkedValue.put(key, savedInstanceState.getStringArray("linked_" + key));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These key names must match the ones read in onCreate. Each linked list is stored under
        // "linked_" plus its key, and the key order is kept in "linkedKeys".
        outState.putStringArray("values1", values1);
        outState.putStringArray("values2", values2);
        outState.putStringArray("values3", values3);
        outState.putInt("select0", select0);
        outState.putInt("select1", select1);
        outState.putInt("select2", select2);
        outState.putBoolean("isLinked", isLinked);
        outState.putBoolean("isLinked2", isLinked2);
        outState.putBoolean("visible", visible);
        if (linkedValue != null) {
            String[] keys = linkedValue.keySet().toArray(new String[0]);
            outState.putStringArray("linkedKeys", keys);
            for (String key : keys) {
                outState.putStringArray("linked_" + key, linkedValue.get(key));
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

        // Every mode needs a first column, so showing the dialog without any setValues call fails
        // here.
        if (values1 == null) {
            throw new RuntimeException("please set values");
        }

        // Linked mode picks the dual or three-column layout depending on whether a fixed third
        // column was given, and uses a narrower label width for three columns.
        if (isLinked) {
            view = LayoutInflater.from(getActivity()).inflate(values3 == null ? R.layout.dialog_picker_dual : R.layout.dialog_picker_three, null);
            width =  getResources().getDimension(values3 == null ? R.dimen.dp_28 : R.dimen.dp_20);
            np1 = (NumberPicker) view.findViewById(R.id.np_1);
            initNumberPicker(np1, values1, select0);
            np2 = (NumberPicker) view.findViewById(R.id.np_2);
            // Recomputed from select0 so that a restored or preset first selection shows the
            // matching second list.
            values2 = getFormatter(linkedValue.get(values1[select0]));
            initNumberPicker(np2, values2, select1);
            if (values3 != null) {
                np3 = (NumberPicker) view.findViewById(R.id.np_3);
                initNumberPicker(np3, values3, select2);
            }
        } else {

            // Independent mode: at most one of the three blocks below matches, chosen by which
            // columns are non-null. This branch also serves isLinked2, where values2 holds the
            // keys and values3 the dependent list.
            if (values2 == null) {
                width = getResources().getDimension(R.dimen.dp_50);
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_single, null);

                np1 = (NumberPicker) view.findViewById(R.id.np_1);
                initNumberPicker(np1, values1, select0);
            }

            if (values1 != null && values2 != null && values3 == null) {
                width =  getResources().getDimension(R.dimen.dp_28);
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_dual, null);

                np1 = (NumberPicker) view.findViewById(R.id.np_1);
                initNumberPicker(np1, values1, select0);
                np2 = (NumberPicker) view.findViewById(R.id.np_2);
                initNumberPicker(np2, values2, select1);
            }

            if (values1 != null && values2 != null && values3 != null) {
                width =  getResources().getDimension(R.dimen.dp_20);
                view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_three, null);
                np1 = (NumberPicker) view.findViewById(R.id.np_1);
                initNumberPicker(np1, values1, select0);
                np2 = (NumberPicker) view.findViewById(R.id.np_2);
                initNumberPicker(np2, values2, select1);
                np3 = (NumberPicker) view.findViewById(R.id.np_3);
                initNumberPicker(np3, values3, select2);
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        dialog.setView(view);

        if (np1 != null) {

            np1.setWrapSelectorWheel(false);

            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // In linked mode, a new first value resets the second selection to 0 and
                    // reloads column two from the map; the third column is left unchanged.
                    select0 = newVal;
                    if (isLinked) {
                        select1 = 0;
                        if (linkedValue != null) {
                            values2 = linkedValue.get(values1[newVal]);
                            initNumberPicker(np2, values2, 0);
                        }
                    }
                }
            });
        }

        if (np2 != null) {

            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // In isLinked2 mode, the third column is reloaded for the newly selected key
                    // and its selection reset to 0; values3 itself is not replaced.
                    select1 = newVal;
                    if (isLinked2) {
                        select2 = 0;
                        if (linkedValue != null) {
                            String[] values = linkedValue.get(values2[newVal]);
                            initNumberPicker(np3, values, 0);
                        }
                    }
                }
            });

            np2.setOnClickListener(view -> {

            });
        }

        if (np3 != null) {
            np3.setWrapSelectorWheel(false);
            np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    select2 = newVal;
                }
            });
            np3.setOnClickListener(view -> {

            });
        }

        // OK reports all three indices and then closes; with no callback set, it only closes.
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerDialogInterface != null) {
                    pickerDialogInterface.onPickerSelected(select0, select1, select2);
                }
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // tv_param may be missing from a layout, hence the null check. Its visibility comes from
        // setParamVisible, which must be called before the dialog is created.
        tvParam = (TextView) view.findViewById(R.id.tv_param);
        if (tvParam != null) {
            tvParam.setVisibility(visible ? View.VISIBLE : View.GONE);
            tvParam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pickerDialogParamInterface != null) {
                        pickerDialogParamInterface.onPickerParam(select0, select1, select2);
                    }
                    dismiss();
                }
            });
        }

        return dialog.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setParamVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPickerDialogInterface(PickerDialogInterface pickerDialogInterface) {
        this.pickerDialogInterface = pickerDialogInterface;
    }

    public void setPickerDialogParamInterface(PickerDialogParamInterface pickerDialogParamInterface) {
        this.pickerDialogParamInterface = pickerDialogParamInterface;
    }

    /**
     * The setters map one-based names to zero-based fields: setSelected1 sets select0, the first
     * column's index, and so on. Call them before setValues when the selection should decide which
     * linked list is loaded.
     */
    public void setSelected1(int select1) {
        this.select0 = select1;
    }

    public void setSelected2(int select2) {
        this.select1 = select2;
    }

    public void setSelected3(int select3) {
        this.select2 = select3;
    }

    /**
     * The first column is never shortened by getFormatter; only getFormatterValues trims it to fit
     * the width.
     */
    public void setValues(String[] values1) {
        this.values1 = values1;
    }

    public void setValues(String[] values1, String[] values2) {
        this.values1 = values1;
        this.values2 = getFormatter(values2);
    }

    public void setValues(String[] values1, String[] values2, String[] values3) {
        this.values1 = values1;
        this.values2 = getFormatter(values2);
        this.values3 = getFormatter(values3);
    }

    /**
     * Linked mode: the map keys become column one, and column two follows the selected key.
     */
    public void setValues(Map<String, String[]> linkedValue) {
        this.linkedValue = linkedValue;
        this.isLinked = true;
        initLinkedValue(linkedValue);
    }

    /**
     * Linked mode plus a fixed third column that does not change with the others.
     */
    public void setValues(Map<String, String[]> linkedValue, String[] values3) {
        this.linkedValue = linkedValue;
        this.isLinked = true;
        this.values3 = getFormatter(values3);
        initLinkedValue(linkedValue);
    }

    /**
     * values1 stays fixed; the map keys become column two, and column three follows the selection
     * in column two.
     */
    public void setValues(String[] values1, Map<String, String[]> linkedValue) {
        this.linkedValue = linkedValue;
        this.isLinked2 = true;
        this.values1 = values1;
        initLinkedValue2(linkedValue);
    }

    /**
     * Receives select0, select1 and select2 in column order.
     */
    public interface PickerDialogInterface {
        void onPickerSelected(int select1, int select2, int select3);
    }

    public interface PickerDialogParamInterface {
        void onPickerParam(int select1, int select2, int select3);
    }
}
