/*
 * Shows purchase records as RecyclerView rows, optionally followed by a single footer row that
 * reports whether loading has finished. getItemCount and getItemViewType decide together where the
 * footer sits: it is the position equal to the record count, and it exists only when that count
 * reaches 20. onCreateViewHolder inflates a layout by view type, and onBindViewHolder fills it
 * from the list held by BaseAdapter. The adapter's only state of its own is the loadOver flag, and
 * setLoadOver redraws every row so the footer text follows it.
 */
package com.telsanex.v5.main.my.phone.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.phone.PurchaseRecordData;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.widget.ItemPurchaseView;

public class PurchaseRecordsAdapter extends BaseAdapter<PurchaseRecordData> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder picks a layout from them.
     */
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_PURCHASE_FOOTER = 2;

    /**
     * Picks the footer text. It starts false, so the footer reads as still loading until
     * setLoadOver(true) is called.
     */
    private boolean loadOver = false;


    public PurchaseRecordsAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Sets seven text views of a row to color_999999 when flag is true and to color_4B4B4B
     * otherwise. tvPackageEffect is not changed.
     */
    private void changeTextColor(PurchaseRecordsViewHolder holder, boolean flag) {
        holder.tvPackageName.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvPayAmount.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvDuration.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvNumberOfReminders.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvPaymentMethod.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvOrderNumber.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
        holder.ipvPurchaseTime.setTextColor(flag ? context.getResources().getColor(R.color.color_999999)
                : context.getResources().getColor(R.color.color_4B4B4B));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the footer type gets a record row, so an unknown type falls
        // through to the content layout.
        if (viewType == TYPE_PURCHASE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_log_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_records_layout, parent, false);
            return new PurchaseRecordsViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This branches on position, not on the holder's class, so the casts below depend on
        // getItemViewType and onCreateViewHolder agreeing.
        if (getItemViewType(position) == TYPE_PURCHASE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footer.setText(loadOver ? context.getString(R.string.all_loaded) : context.getString(R.string.all_loading));
        } else {
            PurchaseRecordsViewHolder viewHolder = (PurchaseRecordsViewHolder) holder;
            // The position is used directly as the list index; the footer branch above keeps the
            // extra last position away from this get.
            PurchaseRecordData data = getDataSetList().get(position);
            // A null record returns early, leaving the row with whatever an earlier bind put in
            // it.
            if (data == null)
                return;
            viewHolder.ipvPayAmount.setRightText(String.format(context.getResources().getString(R.string.payment_amount_value), data.getPayAmount()));
            // Only a unit of exactly "D" selects the day strings. Any other unit, including null,
            // uses package_name and duration_of_use_m.
            if ("D".equals(data.getEffectiveDurationUnit())) {
                viewHolder.tvPackageName.setText(String.format(context.getResources().getString(R.string.package_name_d), data.getEffectiveDuration()));
                viewHolder.ipvDuration.setRightText(String.format(context.getResources().getString(R.string.duration_of_use_d), data.getEffectiveDuration()));
            } else {
                viewHolder.tvPackageName.setText(String.format(context.getResources().getString(R.string.package_name), data.getEffectiveDuration()));
                viewHolder.ipvDuration.setRightText(String.format(context.getResources().getString(R.string.duration_of_use_m), data.getEffectiveDuration()));
            }
            viewHolder.ipvNumberOfReminders.setRightText(String.format(context.getResources().getString(R.string.number_of_reminders_value), data.getEffectiveTimes()));
            // A pay type of "1" shows zfb_pay and any other value shows wx_pay; a null pay type
            // throws at this call.
            final String payMethod = data.getPayType().equals("1") ? context.getResources().getString(R.string.zfb_pay) : context.getResources().getString(R.string.wx_pay);
            viewHolder.ipvPaymentMethod.setRightText(payMethod);
            viewHolder.ipvOrderNumber.setRightText(data.getOrderNo());
            viewHolder.ipvPurchaseTime.setRightText(data.getPayTime());
            // Each bind sets the colours back to color_4B4B4B, so a recycled row does not keep
            // colours from an earlier bind.
            changeTextColor(viewHolder, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 records, position 20 is the footer. getItemCount only creates that position when
        // the list holds 20 or more records.
        if (position == dataList.size()) {
            return TYPE_PURCHASE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    // The footer row is only added once at least 20 records are shown.
    @Override
    public int getItemCount() {
        if (dataList.size() >= 20)
            return dataList.size() + 1;
        return dataList.size();
    }

    public boolean isLoadOver() {
        return loadOver;
    }

    /**
     * notifyDataSetChanged rebinds every row, including the footer, so its text switches between
     * all_loading and all_loaded.
     */
    public void setLoadOver(boolean loadOver) {
        this.loadOver = loadOver;
        notifyDataSetChanged();
    }

    /**
     * Holder for one record row. ButterKnife.bind in the constructor fills its fields through the
     * matching view binding class.
     */
    class PurchaseRecordsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_package_name)
        HelveticaTextView tvPackageName;
        @BindView(R.id.tv_package_effect)
        HelveticaTextView tvPackageEffect;
        @BindView(R.id.ipv_pay_amount)
        ItemPurchaseView ipvPayAmount;
        @BindView(R.id.ipv_duration)
        ItemPurchaseView ipvDuration;
        @BindView(R.id.ipv_number_of_reminders)
        ItemPurchaseView ipvNumberOfReminders;
        @BindView(R.id.ipv_payment_method)
        ItemPurchaseView ipvPaymentMethod;
        @BindView(R.id.ipv_order_number)
        ItemPurchaseView ipvOrderNumber;
        @BindView(R.id.ipv_purchase_time)
        ItemPurchaseView ipvPurchaseTime;

        public PurchaseRecordsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the single footer row, which shows the load-state text.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.footer_text)
        HelveticaTextView footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
