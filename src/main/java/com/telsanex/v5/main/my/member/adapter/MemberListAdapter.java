/*
 * Shows a list of members in a RecyclerView, one ItemTextArrow row per TbMembers entry, with the
 * member's label as the title and a role name as the value. setDataList supplies the list, and
 * getItemCount and onBindViewHolder read it by position. A row click is not handled here but
 * reported to the caller's Handler as a message. Each row's divider lines depend on its position,
 * so the list reads as one framed block.
 */
package com.telsanex.v5.main.my.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;

    /**
     * Set only through setDataList; a null list counts as empty.
     */
    private List<TbMembers> tbMembersList;

    @Override
    public int getItemCount() {
        return tbMembersList == null ? 0 : tbMembersList.size();
    }

    public MemberListAdapter(Context context, Handler handler) {
        super(context, handler);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MemberHolder memberHolder = (MemberHolder) holder;

        TbMembers tbMembers = tbMembersList.get(position);
        String memberAccountName = tbMembers.getMemberAccountName();
        String memo = tbMembers.getMemo();
        // A non-empty memo wins over the account name; a null or empty memo falls back to the
        // account name.
        String shouldShowStr = (memo != null && !memo.isEmpty()) ? memo : memberAccountName;
        memberHolder.itaMember.setTitle(shouldShowStr);
        memberHolder.itaMember.setTitleMaxEms();

        String role = tbMembers.getRole();
        String[] role_type = context.getResources()
                .getStringArray(R.array.member_type);
        // An empty or non-numeric role is treated as "3", so "" shows member_type entry 3 while
        // "1" shows entry 1.
        if (role.isEmpty() || !Utils.isNumeric(role)) {
            role = "3";
        }
        memberHolder.itaMember.setValue(role_type[Integer.parseInt(role)]);

        // A single row draws full lines above and below. With several rows, the first gets a top
        // line and an inset bottom line, the last gets a full bottom line, and middle rows get
        // only the inset line.
        if (tbMembersList.size() == 1) {
            memberHolder.itaMember.setTopFullLineVisibility(View.VISIBLE);
            memberHolder.itaMember.setBottomPaddingLineVisibility(View.GONE);
            memberHolder.itaMember.setBottomFullLineVisibility(View.VISIBLE);
        } else if (position == 0) {
            memberHolder.itaMember.setTopFullLineVisibility(View.VISIBLE);
            memberHolder.itaMember.setBottomPaddingLineVisibility(View.VISIBLE);
            memberHolder.itaMember.setBottomFullLineVisibility(View.GONE);
        } else if (position == tbMembersList.size() - 1) {
            memberHolder.itaMember.setTopFullLineVisibility(View.GONE);
            memberHolder.itaMember.setBottomFullLineVisibility(View.VISIBLE);
            memberHolder.itaMember.setBottomPaddingLineVisibility(View.GONE);
        } else {
            memberHolder.itaMember.setTopFullLineVisibility(View.GONE);
            memberHolder.itaMember.setBottomFullLineVisibility(View.GONE);
            memberHolder.itaMember.setBottomPaddingLineVisibility(View.VISIBLE);
        }

        // Sends what 1 with the bound position in arg1; the Handler's owner decides what a click
        // does.
        memberHolder.itaMember.setOnClickListener(v -> {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            message.sendToTarget();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =  inflater.inflate(R.layout.member_item, viewGroup, false);
        return new MemberHolder(view);
    }

    /**
     * Keeps the reference without calling any notify method, so the caller must refresh the view
     * after setting data.
     */
    public void setDataList(List<TbMembers> tbMembersList) {
        this.tbMembersList = tbMembersList;
    }

    public class MemberHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ita_member)
        ItemTextArrow itaMember;

        public MemberHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
