/*
 * Binds the QR scan activity's views into its fields and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the search root, so it must run after
 * the content view is set. Each lookup fails if the id is absent or the view has the wrong type,
 * so the viewfinder in the layout must be the custom overlay class.
 */
package com.telsanex.v5.main.my.coor.add.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telsanex.v5.R;

public class QrcodeScanActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which also marks the binding as cleared.
     */
    private QrcodeScanActivity target;

    @UiThread
    public QrcodeScanActivity_ViewBinding(QrcodeScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrcodeScanActivity_ViewBinding(QrcodeScanActivity target, View source) {
        this.target = target;

        target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
        target.switchFlashlight = Utils.findRequiredViewAsType(source, R.id.switch_flashlight, "field 'switchFlashlight'", ConstraintLayout.class);
        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.zxing_viewfinder_view, "field 'viewfinderView'", CustomViewfinderView.class);
        target.flashlightTv = Utils.findRequiredViewAsType(source, R.id.flashlight, "field 'flashlightTv'", TextView.class);
        target.imgFlashlight = Utils.findRequiredViewAsType(source, R.id.img_flashlight, "field 'imgFlashlight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QrcodeScanActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeScannerView = null;
        target.switchFlashlight = null;
        target.viewfinderView = null;
        target.flashlightTv = null;
        target.imgFlashlight = null;
    }
}
