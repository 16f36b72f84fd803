/*
 * Shows the manufacturer and product details of one coordinator, chosen by the "terminal_sequence"
 * intent extra. initView first fills the screen from locally stored coordinator and manufacturer
 * records. It then asks the server for fresh manufacturer data; on success the parsed record is
 * tagged with the terminal, stored through CoordinatorTaskHandler and shown again. Both paths set
 * tbManufacturer before calling updateView, and every view is written only for a non-empty value,
 * so an empty value leaves earlier text in place. The request needs the current home's ID and a
 * terminal; without either, only local data is shown.
 */
package com.telsanex.v5.main.my.coor;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.coordinator.TbManufacturer;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class CoordinatorManufacturerActivity extends BaseSmallToolbarActivity{
    @BindView(R.id.iv_manufacturer_logo)
    ImageView ivManufacturerLogo;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.iv_product)
    ImageView ivProduct;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_type)
    TextView tvProductType;
    @BindView(R.id.tv_product_id)
    TextView tvProductId;

    /**
     * Latest manufacturer record. It is set from local storage in initManufacturer, then replaced
     * by the server copy in onSuccess; updateView reads only this field.
     */
    private TbManufacturer tbManufacturer;
    /**
     * Null when the extra is missing; both the local lookup and the request then work with a null
     * terminal or are skipped.
     */
    private String terminal;
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Local data is shown first and the server reply overwrites it later, so the screen is not
        // blank while the request runs.
        terminal = getIntent().getStringExtra("terminal_sequence");
        TbCoordinator tbCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
        if (tbCoordinator != null) {
            initManufacturer(tbCoordinator);
        }
        actionGetManufacturerInfo();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.manufacturer);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.coordinator_manufacturer_layout;
    }

    private void actionGetManufacturerInfo() {
        // mCurHouseInfo comes from the base activity; without a home ID there is nothing to ask
        // the server for.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (terminal != null) {
            CoordinatorRequestUtils.getManufacturerInfo(this, homeId, terminal, new MyObserver<THResult<JsonObject>>(this) {
                @Override
                public void onSuccess(THResult<JsonObject> thResult) {
                    // Each link of body, then the "manufacturer" key, is checked; if any is
                    // missing the screen keeps its local values.
                    if (thResult != null && thResult.getBody() != null && thResult.getBody().get("manufacturer") != null) {
                        JsonElement jsonElement = thResult.getBody().get("manufacturer");
                        tbManufacturer = new Gson().fromJson(jsonElement, TbManufacturer.class);
                        if (tbManufacturer != null) {
                            // The terminal is set on the record before it is stored, so the saved
                            // copy is tied to the coordinator this screen was opened for.
                            tbManufacturer.setTerminalSequence(terminal);
                            CoordinatorTaskHandler.getInstance().put(tbManufacturer);
                            updateView();
                        }
                    }
                }
                // A failure changes nothing; whatever initManufacturer showed stays on screen.
                @Override
                public void onFail(Throwable e, String errorMsg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Fills logo, product image, ID and model from the coordinator record, each only when its
     * value is non-empty, then loads the stored manufacturer for the name fields.
     */
    private void initManufacturer(TbCoordinator tbCoordinator) {
        String logoUrl = tbCoordinator.getProducerLogoScsUrl();
        String productImgUrl = tbCoordinator.getProductImgUrl();
        String coorId = tbCoordinator.getThinkID();
        String model = tbCoordinator.getProductModel();
        String productName = tbCoordinator.getModelName();
        String index = tbCoordinator.getPhysicalNum();
        if (logoUrl != null && !logoUrl.isEmpty()){
            Glide.with(this).load(logoUrl).asBitmap().fitCenter().into(ivManufacturerLogo);
        }
        if (productImgUrl != null && !productImgUrl.isEmpty()){
            Glide.with(this).load(productImgUrl).asBitmap().fitCenter()
                    .placeholder(R.mipmap.img_controller_default)
                    .error(R.mipmap.img_controller_default)
                    .into(ivProduct);
        }
        if (coorId!=null && !coorId.isEmpty()){
            tvProductId.setText(getResources().getString(R.string.thinkid) + ": " + coorId);
        }
        if (productName!=null && !productName.isEmpty()) {
            String pName;
            // Only these three models get the "-index" suffix. For example, a name "Gateway" with
            // index "2" becomes "Gateway-2". A null or empty physical number leaves the name
            // without a suffix.
            if (model != null && !model.isEmpty() && (model.equals("THP-H9C") || model.equals("THP-S9C") || model.equals("THP-H9C2")) && index != null && !index.isEmpty()) {
                pName = productName + "-" + index;
            } else {
                pName = productName;
            }
            // The label_value format combines the product_model label with the name worked out
            // above.
            tvProductType.setText(getString(R.string.label_value, getString(R.string.product_model), pName));
        }

        // May return nothing for a terminal never fetched before; updateView then leaves the name
        // fields untouched.
        tbManufacturer = CoordinatorTaskHandler.getInstance().getManufacturerFromDBByTerminal(this.terminal);
        updateView();
    }

    private void updateView() {
        if (tbManufacturer != null) {
            String storageName = tbManufacturer.getStorageName();
            String producerName = tbManufacturer.getName();
            if (storageName != null && !storageName.isEmpty()){
                tvProductName.setText(storageName);
            }
            if (producerName != null && !producerName.isEmpty()) {
                tvCompany.setText(producerName);
            }
        }
    }
}
