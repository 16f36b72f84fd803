/*
 * Shows a permission explanation card whose icon, title and message are picked from the action
 * string given to newInstance. newInstance stores that string in the arguments; onCreateView
 * inflates the layout, maps the string to a small flag, and maps the flag to one set of resources.
 * The main button only passes the dialog to the callback set through setPermissionDialogInterface,
 * which decides what happens next, including dismissing. The cancel text dismisses directly.
 */
package com.telsanex.basemodule.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.view.HelveticaButton;

/**
 * 权限说明dialog
 */
public class PermissionDialog extends DialogFragment {

    public static final String TAG = "PermissionDialog";
    /**
     * Argument key under which newInstance stores the action; onCreateView reads it back.
     */
    private static final String ACTION = "dialog_action";
    /**
     * Public action values accepted by newInstance; each one selects one icon, title and message
     * set below.
     */
    public static final String FLAG_GPS = "dialog_flag_gps";
    public static final String FLAG_MIKE = "dialog_flag_mike";
    public static final String FLAG_PHONELIST = "dialog_flag_phonelist";
    public static final String FLAG_CAMERA = "dialog_flag_camera";
    public static final String FLAG_NOTIFY = "dialog_flag_notification";

    /**
     * These view references are public and assigned only in onCreateView, so they are null until
     * the view exists.
     */
    public ImageView imageView;
    public TextView tvTitle;
    public TextView tvMsg;
    public HelveticaButton helveticaButton;
    public TextView tvOff;

    /**
     * Passing the action through the arguments bundle lets it survive the system recreating the
     * fragment.
     */
    public static PermissionDialog newInstance(String action){
        Bundle bundle = new Bundle();
        bundle.putString(ACTION, action);
        PermissionDialog fragment = new PermissionDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        View view = inflater.inflate(R.layout.dialog_permission,null);
        imageView = ((ImageView) view.findViewById(R.id.iv_per_top));
        tvTitle = ((TextView) view.findViewById(R.id.tv_per_title));
        tvMsg = ((TextView) view.findViewById(R.id.tv_per_msg));
        helveticaButton = ((HelveticaButton) view.findViewById(R.id.btn_per));
        tvOff = ((TextView) view.findViewById(R.id.tv_per_cancel));

        // Relies on newInstance having set the arguments; a null action skips all styling and
        // keeps the layout's defaults.
        String action = getArguments().getString(ACTION);
        if (action != null) {
            // The mapping takes two steps: the string becomes a flag, and the flag picks the
            // resources. An unknown string leaves -1, which reaches the default case and dismisses
            // the dialog. Example: FLAG_CAMERA gives 4, which shows the photo icon and the
            // permission_photo title and message.
            byte dialogFlag = -1;
            switch (action) {
                case FLAG_GPS:
                    dialogFlag = 1;
                    break;
                case FLAG_MIKE:
                    dialogFlag = 2;
                    break;
                case FLAG_PHONELIST:
                    dialogFlag = 3;
                    break;
                case FLAG_CAMERA:
                    dialogFlag = 4;
                    break;
                case FLAG_NOTIFY:
                    dialogFlag = 0;
                    break;
                default:
                    break;
            }
            switch (dialogFlag) {
                case 0:
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.btn_pop_icon_inform));
                    tvTitle.setText(R.string.permission_notify_title);
                    tvMsg.setText(R.string.permission_notify_msg);
                    break;
                case 1:
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.btn_pop_icon_location));
                    tvTitle.setText(R.string.permission_gps_title);
                    tvMsg.setText(R.string.permission_gps_msg);
                    break;
                case 2:
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.btn_pop_icon_microphone));
                    tvTitle.setText(R.string.permission_mike_title);
                    tvMsg.setText(R.string.permission_mike_msg);
                    break;
                case 3:
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.btn_pop_icon_contact));
                    tvTitle.setText(R.string.permission_address_title);
                    tvMsg.setText(R.string.permission_address_msg);
                    break;
                case 4:
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.btn_pop_icon_photo));
                    tvTitle.setText(R.string.permission_photo_title);
                    tvMsg.setText(R.string.permission_photo_msg);
                    break;
                default:
                    dismiss();
                    break;
            }
        }

        // Nothing is dismissed here: the callback receives the dialog and must close it itself.
        // With no callback set, the button does nothing.
        helveticaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialogInterface != null) {
                    permissionDialogInterface.onClick(PermissionDialog.this);
                }
            }
        });

        // Cancel closes the dialog without calling the callback.
        tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Held only in memory; after the fragment is recreated it stays null until set again.
     */
    private PermissionDialogInterface permissionDialogInterface;

    public void setPermissionDialogInterface(PermissionDialogInterface permissionDialogInterface) {
        this.permissionDialogInterface = permissionDialogInterface;
    }

    /**
     * Callback for the main button; the argument is this PermissionDialog itself.
     */
    public interface PermissionDialogInterface {
        void onClick(DialogFragment dialog);
    }
}
