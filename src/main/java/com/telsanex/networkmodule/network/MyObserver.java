package com.telsanex.networkmodule.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.telsanex.networkmodule.bean.BaseResponse;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.event.HouseNonExistent;
import com.telsanex.networkmodule.event.SystemUpdateEvent;
import com.telsanex.networkmodule.event.TokenErrorEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives one service reply. A result with code "10000" goes to onSuccess; any other code goes
 * to onFail(null, code), and a transport or parse error to onFail(error, its message). onFinish
 * follows either way. Code "10008" (the access token is no longer valid: log in again), "10015"
 * (the house no longer exists) and "49997" (the service is being updated; the message holds the
 * minutes) are also posted as events for the open screens.
 */
public abstract class MyObserver<T extends THResult> implements Observer<BaseResponse> {

    public static final String CODE_TOKEN_ERROR = "10008";
    public static final String CODE_HOUSE_NON_EXISTENT = "10015";
    public static final String CODE_SYSTEM_UPDATE = "49997";

    private final Context context;
    private final boolean showDialog;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public MyObserver(Context context) {
        this(context, false);
    }

    /**
     * @param showDialog show a wait dialog over the activity while the request runs
     */
    public MyObserver(Context context, boolean showDialog) {
        this(context, showDialog, false);
    }

    /**
     * @param cancelable the wait dialog can be dismissed with back, which drops the request
     */
    public MyObserver(Context context, boolean showDialog, boolean cancelable) {
        this.context = context;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    public abstract void onSuccess(T result);

    public abstract void onFail(Throwable e, String errorMsg);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            // the house sync subscribes on a pool thread; a dialog is built on the main thread only
            ((Activity) context).runOnUiThread(() -> {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(cancelable);
                dialog.setOnCancelListener(di -> d.dispose());
                dialog.show();
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(BaseResponse response) {
        THResult result = response == null ? null : response.getResult();
        if (result != null && result.getCode() != null && result.isSuccess()) {
            onSuccess((T) result);
            return;
        }
        String code = result == null ? null : result.getCode();
        if (CODE_TOKEN_ERROR.equals(code)) {
            EventBus.getDefault().post(new TokenErrorEvent());
        } else if (CODE_HOUSE_NON_EXISTENT.equals(code)) {
            EventBus.getDefault().post(new HouseNonExistent());
        } else if (CODE_SYSTEM_UPDATE.equals(code)) {
            EventBus.getDefault().post(new SystemUpdateEvent(result));
        }
        onFail(null, code);
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        onFail(e, e.getMessage());
        onFinish();
    }

    @Override
    public void onComplete() {
        dismissDialog();
        onFinish();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
