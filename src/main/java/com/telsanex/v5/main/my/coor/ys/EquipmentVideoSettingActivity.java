/*
 * Looks up the camera's device serial from the cached coordinator. On each initData it reads the
 * storage status from the EZOpenSDK on a background AsyncTask and shows the first card in a single
 * arrow row. The task's result reaches showStorage on the main thread, which also keeps that card
 * in the storage field for the tap handler. Tapping opens the format screen with the card name and
 * serial: directly while formatting is under way, and after a confirm dialog otherwise. On return,
 * initData reads the state again.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.List;

/**
 * A camera's video storage ("coordinator" extra: its terminal sequence): the state of its SD card
 * as the camera reports it, and formatting the card, which the format screen carries out.
 */
public class EquipmentVideoSettingActivity extends BaseSmallToolbarActivity {

    /**
     * Storage states the camera reports: 0 normal, 3 formatting; others need formatting.
     */
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_FORMATTING = 3;

    /**
     * Null when no coordinator is cached for the terminal. In that case no status is ever
     * requested and the row keeps its "no SD card" title.
     */
    private String deviceSerial;
    private ItemTextArrow storageItem;
    /**
     * The first card from the last status read. Null means no card, and taps then do nothing.
     */
    private EZStorageStatus storage;

    @Override
    protected String getTitleText() {
        return getString(R.string.setting_video_level);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_item_rows;
    }

    @Override
    protected void initView() {
        TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(getIntent().getStringExtra("coordinator"));
        deviceSerial = coordinator == null ? null : coordinator.getThinkID();
        // Inflated with the container as parent for its layout params but not attached; the next
        // line adds it.
        storageItem = (ItemTextArrow) getLayoutInflater().inflate(R.layout.item_my_row, findViewById(R.id.ll_rows), false);
        storageItem.setTitle(R.string.no_sdcard);
        storageItem.setOnClickListener(v -> confirmFormat());
        ((LinearLayout) findViewById(R.id.ll_rows)).addView(storageItem);
    }

    @Override
    protected void initData() {
        if (deviceSerial != null) {
            new StorageStatusTask().execute();
        }
    }

    private void showStorage(List<EZStorageStatus> statuses) {
        // Only the first card is shown. A null or empty list, including one from a failed read,
        // counts as no card.
        storage = statuses == null || statuses.isEmpty() ? null : statuses.get(0);
        if (storage == null) {
            storageItem.setTitle(R.string.no_sdcard);
            storageItem.setValue("");
            return;
        }
        storageItem.setTitle(storage.getName());
        if (storage.getStatus() == STATUS_NORMAL) {
            storageItem.setValue(R.string.normal);
        } else if (storage.getStatus() == STATUS_FORMATTING) {
            // Worked: status 3 with a format rate of 40 shows the in-progress text followed by
            // "40%".
            storageItem.setValue(getString(R.string.initialization_in_progress) + storage.getFormatRate() + "%");
        } else {
            // Any other status leaves the value blank, though tapping still offers formatting.
            storageItem.setValue("");
        }
    }

    /**
     * Formatting erases the card, so it is asked first; a card being formatted opens its progress.
     */
    private void confirmFormat() {
        if (storage == null || isFastClick()) return;
        if (storage.getStatus() == STATUS_FORMATTING) {
            openFormat();
            return;
        }
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.format_sd_card_confirm,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    openFormat();
                });
    }

    private void openFormat() {
        // storage is non-null here, since both paths that reach this pass confirmFormat's null
        // check first.
        Intent intent = new Intent(this, FormatSDCardActivity.class);
        intent.putExtra("sdName", storage.getName());
        intent.putExtra("deviceSerial", deviceSerial);
        // The state is read again on return.
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private class StorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {
        @Override
        protected List<EZStorageStatus> doInBackground(Void... voids) {
            try {
                // Runs off the main thread. Any exception is printed and turned into null, which
                // shows as no card.
                return EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> statuses) {
            // Skips the redraw once the activity is finishing, since the result can arrive after
            // the user has left.
            if (!isFinishing()) {
                showStorage(statuses);
            }
        }
    }
}
