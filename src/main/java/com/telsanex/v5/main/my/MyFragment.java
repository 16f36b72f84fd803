/*
 * Builds the "my" tab: a header with the current account and house, and a column of rows, one per
 * ENTRIES entry, each starting its screen, with a member list inserted among them. Every onResume
 * calls updateUI, which reads the account and house from the local handlers and asks the server
 * for the house's members. The member adapter is given the fragment's handler. A tap on a member
 * comes back as message 1 to mainHandleMessage, which opens that member's settings from the list
 * that the last answer stored in members.
 */
package com.telsanex.v5.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.house.manager.HouseManagerActivity;
import com.telsanex.v5.main.my.aboutinfo.AboutActivity;
import com.telsanex.v5.main.my.accountset.AccountEmailEditActivity;
import com.telsanex.v5.main.my.accountset.AccountListActivity;
import com.telsanex.v5.main.my.accountset.AccountNameEditActivity;
import com.telsanex.v5.main.my.accountset.JDAccountBindActivity;
import com.telsanex.v5.main.my.accountset.NewPwdActivity;
import com.telsanex.v5.main.my.common.DeviceAutoUpgradeTimeActivity;
import com.telsanex.v5.main.my.common.EcologicalDeviceControlActivity;
import com.telsanex.v5.main.my.common.FeedbackStartupActivity;
import com.telsanex.v5.main.my.common.StartFirstPageActivity;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.main.my.common.systempassword.SystemPwdSettingActivity;
import com.telsanex.v5.main.my.coor.CoorManagerActivity;
import com.telsanex.v5.main.my.member.InviteMemberActivity;
import com.telsanex.v5.main.my.member.MemberSettingActivity;
import com.telsanex.v5.main.my.member.adapter.MemberListAdapter;
import com.telsanex.v5.main.my.phone.PhoneReminderActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.List;

/**
 * The "my" tab of the main screen: the account and current house on top, then one row per screen
 * of the my area, each titled as its screen: the house, its members (a row each, opening the
 * member's settings) and the invite, its gateways, floor plans and phone reminder; the common
 * settings; the account's name, mail, password, accounts and JD binding; and about.
 */
public class MyFragment extends BaseFragment {

    /**
     * Each row's title and the screen it opens, in the order shown.
     */
    private static final Object[][] ENTRIES = {
            {R.string.home_manager, HouseManagerActivity.class},
            {R.string.invite_members, InviteMemberActivity.class},
            {R.string.coordinator_manager, CoorManagerActivity.class},
            {R.string.house_chart, FloorPlansActivity.class},
            {R.string.phone_reminder, PhoneReminderActivity.class},
            {R.string.system_code, SystemPwdSettingActivity.class},
            {R.string.open_home_page_setting, StartFirstPageActivity.class},
            {R.string.set_feedback, FeedbackStartupActivity.class},
            {R.string.device_control, EcologicalDeviceControlActivity.class},
            {R.string.device_auto_update, DeviceAutoUpgradeTimeActivity.class},
            {R.string.edit_name, AccountNameEditActivity.class},
            {R.string.edit_email, AccountEmailEditActivity.class},
            {R.string.set_new_pwd, NewPwdActivity.class},
            {R.string.account_change, AccountListActivity.class},
            {R.string.user_jd_account_bind, JDAccountBindActivity.class},
            {R.string.about, AboutActivity.class},
    };

    /**
     * Header views; tvName also marks whether onCreateView has already built the rows.
     */
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvHouse;
    private MemberListAdapter memberAdapter;
    /**
     * Last member list from the server, null until the first answer; mainHandleMessage indexes it
     * by the tapped position.
     */
    private List<TbMembers> members;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getFragmentView(R.layout.fragment_my, inflater, container);
        LinearLayout rows = view.findViewById(R.id.ll_rows);
        // Views and rows are set up only while tvName is still null, that is on the first call;
        // later calls return the view without adding the rows a second time.
        if (tvName == null) {
            tvName = view.findViewById(R.id.tv_my_name);
            tvPhone = view.findViewById(R.id.tv_my_phone);
            tvHouse = view.findViewById(R.id.tv_my_house);
            for (Object[] entry : ENTRIES) {
                // built from a layout: an ItemTextArrow made without attributes has no views
                ItemTextArrow item = (ItemTextArrow) inflater.inflate(R.layout.item_my_row, rows, false);
                // Each entry holds an Integer string id at index 0 and a screen class at index 1,
                // hence the casts.
                item.setTitle((Integer) entry[0]);
                // entry is a fresh variable on each turn, so each row's listener opens its own
                // screen.
                item.setOnClickListener(v -> open((Class<?>) entry[1]));
                rows.addView(item);
            }
            // the house's members, between the house row and the invite row
            RecyclerView memberList = new RecyclerView(inflater.getContext());
            memberList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            memberList.setAdapter(memberAdapter = new MemberListAdapter(inflater.getContext(), handler));
            // Inserted as child 2 of ll_rows, after the first two views there, rather than
            // appended at the end.
            rows.addView(memberList, 2);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the tab, so names, house and members changed on the opened
        // screens show.
        updateUI();
    }

    private void open(Class<?> screen) {
        // Drops taps reported as too quick, so a double tap does not start the screen twice.
        if (isFastClick()) return;
        Intent intent = new Intent(getActivity(), screen);
        if (screen == PhoneReminderActivity.class) {
            // The reminder screen shows the account's package at once, before its own request.
            TbAccount account = UserTaskHandler.getInstance().getCurAccount(getActivity());
            // With no current account the screen starts without the extra.
            if (account != null) intent.putExtra("packageBalance", account.getBalance());
        }
        startActivity(intent);
    }

    /** A member's row was tapped (MemberListAdapter's message 1): that member's settings. */
    @Override
    public void mainHandleMessage(Message msg) {
        if (msg.what == 1 && !isFastClick()) {
            // arg1 is the member's position in the list last stored by updateUI.
            startActivity(new Intent(getActivity(), MemberSettingActivity.class).putExtra("members", members.get(msg.arg1)));
        }
    }

    /**
     * Shows the current account's name and phone, the current house's name and its members.
     */
    public void updateUI() {
        // Does nothing before the views exist, or once the fragment has no activity.
        if (tvName == null || getActivity() == null) return;
        TbAccount account = UserTaskHandler.getInstance().getCurAccount(getActivity());
        TbHouseListInfo house = HomeTaskHandler.getInstance().getCurHouse(getActivity());
        // A missing account or house clears the matching text instead of leaving stale values.
        tvName.setText(account == null ? "" : account.getName());
        tvPhone.setText(account == null ? "" : account.getPhone());
        tvHouse.setText(house == null ? "" : house.getName());
        // With no house there is no member request, and the member list keeps whatever it showed
        // before.
        if (house == null) return;
        MemberManagementRequestUtils.getInfos(getActivity(), house.getHomeID(), new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // The answer's "members" array becomes the new list, replacing the old one for
                // both the adapter and member taps.
                members = new Gson().fromJson(result.getBody().get("members"), new TypeToken<List<TbMembers>>() {
                }.getType());
                memberAdapter.setDataList(members);
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
