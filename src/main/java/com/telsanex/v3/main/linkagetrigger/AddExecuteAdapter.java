/*
 * Builds a three-group expandable checklist for choosing what a linkage should execute: group 0
 * holds fixed notification rows, group 1 the patterns loaded for the given category and owner, and
 * group 2 the devices held in mDevices. The constructor loads the patterns and sizes the pattern
 * check array to match them. getChildView binds each row and installs click listeners that flip
 * the matching check flag and call notifyDataSetChanged, so each checkmark is redrawn from stored
 * state rather than kept by the view. Callers read the selections back through the getters.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddExecuteAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private List<Pattern> mPatterns;
    private List<Device> mDevices;
    private Room mOverallRoom;
    /**
     * Check flags for the fixed rows of group 0; each starts false and changes only through its
     * row's click listener.
     */
    private boolean appChecked;
    private  boolean emailChecked;
    private boolean messageChecked;
    /**
     * One flag per entry of mPatterns, matched by index; its length is fixed at construction, so
     * it lines up with the list only while the list keeps that size.
     */
    private boolean[] patternChecked;
    private int mCategory;
    private String mBelongNo;

    public AddExecuteAdapter(Context context, int category,String belongNo) {
        mContext = context;
        mCategory=category;
        mBelongNo = belongNo;
        mInflater = LayoutInflater.from(context);
        mImageLoader = MyApplication.getImageLoader(context);
        mOverallRoom = new RoomAct(context).getOverallRoom();
        RoomAct rmAct = new RoomAct(context);
        // Created empty; the constructor adds no devices, and getDevices hands out this same list
        // object.
        mDevices =new ArrayList<>();
        // Category 0 queries patterns with category "1" under the overall room's number and
        // ignores belongNo; any other category is passed as its string form with belongNo, e.g.
        // category 3 queries ("3", belongNo).
        if(category==0){
           Room room= rmAct.getOverallRoomFromDB();
            mPatterns=new PatternAct(context).queryPatterns("1",room.getRoomNo());
        }else{
            mPatterns=new PatternAct(context).queryPatterns(String.valueOf(category),belongNo);
        }
        // Must follow the query so the array length equals the number of patterns returned.
        patternChecked = new boolean[mPatterns.size()];
    }

    @Override
    public int getGroupCount() {
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 has two fixed rows, group 1 one row per pattern, group 2 one row per device; any
        // other position has no children.
        if(groupPosition == 0) {
            return 2;
        }else if(groupPosition == 1) {
            return mPatterns.size();
        }else if(groupPosition==2){
            return mDevices.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are identified only by their position, with no model object
        // returned, which matches hasStableIds returning false.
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

    class ParentViewHolder {
        HelveticaTextView textView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder viewHolder;
        if (convertView == null) {
            // The icon views are hidden once at inflation; a recycled group row keeps that state,
            // so later binds only set the title.
            convertView = mInflater.inflate(R.layout.item_linkage_add_group, null);
            viewHolder = new ParentViewHolder();
            convertView.findViewById(R.id.img_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.icon_text).setVisibility(View.GONE);
            viewHolder.textView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ParentViewHolder) convertView.getTag();
        }

        if(groupPosition == 0) {
            viewHolder.textView.setText(R.string.system_messgae);
        }else if( groupPosition == 1) {
            viewHolder.textView.setText(R.string.all_patterns);
        }else if(groupPosition==2){
            viewHolder.textView.setText(R.string.all_devices);
        }


        return convertView;
    }

    class ChildViewHolder {
        CheckedTextView checkedTextView;
        HelveticaTextView nameTextView;
        HelveticaTextView roomTextView;
        ImageView imageView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_linkage_device, null);
            viewHolder = new ChildViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);
            ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A recycled row may still carry text and a visible room label from another child, so both
        // are cleared before binding.
        viewHolder.nameTextView.setText("");
        viewHolder.roomTextView.setVisibility(View.GONE);
        if(groupPosition == 0) {
            // The background is cast to GradientDrawable, so the icon view's background must be a
            // shape drawable; every row in group 0 uses colour index 0.
            final GradientDrawable bgShape = (GradientDrawable)viewHolder.imageView.getBackground();
            bgShape.setColor(ColorUtils.getColor(mContext, 0));
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if(childPosition == 0) {
                viewHolder.nameTextView.setText(R.string.linkage_app);
                // A CheckedTextView does not toggle itself on click, so the checkmark is set from
                // appChecked here and the listener flips the flag and redraws the list.
                viewHolder.checkedTextView.setChecked(appChecked);
                viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_yy);
                // The listener is replaced on every bind, so a recycled view never keeps the
                // handler from its previous row.
                viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appChecked = !appChecked;
                        notifyDataSetChanged();
                    }
                });
            }else if(childPosition == 1) {
                viewHolder.nameTextView.setText(R.string.linkage_email);
                viewHolder.checkedTextView.setChecked(emailChecked);
                viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_e_mail);
                viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emailChecked = !emailChecked;
                        notifyDataSetChanged();
                    }
                });
            }else if(childPosition == 2) {
                viewHolder.nameTextView.setText(R.string.linkage_message);
                viewHolder.checkedTextView.setChecked(messageChecked);
                viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_dx);
                viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageChecked = !messageChecked;
                        notifyDataSetChanged();
                    }
                });
            }
        }else if(groupPosition == 1) {
            final Pattern pattern = mPatterns.get(childPosition);
            viewHolder.nameTextView.setText(pattern.getName());

            final GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
            bgShape.setColor(Utils.getSceneColor(mContext, pattern.getIdentifyIcon()));
            int defaultImageRes = Utils.getSceneImage(pattern.getIdentifyIcon());
            // Options are rebuilt for each row so the placeholder and fallback image match this
            // pattern's icon.
            mOptions = Utils.getImageOptions(defaultImageRes, 10000);
            if(pattern.getIsCustomImage() != null && pattern.getIsCustomImage().equals("1") && !pattern.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(pattern.getImage()), viewHolder.imageView, mOptions);
            }else {
                mImageLoader.displayImage("drawable://" + defaultImageRes, viewHolder.imageView, mOptions);
            }

            viewHolder.checkedTextView.setChecked(patternChecked[childPosition]);
            viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // childPosition is captured as a final value, so the toggle hits the same
                    // index that was bound to this row.
                    patternChecked[childPosition] = !patternChecked[childPosition];
                    notifyDataSetChanged();
                }
            });
        }else if(groupPosition==2){
            final Device device = mDevices.get(childPosition);
            String deviceName=device.getName();
            String floor="";
            viewHolder.nameTextView.setText(Utils.getMultiplyText(mContext,deviceName, floor, R.color.dimgray, R.color.right_light_gray, 16, 13));
            // The room name is shown only for devices whose room differs from the overall room;
            // for the others the earlier reset keeps it hidden.
            if(!device.getRoomNo().equals(mOverallRoom.getRoomNo())){
                viewHolder.roomTextView.setText(device.getRoomName());
                viewHolder.roomTextView.setVisibility(View.VISIBLE);
            }

            final GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
            bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(device.getViewType());
            mOptions = Utils.getImageOptions(defaultImageRes, 10000);
            // The same choice as for patterns, except that the custom-image flag here is a
            // boolean.
            if(device.isCustomImage() && !device.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), viewHolder.imageView, mOptions);
            }  else {
                mImageLoader.displayImage("drawable://" + defaultImageRes, viewHolder.imageView, mOptions);
            }

            viewHolder.checkedTextView.setChecked(device.isChecked());
            viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Device selection is stored on the Device object itself, not in this adapter,
                    // so the list from getDevices also carries the selections.
                    device.setChecked(!device.isChecked());
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
    /**
     * Returns the live list, not a copy; changes made through it appear in group 2 after
     * notifyDataSetChanged.
     */
    public List<Device> getDevices(){
        return mDevices;
    }
    public boolean getAppChecked() {
        return appChecked;
    }

    public boolean getEmailChecked() {
        return emailChecked;
    }

    public boolean getMessageChecked() {
        return messageChecked;
    }

    /**
     * i indexes mPatterns; a value outside 0 to the array length minus one throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean getPatternChecked(int i) {
        return patternChecked[i];
    }

    public List<Pattern> getPatterns() {
        return mPatterns;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row is selectable, while toggling itself is done by the click listeners on the
        // checked text views.
        return true;
    }
}
