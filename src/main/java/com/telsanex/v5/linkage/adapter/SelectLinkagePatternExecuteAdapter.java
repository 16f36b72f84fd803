/*
 * Shows a list of scene patterns as selectable rows, each with a floor/room label, name, icon and
 * check box. Tapping a row toggles its check box, writes the new state into the TbPattern, and
 * posts a message to the supplied Handler carrying that state and the pattern. The adapter shares
 * the caller's list, so checked flags set here are visible to whoever owns it.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.PatternIconUtil;

import java.util.List;

public class SelectLinkagePatternExecuteAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Handler mHandler;
    private List<TbPattern> mPatterns;

    /**
     * Message.what value the receiving Handler checks to recognise a row toggle.
     */
    public final static int MSG_LINKAGE_PATTERN_ITEM_CHECKED = 66;

    public SelectLinkagePatternExecuteAdapter(Context context, Handler handler, List<TbPattern> patterns) {
        this.mContext = context;
        this.mHandler = handler;
        this.mPatterns = patterns;
    }

    @Override
    public int getItemCount() {
        return mPatterns.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinkageViewHolder linkageViewHolder = (LinkageViewHolder) holder;
        final TbPattern tbPattern = mPatterns.get(position);
        linkageViewHolder.setValues(tbPattern);
        // Clears the listener left from this holder's previous row before setChecked, so restoring
        // state does not write into the wrong TbPattern.
        linkageViewHolder.rightCheck.setOnCheckedChangeListener(null);
        linkageViewHolder.rightCheck.setChecked(tbPattern.isChecked());
        linkageViewHolder.itemView.setOnClickListener(v -> {
            // performClick toggles the check box, and its listener below updates tbPattern, so the
            // state read next is already the new one.
            linkageViewHolder.rightCheck.performClick();
            Message message = mHandler.obtainMessage();
            message.what = MSG_LINKAGE_PATTERN_ITEM_CHECKED;
            // arg1 is 1 when the row is now checked and 0 when it is unchecked; for example,
            // tapping an unchecked row sends 1.
            message.arg1 = linkageViewHolder.rightCheck.isChecked() ? 1 : 0;
            message.obj = tbPattern;
            message.sendToTarget();
        });
        // Attached last so the setChecked above fires no listener.
        linkageViewHolder.rightCheck.setOnCheckedChangeListener((buttonView, isChecked) -> tbPattern.setChecked(isChecked));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_linkage_execute_pattern_layout, parent, false);
        return new LinkageViewHolder(rootView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class LinkageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pattern_floor_name)
        TextView patternFloorName;
        @BindView(R.id.pattern_name)
        TextView patternName;
        @BindView(R.id.right_check)
        CheckBox rightCheck;
        @BindView(R.id.iv_pattern_icon)
        ImageView ivPatternIcon;

        public LinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The box is not clickable, so touches on it fall through to the row's click listener
            // and every toggle goes through the message path.
            rightCheck.setClickable(false);
        }

        public void setValues(TbPattern tbPattern) {
            String floorRoomName = FloorRoomNameParse.parseSceneBelongType(mContext, tbPattern);
            patternFloorName.setText(floorRoomName);
            patternName.setText(tbPattern.getName());
            ivPatternIcon.setBackgroundResource(PatternIconUtil.getSceneIconGary(tbPattern.getType()));
        }
    }
}
