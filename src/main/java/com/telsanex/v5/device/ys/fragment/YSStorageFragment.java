/*
 * Shows one day's device recordings as a three-column grid with sticky hour headers. The records
 * arrive as a JSON string in the fragment arguments under "ys_calendar_file". initView parses them
 * with Gson into hourList, which feeds both the adapter and the header listener. Tapping a cell
 * hands that record to the hosting YSVideoStorageActivity2. updateData swaps in a new list, writes
 * it back into the arguments so a rebuilt view parses the same records, and re-runs header setup,
 * which builds a decoration at most once per view.
 */
package com.telsanex.v5.device.ys.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.uimodule.floatingitemgrid.MyRecyclerView;
import com.telsanex.uimodule.floatingitemgrid.PowerfulStickyDecoration;
import com.telsanex.uimodule.floatingitemgrid.listener.PowerGroupListener;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.ys.YSVideoStorageActivity2;
import com.telsanex.v5.device.ys.adapter.YSStorageAdapter;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YSStorageFragment extends BaseFragment {

    @BindView(R.id.rv_storage)
    MyRecyclerView rvStorage;
    @BindView(R.id.tv_video_list_info)
    TextView tvVideoListInfo;

    /**
     * The adapter, the click lambda and the header listener all use this list. The lambdas read
     * the field at call time, so they see whatever list updateData stored last.
     */
    private List<EZDeviceRecordFile> hourList;
    private YSStorageAdapter storageAdapter;
    private Unbinder bind;
    private GridLayoutManager gridLayoutManager;
    /**
     * Built at most once per view in initFloatingGroup. onDestroyView clears it so the next view
     * gets a fresh decoration on its new RecyclerView.
     */
    private PowerfulStickyDecoration floatingDecoration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ys_storage, container, false);
        // The cast requires the host to be YSVideoStorageActivity2; any other host throws
        // ClassCastException here.
        activity = (YSVideoStorageActivity2) getActivity();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // bind stays null when initView returned early for missing arguments, so there is nothing
        // to unbind.
        if (bind != null) {
            // Clearing the decoration lets initFloatingGroup build and attach a new one for the
            // next view instead of skipping it.
            floatingDecoration = null;
            bind.unbind();
        }
        super.onDestroyView();
    }

    private void initView(View rootView) {
        // Without arguments nothing is bound or parsed, so the view fields, hourList and the
        // adapter stay null.
        if (getArguments() == null) return;
        bind = ButterKnife.bind(this, rootView);
        String strRecords = getArguments().getString("ys_calendar_file");
        // The TypeToken keeps the generic element type, so Gson builds EZDeviceRecordFile objects.
        // A missing key yields a null string, and Gson then returns null for hourList.
        hourList = new Gson().fromJson(strRecords, new TypeToken<List<EZDeviceRecordFile>>() {
        }.getType());

        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvStorage.setHasFixedSize(true);
        rvStorage.setLayoutManager(gridLayoutManager);
        storageAdapter = new YSStorageAdapter(getActivity(), hourList);
        rvStorage.setAdapter(storageAdapter);

        // The position is an adapter position, looked up in the current hourList.
        storageAdapter.setOnStorageVideoClickListener(position -> ((YSVideoStorageActivity2) activity).startVideoActivity(hourList.get(position)));
        initFloatingGroup(gridLayoutManager);
    }

    private void initFloatingGroup(GridLayoutManager gridLayoutManager) {
        PowerGroupListener groupListener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Out-of-range positions get no name. A record without a start time borrows the
                // hour of the record one or two places earlier. For example, if position 5 has no
                // time, it takes position 4's hour. If positions 5, 4 and 3 all lack times, the
                // result is null. The name is the bare hour, such as "14", so all records in one
                // hour share a header.
                if (hourList.size() > position) {
                    Calendar startTime = hourList.get(position).getStartTime();
                    if (startTime != null) {
                        return String.valueOf(startTime.get(Calendar.HOUR_OF_DAY));
                    } else if (position > 0) {
                        startTime = hourList.get(position - 1).getStartTime();
                        if (startTime != null) {
                            return String.valueOf(startTime.get(Calendar.HOUR_OF_DAY));
                        } else if (position > 1) {
                            startTime = hourList.get(position - 2).getStartTime();
                            if (startTime != null) {
                                return String.valueOf(startTime.get(Calendar.HOUR_OF_DAY));
                            }
                        }
                    }

                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                // A new header view is inflated on each call. Without a start time it keeps the
                // layout's default text.
                if (hourList.size() > position) {
                    //创建一个新的View
                    View view = getLayoutInflater().inflate(R.layout.item_video_storage_group, null, false);
                    Calendar startTime = hourList.get(position).getStartTime();
                    if (startTime != null) {
                        Calendar instance = Calendar.getInstance();

                        int currentYear = instance.get(Calendar.YEAR);

                        int year = startTime.get(Calendar.YEAR);
                        int month = startTime.get(Calendar.MONTH) + 1; //月份 0-11  记得+1
                        int day = startTime.get(Calendar.DAY_OF_MONTH);
                        int hour = startTime.get(Calendar.HOUR_OF_DAY);
                        //非当年显示 yyyy/MM/dd，当年显示 MM/dd，后接 HH:00
                        String date;
                        // Month 3, day 5, hour 9 gives "03/05 09:00" in the current year. In any
                        // other year the four-digit year and a slash come first.
                        if (year != currentYear) {
                            date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day);
                        } else {
                            date = (month < 10 ? "0" + month : month) + "/" + (day < 10 ? "0" + day : day);
                        }
                        String time = String.valueOf(hour);
                        date += " " + (time.length() < 2 ? "0" + time : time) + ":00";
                        //设置吸附条目的时间
                        TextView tvGroupTime = view.findViewById(R.id.tv_group_time);
                        tvGroupTime.setText(date);
                    }
                    return view;
                }


                return null;
            }
        };

        // On a call from updateData this guard keeps the existing decoration, so the listener
        // built above is dropped. The old listener still reads the new list through the hourList
        // field.
        if (floatingDecoration == null) {
            floatingDecoration = PowerfulStickyDecoration.Builder
                    .init(groupListener)
                    //设置标头的高度
                    .setGroupHeight(DensityUtils.dip2px(activity, 34))
                    //设置标头的背景色
                    .setGroupBackground(getResources().getColor(R.color.color_F9F9F9))
                    //设置分割线的颜色
                    .setDivideColor(getResources().getColor(R.color.transparent))
                    //分割线的高度
                    .setDivideHeight(DensityUtils.dip2px(activity, 1)).setCacheEnable(true)
                    //设置点击事件抬起的事件，监听位置为recyclerview中的位置
                    .setOnClickListener((position, id) -> {
                        // Here position is the RecyclerView position. The hour is padded to two
                        // digits, so 9 becomes "09:00".
                        String s = String.valueOf(hourList.get(position).getStartTime().get(Calendar.HOUR_OF_DAY));
                        String toastStr = (s.length() < 2 ? "0" + s : s) + ":00";
                        String msg = "onGroupClick --> " + toastStr + "   id --> " + id;
                    }).build();

            floatingDecoration.resetSpan(rvStorage, gridLayoutManager);
            //为RecyclerView添加吸附标头
            rvStorage.addItemDecoration(floatingDecoration);
        }


    }

    /**
     * Both strings go into the arguments. initView reads "ys_calendar_file", which must hold a
     * JSON array of EZDeviceRecordFile.
     */
    public static YSStorageFragment newInstance(String day, String dayStorageFile) {
        YSStorageFragment storageFragment = new YSStorageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ys_calendar", day);
        bundle.putString("ys_calendar_file", dayStorageFile);
        storageFragment.setArguments(bundle);
        return storageFragment;
    }

    public void updateData(List<EZDeviceRecordFile> strRecords) {
        hourList = strRecords;
        // A null list throws here. An empty list hides the grid and shows the no-video text, and
        // is written into the arguments too, so a rebuilt view shows none of the old records.
        if (hourList.size() == 0) {
            getArguments().putString("ys_calendar_file", "[]");
            tvVideoListInfo.setVisibility(View.VISIBLE);
            tvVideoListInfo.setText(getText(R.string.no_video));
            rvStorage.setVisibility(View.GONE);
        } else {
            // This new Bundle replaces the arguments, so the "ys_calendar" value stored by
            // newInstance is dropped.
            Bundle bundle = new Bundle();
            // The list is serialized as a JSON array, the same form that initView parses back.
            ArrayList arrayList = new ArrayList(hourList);
            String strRecordFile = new Gson().toJson(arrayList);
            bundle.putString("ys_calendar_file", strRecordFile);
            this.setArguments(bundle);
            tvVideoListInfo.setVisibility(View.GONE);
            rvStorage.setVisibility(View.VISIBLE);
            // The adapter receives the same list object as hourList, so clicks and headers index
            // the records the grid shows.
            storageAdapter.setData(hourList);
            storageAdapter.notifyDataSetChanged();
        }
        // Once the decoration exists, this call attaches nothing new.
        initFloatingGroup(gridLayoutManager);
    }
}
