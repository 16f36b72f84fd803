/*
 * Shows a modal percentage progress bar with a cancel button that the caller wires up. The views
 * exist only after onCreate, which runs when the dialog is first shown, so
 * setOnCancelClickListener and showProgress must be called after show().
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.view.HelveticaButton;

public class ProgressBarDialog extends Dialog {

    private ProgressBar progressBar;

    private TextView progressTv;
    private HelveticaButton cancel;

    private Context context;

    public ProgressBarDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressTv = (TextView) view.findViewById(R.id.progress_tv);
        cancel = (HelveticaButton) view.findViewById(R.id.btn_cancel);
        progressBar.setMax(100);
        progressTv.setText("0%");
        // Together with the empty onBackPressed, this means the dialog closes only when code
        // dismisses it, for example from the cancel listener.
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_bar, null);
        setContentView(view);
        initView(view);
    }

    public void setOnCancelClickListener(View.OnClickListener onClickListener) {
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * progress is a percentage on the 0 to 100 scale set in initView; for example, 45 fills the
     * bar to 45 and shows "45%".
     */
    public void showProgress(int progress) {
        progressBar.setProgress(progress);
        progressTv.setText(progress + "%");
    }
}
