/*
 * Adapts CoorManagerActivity's coordinator data to an ExpandableListView: groups come from a list
 * of master coordinators, and each group's children come from a map keyed by that master's
 * getCoordSequence. getGroupView and getChildView inflate a row once, keep its views in a holder
 * stored as the tag, and fill in the name, ThinkID text, two Glide images, a restriction label, an
 * upgrade dot and a bottom divider. A tap on a group's arrow does not toggle the group here; it
 * posts MSG_LISTITEM_ITEM_ICON through the activity's Handler, which expands or collapses it.
 * updateData swaps the data references, and the caller then calls notifyDataSetChanged.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.v5.R;

import java.util.HashMap;
import java.util.List;

public class CoordinatorAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private LayoutInflater mInflaterChild;
    private Context mContext;
    /**
     * The activity's Handler; arrow taps become messages on it.
     */
    private Handler mHandler;
    /**
     * Stored by reference, so changes the activity makes to these collections appear on the next
     * redraw even without updateData.
     */
    private List<TbCoordinator> mMasterCoordinatorList;
    private HashMap<String, List<TbCoordinator>> mSlaveHM;

    public CoordinatorAdapter(Context context, Handler handler, List<TbCoordinator> masterCoordinatorList,
                              HashMap<String, List<TbCoordinator>> slaveHashMap) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflaterChild = LayoutInflater.from(context);
        mHandler = handler;
        mMasterCoordinatorList = masterCoordinatorList;
        mSlaveHM = slaveHashMap;
    }

    /**
     * obtainMessage takes a Message from the pool with mHandler as its target; sendToTarget queues
     * it, and it is handled later on that handler's thread.
     */
    private void sendMessage(int what, int arg1, int arg2) {
        Message msg = mHandler.obtainMessage();

        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        msg.sendToTarget();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the position itself rather than a coordinator; the activity reads coordinators
        // from its own collections.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            // The holder stored as the view's tag keeps the child views found here, so a recycled
            // row skips findViewById.
            view = mInflaterChild.inflate(R.layout.item_coordinator_child, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.divider = view.findViewById(R.id.divider_bottom);
            childViewHolder.restriction = view.findViewById(R.id.tv_restriction);
            childViewHolder.coorImage = view.findViewById(R.id.iv_coor_image);
            childViewHolder.redDot = view.findViewById(R.id.img_red_dot);
            childViewHolder.coorName = view.findViewById(R.id.tv_coor_name);
            childViewHolder.thinkId = view.findViewById(R.id.tv_think_id);
            childViewHolder.coorLogo = view.findViewById(R.id.iv_coor_logo);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        if (mSlaveHM != null) {
            // If the group index, the map key or the child index is out of range, the row is
            // returned without being filled.
            if (mMasterCoordinatorList != null && mMasterCoordinatorList.size() > groupPosition &&
                    mSlaveHM.containsKey(mMasterCoordinatorList.get(groupPosition).getCoordSequence())) {
                if (mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()) != null
                        && mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence())
                        .size() > childPosition) {
                    TbCoordinator tbCoordinator = mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()).get(childPosition);
                    String commandStr;

                    childViewHolder.coorName.setText(tbCoordinator.getName());

                    TextPaint tp = childViewHolder.coorName.getPaint();

                    // Non-slave coordinators are drawn in fake bold; TextPaint belongs to the
                    // reused view, so both branches set the flag.
                    if (!tbCoordinator.isSlave()) {
                        tp.setFakeBoldText(true);
                    } else {
                        tp.setFakeBoldText(false);
                    }

                    // The text is the localized thinkid label, a colon and the value, for example
                    // label:12345.
                    commandStr = mContext.getResources().getString(R.string.thinkid) + ":" +
                            tbCoordinator.getThinkID();

                    childViewHolder.thinkId.setText(commandStr);

                    // The product image shows img_controller_default while loading and when
                    // loading fails; the producer logo below has no such fallback.
                    Glide.with(mContext)
                            .load(tbCoordinator.getProductLogoUrl())
                            .centerCrop()
                            .placeholder(R.mipmap.img_controller_default)
                            .error(R.mipmap.img_controller_default)
                            .into(childViewHolder.coorImage);

                    Glide.with(mContext)
                            .load(tbCoordinator.getProducerLogoUrl())
                            .into(childViewHolder.coorLogo);

                    // The restriction label shows only for the string "1"; null or any other value
                    // hides it.
                    if (tbCoordinator.getIsRestriction() != null && tbCoordinator.getIsRestriction().equals("1")) {
                        childViewHolder.restriction.setVisibility(View.VISIBLE);
                    } else {
                        childViewHolder.restriction.setVisibility(View.GONE);
                    }

                    // Only a group's last child shows the bottom divider. Example: with 3 slaves,
                    // childPosition 2 equals 3 - 1 and shows it, while positions 0 and 1 hide it.
                    if (childPosition == (mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()).size() - 1)) {
                        childViewHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        childViewHolder.divider.setVisibility(View.GONE);
                    }
                    // The upgrade dot shows only when getHasUpgrade() is "1".
                    if (tbCoordinator.getHasUpgrade().equals("1")) {
                        childViewHolder.redDot.setVisibility(View.VISIBLE);
                    } else {
                        childViewHolder.redDot.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the size of the slave list stored under the group's getCoordSequence, and 0 for
        // an out-of-range or null group or a key with no list.
        if (mMasterCoordinatorList != null && mMasterCoordinatorList.size() > groupPosition &&
                mMasterCoordinatorList.get(groupPosition) != null) {
            if (mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()) == null) {
                return 0;
            } else {
                return mSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()).size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // One group per master coordinator.
        return mMasterCoordinatorList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift when the list changes; hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int position, final boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_coordinator_head, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.divider = view.findViewById(R.id.divider_bottom);
            parentViewHolder.restriction = view.findViewById(R.id.tv_restriction);
            parentViewHolder.expandLayout = view.findViewById(R.id.rl_expand);
            parentViewHolder.expandImage = view.findViewById(R.id.expand_img);
            parentViewHolder.coorImage = view.findViewById(R.id.iv_coor_image);
            parentViewHolder.redDot = view.findViewById(R.id.img_red_dot);
            parentViewHolder.coorName = view.findViewById(R.id.tv_coor_name);
            parentViewHolder.thinkId = view.findViewById(R.id.tv_think_id);
            parentViewHolder.coorLogo = view.findViewById(R.id.iv_coor_logo);
            view.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) view.getTag();
        }

        // Only emptiness is checked here, so position must be a valid index; ExpandableListView
        // requests only positions below getGroupCount.
        if (mMasterCoordinatorList != null && mMasterCoordinatorList.size() > 0) {
            TbCoordinator tbCoordinator = mMasterCoordinatorList.get(position);

            String commandStr = tbCoordinator.getName();

            parentViewHolder.coorName.setText(commandStr);

            TextPaint tp = parentViewHolder.coorName.getPaint();

            if (!tbCoordinator.isSlave()) {
                tp.setFakeBoldText(true);
            } else {
                tp.setFakeBoldText(false);
            }

            commandStr = mContext.getResources().getString(R.string.thinkid) + ":" + tbCoordinator.getThinkID();

            parentViewHolder.thinkId.setText(commandStr);

            Glide.with(mContext)
                    .load(tbCoordinator.getProductLogoUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.img_controller_default)
                    .error(R.mipmap.img_controller_default)
                    .into(parentViewHolder.coorImage);

            Glide.with(mContext)
                    .load(tbCoordinator.getProducerLogoUrl())
                    .into(parentViewHolder.coorLogo);

            if (tbCoordinator.getIsRestriction() != null && tbCoordinator.getIsRestriction().equals("1")) {
                parentViewHolder.restriction.setVisibility(View.VISIBLE);
            } else {
                parentViewHolder.restriction.setVisibility(View.GONE);
            }

            if (tbCoordinator.getHasUpgrade().equals("1")) {
                parentViewHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                parentViewHolder.redDot.setVisibility(View.GONE);
            }


            // The arrow area is INVISIBLE rather than GONE when there are no children, so it keeps
            // its space in the layout; the arrow is turned 180 degrees while the group is
            // expanded.
            if (getChildrenCount(position) > 0) {
                parentViewHolder.expandLayout.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    parentViewHolder.expandImage.setRotation(180f);
                } else {
                    parentViewHolder.expandImage.setRotation(0f);
                }
            } else {
                parentViewHolder.expandLayout.setVisibility(View.INVISIBLE);
            }

            List<TbCoordinator> list = mSlaveHM.get(mMasterCoordinatorList.get(position).getCoordSequence());
            if (list != null && list.size() > 0) {
                // With children, the group's divider is hidden while it is expanded, and the last
                // child's divider closes the block; a group without children always shows its own.
                parentViewHolder.divider.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            } else {
                parentViewHolder.divider.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind and captures that bind's position and isExpanded;
            // arg2 is 0 to collapse an expanded group and 1 to expand a collapsed one. Example:
            // group 2 drawn expanded sends what=2, arg1=2, arg2=0, and the activity collapses
            // group 2.
            parentViewHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(CoorManagerActivity.MSG_LISTITEM_ITEM_ICON, position, isExpanded ? 0 : 1);
                }
            });
        }
        return view;
    }

    /**
     * 刷新数据
     */
    public void updateData(List<TbCoordinator> masterCoordinatorList, HashMap<String, List<TbCoordinator>> slaveHashMap) {
        // Only the references change; nothing is redrawn until notifyDataSetChanged is called.
        mMasterCoordinatorList = masterCoordinatorList;
        mSlaveHM = slaveHashMap;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps child rows enabled, so the activity's OnChildClickListener receives
        // their taps.
        return true;
    }

    /**
     * Views of one group row, found once when the row is inflated and reused when the row is
     * recycled.
     */
    class ParentViewHolder {
        FrameLayout divider;
        TextView restriction;
        RelativeLayout expandLayout;
        ImageView expandImage;
        ImageView coorImage;
        ImageView redDot;
        TextView coorName;
        TextView thinkId;
        ImageView coorLogo;
    }

    /**
     * Same as ParentViewHolder without the expand area, for child rows.
     */
    class ChildViewHolder {
        FrameLayout divider;
        TextView restriction;
        ImageView coorImage;
        ImageView redDot;
        TextView coorName;
        TextView thinkId;
        ImageView coorLogo;
    }
}
