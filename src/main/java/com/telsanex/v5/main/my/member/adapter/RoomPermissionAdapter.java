/*
 * Drives a two-level ExpandableListView of floors and their rooms, with a checkbox on each line. A
 * floor is found in floorNames by position, and its rooms are found in floorAndRooms by that name,
 * so both must hold the same floors in the same order. A floor box shows checked when every room
 * on that floor is checked. Neither box changes TbRoom state here: each click is posted to the
 * Handler as a message. A change therefore shows only after the receiver updates the rooms and the
 * list is redrawn.
 */
package com.telsanex.v5.main.my.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RoomPermissionAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    /**
     * Maps each floor name to its rooms; a floor may map to null, which getChildrenCount reports
     * as zero children.
     */
    private LinkedHashMap<String,List<TbRoom>> floorAndRooms;
    private ArrayList<String> floorNames;

    private List<TbRoom> roomList;

    private static final int ROOM_PERMISSION_ITEM_PARENT_TYPE = 48;
    private static final int ROOM_PERMISSION_ITEM_CHILD_TYPE = 49;

    public RoomPermissionAdapter(Context context, Handler handler, LinkedHashMap<String,List<TbRoom>> floorAndRooms, ArrayList<String> floorNames) {
        this.context = context;
        this.handler = handler;
        this.floorAndRooms = floorAndRooms;
        this.floorNames = floorNames;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // Counts map entries, while group positions are resolved through floorNames, so both must
        // have the same size.
        return floorAndRooms.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(floorAndRooms.get(floorNames.get(groupPosition))==null){
            return 0;
        }
        return floorAndRooms.get(floorNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are identified only by their positions, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RoomPermissionParentHolder holder;
        // A recycled convertView reuses the holder stored in its tag; only a new view creates and
        // tags a holder.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_room_permission_parent,null);
            holder = new RoomPermissionParentHolder();
            holder.floorName=convertView.findViewById(R.id.tv_floor_name);
            holder.floorCheckBox=convertView.findViewById(R.id.cb_floor);
            convertView.setTag(holder);
        }else{
            holder = (RoomPermissionParentHolder)convertView.getTag();
        }
        final RoomPermissionParentHolder finalHolder = holder;
        // Tapping anywhere on the row clicks the checkbox, which toggles it and then runs the
        // checkbox listener below.
        convertView.setOnClickListener(v -> finalHolder.floorCheckBox.performClick());
        holder.floorCheckBox.setChecked(getAllRoomIsChecked(floorAndRooms.get(floorNames.get(groupPosition))));
        // Posts what 1 with the floor in arg1, -1 in arg2 to mean no room, and the new checked
        // state as a Boolean in obj.
        holder.floorCheckBox.setOnClickListener(v -> {
            sendMessage(1,groupPosition,-1,
                    finalHolder.floorCheckBox.isChecked());
        });

        holder.floorName.setText(floorNames.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RoomPermissionChildHolder holder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_room_permission_child,null);
            holder=new RoomPermissionChildHolder();
            holder.roomName=convertView.findViewById(R.id.tv_room_name);
            holder.checkBox=convertView.findViewById(R.id.cb_room);
            holder.dividerTop=convertView.findViewById(R.id.divider_top);
            holder.dividerBottom=convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(holder);
        }else{
            holder = (RoomPermissionChildHolder)convertView.getTag();
        }
        final RoomPermissionChildHolder finalHolder = holder;

        convertView.setOnClickListener(v -> finalHolder.checkBox.performClick());
        TbRoom room = floorAndRooms.get(floorNames.get(groupPosition)).get(childPosition);
        holder.checkBox.setChecked(room.isChecked());
        holder.checkBox.setOnClickListener(v -> {
            // Posts what 2 with the floor in arg1, the room index in arg2 and the new checked
            // state in obj.
            sendMessage(2,groupPosition,childPosition,
                    finalHolder.checkBox.isChecked());
        });
        // The top divider is hidden on a floor's first room. The bottom divider shows only under
        // the last room of the last floor: with floors of 3 and 2 rooms, only child 1 of group 1
        // gets it.
        if(childPosition==0){
            holder.dividerTop.setVisibility(View.GONE);
        }else{
            holder.dividerTop.setVisibility(View.VISIBLE);
        }

        if(childPosition == floorAndRooms.get(floorNames.get(groupPosition)).size()-1&&
                groupPosition==floorNames.size()-1){
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }else{
            holder.dividerBottom.setVisibility(View.GONE);
        }

        holder.roomName.setText(room.getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Takes a message from the Handler's pool, fills it and sends it to that Handler; checked is
     * boxed to a Boolean in obj.
     */
    private void sendMessage(int what,int arg1,int arg2,boolean checked){
        Message message=handler.obtainMessage();
        message.what=what;
        message.arg1=arg1;
        message.arg2=arg2;
        message.obj=checked;
        message.sendToTarget();
    }

    /**
     * Counts checked rooms and compares the count with the list size. One unchecked room gives
     * false, and an empty list gives true because 0 equals 0.
     */
    private boolean getAllRoomIsChecked(List<TbRoom> rooms){
        int allCheckedCount=0;
        for(int i=0;i<rooms.size();i++){
            TbRoom room = rooms.get(i);
            if(room.isChecked()){
                allCheckedCount+=1;
            }
        }
        if(allCheckedCount==rooms.size()){
            return true;
        }else {
            return false;
        }
    }

    public class RoomPermissionParentHolder{
        TextView floorName;
        CheckBox floorCheckBox;
    }

    public class RoomPermissionChildHolder{
        TextView roomName;
        FrameLayout dividerTop;
        FrameLayout dividerBottom;
        CheckBox checkBox;
    }

    /**
     * Replaces only the map; floorNames keeps the list given to the constructor, and no notify
     * method is called.
     */
    public void setDataList(LinkedHashMap<String,List<TbRoom>> floorAndRooms){
        this.floorAndRooms = floorAndRooms;
    }

}
