/*
 * Shows each PowerPriceItem of a PowerPrice as a list row with a price field, a currency symbol,
 * start and end times and a delete control, and edits the item list in place as the user works.
 * getView binds recycled rows through a ViewHolder. On each bind it removes the row's old
 * TextWatcher before setting text and attaches a new one afterwards, so binding itself never
 * triggers a write-back. Touching or clicking a row's price field or time sets mSelectedPosition.
 * The price watcher and the time-picker callback check that index to decide which item they write
 * to. Deleting removes the item and refreshes the list, so rows are rebound with their new
 * positions.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telsanex.core.gson.power.PowerPrice;
import com.telsanex.core.gson.power.PowerPriceItem;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.CustomTimePickerDialog;
import com.telsanex.v3.widget.HelveticaTextView;

public class PowerPriceSettingAdapter extends BaseAdapter {
    private PowerPrice mPowerPrice;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Index of the row the user last touched or clicked; it starts at 0, so until the first touch
     * only row 0's watcher writes prices back.
     */
    private int mSelectedPosition;
    private SetTimeInterface mInterface;

    public interface SetTimeInterface {
        void setTime(TextView textView, int position, boolean isStartTime);
    }

    public PowerPriceSettingAdapter(Context context, PowerPrice powerPrice, SetTimeInterface interf) {
        mContext = context;
        mPowerPrice = powerPrice;
        mInterface = interf;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * setTimeTextView reads this to pick the item whose time is written, so it must be set before
     * the picker opens.
     */
    public int getCurrentItem() {
        return mSelectedPosition;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so rows removed by the delete button disappear after
        // notifyDataSetChanged.
        return mPowerPrice == null? 0 : mPowerPrice.getPriceItems().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index, not the PowerPriceItem; callers must look the item up
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Captured by the delete listener below, which removes by object rather than by index.
        final PowerPriceItem item = mPowerPrice.getPriceItems().get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_price, null);
            holder = new ViewHolder();
            holder.priceEditText = (EditText)convertView.findViewById(R.id.et_price);
            holder.symbolTextView = (TextView)convertView.findViewById(R.id.tv_price_symbol);
            holder.startTimeTextView = (TextView)convertView.findViewById(R.id.tv_start_time);
            holder.endTimeTextView = (TextView)convertView.findViewById(R.id.tv_end_time);
            holder.deleteTextView = (TextView)convertView.findViewById(R.id.tv_delete);
            holder.titleTextView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.priceLayout = (LinearLayout)convertView.findViewById(R.id.price_layout);

            // Colours and drawable tints are applied only when a view is inflated; a recycled view
            // keeps those it already has.
            holder.priceEditText.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.deleteTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.symbolTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.titleTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.startTimeTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.endTimeTextView.setTextColor(ColorUtils.getColor(mContext, 0));

            ColorUtils.setDrawableColor(mContext, holder.priceLayout.getBackground(), false);
            ColorUtils.setDrawableColor(mContext, holder.startTimeTextView.getBackground(), false);
            ColorUtils.setDrawableColor(mContext, holder.endTimeTextView.getBackground(), false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Unlike the holder's views, these two are looked up again and recoloured on every bind.
        HelveticaTextView priceTitle = (HelveticaTextView)convertView.findViewById(R.id.tv_price_title);
        priceTitle.setTextColor(ColorUtils.getColor(mContext, 0));
        View linearLayout = convertView.findViewById(R.id.linear_layout);
        ColorUtils.setDrawableColor(mContext, linearLayout.getBackground(), false);

        // Final copy so the anonymous watcher can reach this row's views.
        final ViewHolder holder1 = holder;

        // Detaching first keeps the setText below from firing the watcher left over from the row
        // this view showed before.
        if (holder.priceWatcher != null) {
            holder.priceEditText.removeTextChangedListener(holder.priceWatcher);
        }
        holder.priceEditText.setText(item.getUnitPriceText());
        holder.symbolTextView.setText(String.format(mContext.getString(R.string.power_symbol), mPowerPrice.getTelsaNexCurrencySymbol()));
        holder.startTimeTextView.setText(item.getStartTime());
        holder.endTimeTextView.setText(item.getEndTime());
        // Numbered from one, so position 0 gets the range string followed by "1".
        holder.titleTextView.setText(mContext.getString(R.string.power_price_range) + (position + 1));
        holder.titleTextView.setBackgroundColor(ColorUtils.getColor(mContext, 1));

        // Binding only compares the stored string with exactly "0"; the numeric check happens in
        // afterTextChanged.
        if (item.getUnitPrice().equals("0")) {
            holder.priceLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_thin_red_outline));
        } else {
            holder.priceLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_thin_outline));
        }

        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the row last touched or clicked writes back its text, so a text change
                // not made by the user in that row does not overwrite the item.
                if (position == mSelectedPosition) {
                    // The row's index can be past the end after a deletion, so it only refreshes
                    // instead of writing.
                    if (position >= mPowerPrice.getPriceItems().size()){
                        notifyDataSetChanged();
                    }
                    else {
                        mPowerPrice.getPriceItems().get(position).setUnitPrice(editable.toString());
                        // Empty, malformed or (near) zero prices are outlined in red
                        if (editable.toString().isEmpty() || editable.toString().startsWith(".") || (Utils.getLocalePriceValue(mContext, editable.toString()) - 0.0000001 < 0)) {
                            holder1.priceLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_thin_red_outline));
                        } else {
                            holder1.priceLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.square_thin_outline));
                        }
                    }
                }
            }
        };
        holder.priceEditText.addTextChangedListener(holder.priceWatcher);

        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every row, so later rows move up and their titles
                // are renumbered.
                mPowerPrice.getPriceItems().remove(item);
                notifyDataSetChanged();
            }
        });

        holder.startTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before opening the picker so its callback writes to this row's item.
                mSelectedPosition = position;
                showTimePicker((TextView) view, true);
            }
        });

        holder.endTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition = position;
                showTimePicker((TextView) view, false);
            }
        });

        // Clicking or touching the price field makes this row the one whose watcher writes back.
        holder.priceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition = position;
            }
        });

        holder.priceEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mSelectedPosition = position;
                // Returning false leaves the event unconsumed, so the EditText still gets focus
                // and the cursor.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Copies the text the picker has just set into the start or end time of the item at
     * mSelectedPosition.
     */
    private void setTimeTextView(TextView textView, boolean isStartTime) {
        if (isStartTime) {
            mPowerPrice.getPriceItems().get(getCurrentItem()).setStartTime(textView.getText().toString());
        } else {
            mPowerPrice.getPriceItems().get(getCurrentItem()).setEndTime(textView.getText().toString());
        }
    }

    private void showTimePicker(final TextView textView, final boolean isStartTime) {
        // Falls back to 0:00 when the text is not "H:M"; for instance an empty string makes
        // Integer.valueOf throw, and the exception is caught, while "08:30" yields 8 and 30.
        int hour = 0;
        int minute = 0;
        try {
            hour = Integer.valueOf(textView.getText().toString().split(":")[0]);
            minute = Integer.valueOf(textView.getText().toString().split(":")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomTimePickerDialog alert = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute
            ) {
                // Zero-pads each part to two digits, so hour 7 and minute 5 become "07:05".
                String h = String.valueOf(hour), m = String.valueOf(minute);
                if (hour < 10)
                    h = "0" + h;

                if (minute < 10)
                    m = "0" + m;

                String time = h + ":" + m;
                // The text view is updated first because setTimeTextView reads its text back into
                // the item.
                textView.setText(time);
                setTimeTextView(textView, isStartTime);

            }
        }, hour, minute, true);
        alert.show();
    }

    /**
     * Caches a row's views and its current price watcher so the watcher can be removed when the
     * row is rebound.
     */
    class ViewHolder {
        TextView deleteTextView;
        TextView symbolTextView;
        EditText priceEditText;
        TextView startTimeTextView;
        TextView endTimeTextView;
        TextView titleTextView;
        LinearLayout priceLayout;
        TextWatcher priceWatcher;
    }
}
