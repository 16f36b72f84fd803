/*
 * Binds each time range of a PowerPrice to a row with a price field, start and end times and a
 * delete button, and writes every edit straight into that row's PowerPriceItem in the shared
 * dataList. Each change is passed to sendMessage with the item's index at that moment, so the
 * hosting screen works on the same objects and hears of each edit. Times are picked in a dialog
 * and stored as "HH:mm". The price field has one watcher per holder that follows whichever item
 * the holder is bound to.
 */
package com.telsanex.v5.device.setting.power;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.bean.statistics.PowerPriceItem;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

import java.util.Locale;

/**
 * The time ranges of a dynamic electricity price: each row edits its price, start and end time,
 * or removes itself. An edited price is reported to the screen as message 5, a removed row as
 * message 6.
 */
public class DynamicPriceAdapter extends BaseAdapter<PowerPriceItem> {

    public static final int MSG_PRICE_CHANGED = 5;
    public static final int MSG_ITEM_REMOVED = 6;

    /**
     * Used only for the currency symbol; when it is null the symbol is filled with an empty
     * string.
     */
    private final PowerPrice powerPrice;

    public DynamicPriceAdapter(Context context, Handler handler, PowerPrice powerPrice) {
        super(context, handler);
        this.powerPrice = powerPrice;
    }

    /** Adds a range at the end of the list. */
    public void appendData(PowerPriceItem item) {
        dataList.add(item);
        // The new item is the last one, so a list that grew to 4 items inserts at index 3.
        notifyItemInserted(dataList.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceHolder(LayoutInflater.from(context).inflate(R.layout.item_add_price, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        PriceHolder holder = (PriceHolder) viewHolder;
        PowerPriceItem item = dataList.get(position);
        holder.item = null; // keeps the watcher quiet while the row is filled
        // Titles are numbered from 1, so position 0 shows the range text followed by 1; removing a
        // row shifts the numbers of all rows after it.
        holder.title.setText(context.getString(R.string.power_price_range) + (position + 1));
        holder.price.setText(item.getUnitPriceText());
        holder.symbol.setText(context.getString(R.string.power_symbol,
                powerPrice == null ? "" : powerPrice.getTelsaNexCurrencySymbol()));
        holder.start.setText(item.getStartTime());
        holder.end.setText(item.getEndTime());
        // Set only after the price text is filled, so later typing updates this item while the
        // refill itself does not count as an edit.
        holder.item = item;
        // The listeners capture the item rather than the position, so they still act on the right
        // range after other rows are removed.
        holder.start.setOnClickListener(v -> pickTime(item, true));
        holder.end.setOnClickListener(v -> pickTime(item, false));
        holder.delete.setOnClickListener(v -> {
            // The index is looked up when the button is pressed because earlier removals shift
            // positions; -1 means the item is already gone, as after a second tap, and the tap is
            // ignored.
            int index = dataList.indexOf(item);
            if (index < 0) return;
            dataList.remove(index);
            // The whole list is rebound so the numbered titles of the following rows update.
            notifyDataSetChanged();
            // The message carries the index the item had before it was removed.
            sendMessage(MSG_ITEM_REMOVED, index, item);
        });
    }

    private void pickTime(PowerPriceItem item, boolean isStart) {
        // Expects "H:mm" text; the hour is taken modulo 24, so a stored "24:00" opens the picker
        // at 0:00.
        String[] time = (isStart ? item.getStartTime() : item.getEndTime()).split(":");
        DialogUtil.showTimePickerDialog(((FragmentActivity) context).getSupportFragmentManager(),
                Integer.parseInt(time[0]) % 24, Integer.parseInt(time[1]), (date, hour, minute) -> {
                    String value = formatTime(hour, minute);
                    if (isStart) item.setStartTime(value);
                    else item.setEndTime(value);
                    notifyDataSetChanged();
                    // The index is looked up again because the list may have changed while the
                    // dialog was open.
                    sendMessage(MSG_PRICE_CHANGED, dataList.indexOf(item), item);
                });
    }

    /** "HH:mm", e.g. 7 and 5 give "07:05". */
    static String formatTime(int hour, int minute) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    class PriceHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final EditText price;
        final TextView symbol;
        final TextView start;
        final TextView end;
        final TextView delete;
        /** The row's range; null while the row is being filled. */
        PowerPriceItem item;

        PriceHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            price = view.findViewById(R.id.et_price);
            symbol = view.findViewById(R.id.tv_price_symbol);
            start = view.findViewById(R.id.tv_start_time);
            end = view.findViewById(R.id.tv_end_time);
            delete = view.findViewById(R.id.tv_delete);
            // Added once per holder; since it reads the holder's item field, a recycled holder
            // reports edits for the row it is bound to now.
            price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // item is null while onBindViewHolder sets the text, so setText there does not
                    // send a change message.
                    if (item == null) return;
                    item.setUnitPrice(s.toString());
                    sendMessage(MSG_PRICE_CHANGED, dataList.indexOf(item), item);
                }
            });
        }
    }
}
