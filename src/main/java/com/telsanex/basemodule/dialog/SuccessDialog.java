/*
 * Shows a title, a message and a confirm button, with both strings carried in the arguments Bundle
 * so they survive fragment recreation. The dialog can't be cancelled by back or by touching
 * outside. Pressing the button only calls the listener with this fragment, so the listener has to
 * dismiss it.
 */
package com.telsanex.basemodule.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.view.HelveticaButton;

public class SuccessDialog extends DialogFragment {

    private static final String TITLE="dialog_action";
    private static final String MSG="dialog_msg";
    public HelveticaButton helveticaButton;
    public TextView tvMsg;
    public TextView tvTitle;
    private SuccessDialogInterface successDialogInterface;
    public static SuccessDialog newInstance(String title,String message){
        Bundle args= new Bundle();
        args.putString(TITLE,title);
        args.putString(MSG,message);
        SuccessDialog dialog= new SuccessDialog();
        dialog.setArguments(args);
        return dialog;
    }
    public SuccessDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.dialog_success,null);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        tvMsg=(TextView)view.findViewById(R.id.tv_msg);
        tvTitle=(TextView)view.findViewById(R.id.tv_title);
        helveticaButton=(HelveticaButton)view.findViewById(R.id.btn_confirm);

        // getArguments is read without a null check, so instances must come from newInstance.
        String title=getArguments().getString(TITLE);
        String msg=getArguments().getString(MSG);
        tvTitle.setText(title);
        tvMsg.setText(msg);

        helveticaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(successDialogInterface!=null)
                   successDialogInterface.onClick(SuccessDialog.this);
            }
        });
        return  view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment applies its own cancelable flag to the dialog after onCreateView, so
        // false is set again here once the dialog has started.
        getDialog().setCancelable(false);
    }
    public interface SuccessDialogInterface {
        public void onClick(DialogFragment dialog);
    }


    public void setSuccessDialogInterface(SuccessDialogInterface dialog) {
        this.successDialogInterface = dialog;
    }
}
