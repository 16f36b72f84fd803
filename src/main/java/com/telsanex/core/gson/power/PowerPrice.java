/*
 * Gson-mapped pricing record that holds a price number, owner and device keys, a currency code, a
 * unit price string and a list of PowerPriceItem entries. Getters turn the currency code into a
 * display symbol and replace a blank unit price with a default. getPriceItemsJsonStr is the
 * outbound path: it sorts the shared item list by start time, renumbers each item's sequence, then
 * writes one JSONObject per item. Calling it therefore changes the list that getPriceItems
 * returns.
 */
package com.telsanex.core.gson.power;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerPrice implements Serializable {

    @SerializedName("FPowerPricingNo")
    String priceNo;
    @SerializedName("FType")
    String type;
    @SerializedName("FUserAccount")
    String account;
    @SerializedName("FDeviceNo")
    String deviceNo;
    @SerializedName("FResourceNo")
    String resourceNo;
    @SerializedName("FCalculationType")
    String calculationType;
    @SerializedName("FCurrency")
    String currency;
    @SerializedName("FUnitPrice")
    String unitPrice;
    @SerializedName("FMemo")
    String memo;
    @SerializedName("FPowerPricingItems")
    ArrayList<PowerPriceItem> priceItems = new ArrayList<PowerPriceItem>();

    public String getPriceNo() {
        return priceNo;
    }

    public void setPriceNo(String priceNo) {
        this.priceNo = priceNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String resourceNo) {
        this.resourceNo = resourceNo;
    }

    public String getCalculationType() {
        return calculationType;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Maps code "2" to £, "3" to $ and "4" to ¥; null and any other code fall through to €.
     */
    public String getCurrencySymbol() {
        if ("2".equals(currency)) {
            return "£";
        } else if ("3".equals(currency)) {
            return "$";
        } else if ("4".equals(currency)) {
            return "¥";
        } else
            return "€";
    }

    /**
     * Uses a different table from getCurrencySymbol: null and unknown codes give ¥, "2" gives €,
     * "3" gives $ and "4" gives £, so the two methods agree only for "3".
     */
    public String getTelsaNexCurrencySymbol() {
        return currency == null ? "¥" : currency.equals("2") ? "€" : currency.equals("3") ? "$" : currency.equals("4") ? "£" : "¥";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * A null, empty or lone "." value becomes "0.00"; anything else, such as "0.5", is returned as
     * is without being parsed.
     */
    public String getUnitPrice() {
        return unitPrice == null || unitPrice.isEmpty() || unitPrice.equals(".")
                || unitPrice.isEmpty() ? "0.00" : unitPrice;
    }

    /**
     * Same blank test as getUnitPrice, but it yields an empty string for callers that show nothing
     * rather than zero.
     */
    public String getUnitPriceText() {
        return unitPrice == null || unitPrice.isEmpty() || unitPrice.equals(".")
                || unitPrice.isEmpty() ? "" : unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public ArrayList<PowerPriceItem> getPriceItems() {
        // When the field is null this returns a fresh empty list, so adding to that result stores
        // nothing on this object.
        return priceItems == null ? new ArrayList<PowerPriceItem>() : priceItems;

    }

    public JSONArray getPriceItemsJsonStr() {
        JSONArray jsonArray = new JSONArray();

        // Sorts in place, so the stored list order changes too; an item whose start time cannot be
        // parsed compares equal to every other item.
        Collections.sort(priceItems, new ItemSequenceComparator());
        // Sequence numbers are rewritten from the sorted order and overwrite any earlier values,
        // e.g. start times 18:00, 07:00 and 12:00 end up with sequences 1, 0 and 2.
        for (int i = 0; i < priceItems.size(); i++) {
            priceItems.get(i).setSequence(String.valueOf(i));
        }

        try {
            for (PowerPriceItem tmpPowerPricingItem : priceItems) {
                JSONObject tmpJsonObject = new JSONObject();
                // Every day-of-week flag is sent as "1", so each item applies to all seven days.
                tmpJsonObject.put("FMon", "1");
                tmpJsonObject.put("FTues", "1");
                tmpJsonObject.put("FWeb", "1");
                tmpJsonObject.put("FThurs", "1");
                tmpJsonObject.put("FFri", "1");
                tmpJsonObject.put("FSat", "1");
                tmpJsonObject.put("FSun", "1");

                tmpJsonObject.put("FUnitPrice", tmpPowerPricingItem.getUnitPrice());
                // Start and end come from the valid-time getters, while the sort above uses
                // getStartTime.
                tmpJsonObject.put("FStartTime", tmpPowerPricingItem.getValidStartTime());
                tmpJsonObject.put("FEndTime", tmpPowerPricingItem.getValidEndTime());
                tmpJsonObject.put("FSeq", tmpPowerPricingItem.getSequence());

                jsonArray.put(tmpJsonObject);
            }

        } catch (JSONException e) {
            // A JSONException ends the loop, and the array built so far is returned.
            e.printStackTrace();
        }

        return jsonArray;
    }

    public void setPriceItems(ArrayList<PowerPriceItem> priceItems) {
        this.priceItems = priceItems;
    }

    /**
     * Non-static inner class, so it needs a PowerPrice instance to be constructed. It parses each
     * item's start time as HH:mm and orders by the resulting milliseconds, e.g. 07:30 before
     * 12:00.
     */
    public class ItemSequenceComparator implements Comparator<PowerPriceItem> {
        @Override
        public int compare(PowerPriceItem lhs, PowerPriceItem rhs) {
            // Stays 0 when either time fails to parse, so such a pair counts as equal.
            int result = 0;
            // A new formatter is made on each call because SimpleDateFormat keeps mutable parse
            // state.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            try {
                Date startTime1 = sdf.parse(lhs.getStartTime());
                Date startTime2 = sdf.parse(rhs.getStartTime());
                result = Long.valueOf(startTime1.getTime()).compareTo(Long.valueOf(startTime2.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
