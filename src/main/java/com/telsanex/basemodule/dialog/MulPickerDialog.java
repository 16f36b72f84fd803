package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telsanex.basemodule.R;

/**
 * Picker of a linkage condition with two modes. Section mode shows the trigger column (values
 * 0) and the section column (1); range mode shows the trigger column (2) and the lower (3) and
 * upper (4) bounds. The switch in tv_param swaps the modes, keeping each column's choice. OK
 * reports the five indices and the mode, and does not close the dialog: the caller dismisses it
 * once it accepts the choice.
 */
public class MulPickerDialog extends DialogFragment {

    private final String[][] values = new String[5][];
    private final int[] selected = new int[5];
    private boolean showSection;
    private boolean showTemp;
    private NumberPicker[] pickers;
    private TextView tvParam;
    private PickerDialogInterface pickerDialogInterface;

    public static MulPickerDialog newInstance() {
        MulPickerDialog dialog = new MulPickerDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_picker_three_linkage, null);
        pickers = new NumberPicker[]{(NumberPicker) view.findViewById(R.id.np_1),
                (NumberPicker) view.findViewById(R.id.np_2), (NumberPicker) view.findViewById(R.id.np_3)};
        tvParam = (TextView) view.findViewById(R.id.tv_param);
        tvParam.setVisibility(View.VISIBLE);
        tvParam.setText(showTemp ? R.string.temperature_title : R.string.range);
        tvParam.setOnClickListener(v -> {
            keepSelection();
            showSection = !showSection;
            showColumns();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            keepSelection();
            if (pickerDialogInterface != null) {
                pickerDialogInterface.onPickerSelected(selected[0], selected[1], selected[2], selected[3], selected[4], showSection);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        showColumns();
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    private int[] shownColumns() {
        return showSection ? new int[]{0, 1} : new int[]{2, 3, 4};
    }

    /**
     * Fills the pickers with the columns of the current mode; the third picker is hidden in
     * section mode. The switch is selected in range mode.
     */
    private void showColumns() {
        int[] columns = shownColumns();
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = pickers[i];
            if (i >= columns.length) {
                picker.setVisibility(View.GONE);
                continue;
            }
            String[] column = values[columns[i]];
            picker.setVisibility(View.VISIBLE);
            // The labels are cleared first: NumberPicker rejects a range longer than its labels.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(column.length - 1);
            // Without wrapping, a selection past the end stops at the last entry.
            picker.setWrapSelectorWheel(false);
            picker.setValue(selected[columns[i]]);
            picker.setDisplayedValues(column);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        tvParam.setSelected(!showSection);
    }

    /**
     * Reads the shown pickers back into the selections of their columns.
     */
    private void keepSelection() {
        int[] columns = shownColumns();
        for (int i = 0; i < columns.length; i++) {
            selected[columns[i]] = pickers[i].getValue();
        }
    }

    public void setPickerDialogInterface(PickerDialogInterface pickerDialogInterface) {
        this.pickerDialogInterface = pickerDialogInterface;
    }

    /**
     * Mode the dialog opens in: true for sections, false for a range.
     */
    public void setShowSection(boolean showSection) {
        this.showSection = showSection;
    }

    /**
     * True labels the mode switch as a temperature, false as a range.
     */
    public void setShowTemp(boolean showTemp) {
        this.showTemp = showTemp;
    }

    public void setValues(String[] sectionTriggers, String[] sections, String[] rangeTriggers, String[] lowerBounds, String[] upperBounds) {
        values[0] = sectionTriggers;
        values[1] = sections;
        values[2] = rangeTriggers;
        values[3] = lowerBounds;
        values[4] = upperBounds;
    }

    public void setSelected(int sectionTrigger, int section, int rangeTrigger, int lowerBound, int upperBound) {
        selected[0] = sectionTrigger;
        selected[1] = section;
        selected[2] = rangeTrigger;
        selected[3] = lowerBound;
        selected[4] = upperBound;
    }

    public interface PickerDialogInterface {
        void onPickerSelected(int sectionTrigger, int section, int rangeTrigger, int lowerBound, int upperBound, boolean isSelectSection);
    }
}
