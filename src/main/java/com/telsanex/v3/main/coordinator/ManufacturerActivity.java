/*
 * Shows the product details carried by the coordinator extra at once: logo, image, prefixed name,
 * model and id. It then asks the cloud, on a background task, for the maker's details keyed by
 * product model and terminal sequence. Only the maker's name is taken from the answer, and only
 * when the response succeeds and carries a maker object with that field. A null result leaves the
 * screen as it was, with no dialog.
 */
package com.telsanex.v3.main.coordinator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.coord.MFRResult;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;

/**
 * The maker and product of a coordinator ("coordinator" extra): its own product details at once,
 * the maker's name once the cloud answers.
 */
public class ManufacturerActivity extends ToolbarActivity {

    /**
     * Read from the intent in init; it must be present, because every field below reads from it.
     */
    private Coordinator mCoordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coordinator_manufacturer_layout);
        init();
    }

    @Override
    public void init() {
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        ImageLoader loader = MyApplication.getImageLoader(this);
        // Image names from the coordinator are appended to fixed base paths. The loader fetches
        // them on its own, so the text fields below are filled without waiting for the images.
        loader.displayImage("http://img.homecontrol.example/controller/ProductLogo/" + mCoordinator.getProductLogoNew(),
                (ImageView) findViewById(R.id.iv_manufacturer_logo));
        loader.displayImage("http://img.homecontrol.example/controller/ProductsmallImg/" + mCoordinator.getProductImgNew(),
                (ImageView) findViewById(R.id.iv_product));
        ((TextView) findViewById(R.id.tv_product_name)).setText(mCoordinator.getPrefix() + mCoordinator.getName());
        ((TextView) findViewById(R.id.tv_product_type)).setText(getString(R.string.label_value, getString(R.string.product_model), mCoordinator.getProductModel()));
        ((TextView) findViewById(R.id.tv_product_id)).setText(getString(R.string.thinkid) + ": " + mCoordinator.getThinkId());
        // Uses the thread pool so the request is not queued behind other AsyncTasks.
        new GetManufacturerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Carries the parsed response instead of a bare status code, because a successful answer must
     * also hand over the maker object.
     */
    class GetManufacturerTask extends AsyncTask<Void, Void, MFRResult> {

        @Override
        protected MFRResult doInBackground(Void... params) {
            User user = new UserAct(ManufacturerActivity.this).getUser();
            // The product model and the terminal sequence together identify the product to the
            // server.
            return new CoordAct(ManufacturerActivity.this).getManufacturerInfoFromServer(user.getUserAccount(),
                    user.getPassword(), mCoordinator.getProductModel(), mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(MFRResult result) {
            // No parsed response means no dialog, and the company label keeps its layout text.
            if (result == null) {
                return;
            }
            if (!result.isSuccess()) {
                // The status code in the response header selects the dialog's message.
                AlertUtil.showDialog(ManufacturerActivity.this, result.getHead().getStatus());
            } else if (result.getBody() != null && result.getBody().getMfr() != null) {
                // The model is read through its JSON names; it has no getters.
                JsonObject maker = new Gson().toJsonTree(result.getBody().getMfr()).getAsJsonObject();
                // When the field is absent, the company label keeps its layout text.
                if (maker.has("FManufacturerName")) {
                    ((TextView) findViewById(R.id.tv_company)).setText(maker.get("FManufacturerName").getAsString());
                }
            }
        }
    }
}
