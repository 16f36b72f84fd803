package com.telsanex.networkmodule.network.retrofit;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for requests. When the context is an RxAppCompatActivity the request is also
 * dropped once that activity is destroyed.
 */
public class RxHelper {

    /** Runs the request on an IO thread and delivers the result on the main thread. */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return upstream -> bind(context, upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /** Runs the request on an IO thread and delivers the result there too. */
    public static <T> ObservableTransformer<T, T> observableIO2Thread(final Context context) {
        return upstream -> bind(context, upstream.subscribeOn(Schedulers.io()));
    }

    private static <T> Observable<T> bind(Context context, Observable<T> observable) {
        if (context instanceof RxAppCompatActivity) {
            return observable.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        return observable;
    }
}
