/*
 * Shows a linkage trigger's conditions and executes as one list with sticky headers. Positions
 * below mConditions.size() are conditions, and the rest are executes offset by that size. getView
 * binds each swipeable row: a left drag reveals the relation toggle on condition rows, and a right
 * drag reveals delete. When a section holds no real entry, getView shows an add placeholder
 * instead. Tapping a row opens a NumberPicker dialog that edits the tapped model object in place
 * and refreshes, or starts an activity for result through the hosting LinkageEditActivity. The
 * openSwipeLayout field, shared by rows, headers and listeners, tracks the one row swiped open so
 * others close first.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows and headers share one position space. getHeaderId splits it at mConditions.size(), and
 * getView and MyClickListener use the same split, so any change to the condition list shifts every
 * execute position.
 */
public class LinkageEditAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnTouchListener {
    private static final String TAG = "LinkageEditAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Used as the request code when AddConditionActivity is started from the condition header or
     * its placeholder row, so the host activity can tell which screen returned a result.
     */
    public static final int RESULT_ADD_CONDITION_SUCCESS = 100;
    /**
     * Request code for AddExecuteActivity, started the same way from the execute header or its
     * placeholder row.
     */
    public static final int RESULT_ADD_EXECUTE_SUCCESS = 200;

    /**
     * Request code for EditMessageActivity, started when a message execute row is tapped.
     */
    public static final int RESULT_EDIT_MESSAGE_SUCCESS = 300;

    /**
     * Sent by the neutral button of the time condition dialog in showNumberPicker, together with
     * the condition and its index in mConditions.
     */
    public static final int EDIT_TIME_REQUEST_CODE = 400; //编辑时间Request Code

    /**
     * Sent by the neutral button of the resource condition dialog. For view type 9027 or resource
     * type code 10003 that button has no listener, so this code is not used for them.
     */
    public static final int ADJUST_PARAMETER_REQUEST_CODE = 500; //参数配置Request Code


    /**
     * Rows 0 to mConditions.size() - 1 are conditions. The list is read from the trigger in the
     * constructor and read again from the trigger after a condition is deleted.
     */
    private List<LinkageCondition> mConditions;
    /**
     * Executes fill the rows after the conditions, at index position - mConditions.size(). The
     * list is sorted once in the constructor.
     */
    private List<LinkageExecute> mExecutes;

    /**
     * Header ids returned by getHeaderId; the sticky header list groups consecutive rows with
     * equal ids under one header.
     */
    private static final int CONDITION_HEADER_ID = 10000; //条件列表的ID
    private static final int EXECUTE_HEADER_ID = 20000; //执行列表的ID

    /**
     * Maps each bound condition position to a new two-element int array. getView replaces the
     * entry on every bind, and no code here writes into the arrays.
     */
    private Map<Integer, int[]> mOrLocations;

    /**
     * Labels of the first picker in whichever dialog was opened last. Each show method rebuilds
     * it, and that dialog's OK button reads it back by the picker's index.
     */
    private List<String> mTimingModelOptions;

    /**
     * Labels of the last picker in the most recently opened dialog: delay labels for executes and
     * condition labels for resource conditions.
     */
    private String[] mTimingModelValues;

    /**
     * Set by getView to the condition of the row being bound and read later in the same call for
     * the relation label. Outside getView it holds the last bound condition.
     */
    private LinkageCondition condition; //选中的条件

    /**
     * Set by getView to the execute of the row being bound; the icon block for message rows reads
     * it later in the same call.
     */
    private LinkageExecute execute; //选中的应用

    /**
     * The row currently swiped open, or null. onOpen sets it, and taps clear it when they close
     * the row, so only one row stays open at a time.
     */
    public SwipeLayout openSwipeLayout;

    /**
     * Passed unchanged as the category and belong_no extras to AddConditionActivity and
     * AddExecuteActivity.
     */
    private int mCategory;
    private String mBelongNo;

    /**
     * Child options of the action selected in the triple picker. They are reloaded when the first
     * picker changes and read by that dialog's OK button.
     */
    private List<String> mOperateOptions;

    private LinkageTrigger mLinkageTrigger;

    private ImageLoader mImageLoader;
    /**
     * getView replaces these options for each device or scene row with options built around that
     * row's default image.
     */
    private DisplayImageOptions mOptions;

    public LinkageEditAdapter(Context context, LinkageTrigger linkageTrigger, int category, String belongNo) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLinkageTrigger = linkageTrigger;
        this.mOrLocations = new HashMap<Integer, int[]>();
        mCategory = category;
        this.mBelongNo = belongNo;

        mExecutes = linkageTrigger.getLinkageExecutes();
        // Collections.sort orders the executes by LinkageExecute's own compareTo, in place, before
        // any row is bound.
        Collections.sort(mExecutes);
        mConditions = linkageTrigger.getLinkageConditions();
        // An empty condition list gets one blank entry, as after deleting the last condition, so
        // the placeholder row keeps the position offset used throughout.
        if (mConditions != null && mConditions.size() == 0) {
            mConditions.add(new LinkageCondition());
        }

        mImageLoader = MyApplication.getImageLoader(context);
        mOptions = Utils.getImageOptions(0);
    }

    /**
     * 更新列表
     */
    public void updateListView() {
        // Only calls notifyDataSetChanged, which rebinds every visible row and header.
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so entries added by later getView calls show up through the caller's
     * reference.
     */
    public Map<Integer, int[]> getOrLocations() {
        return mOrLocations;
    }

    /**
     * 判断条件是否为空
     */
    public boolean isConditionEmpty() {
        // True for zero conditions, or for a single condition whose condition type is null or
        // empty; that is the blank entry the constructor or a delete adds. Example: one condition
        // with type "" gives true, and one with type "T" gives false.
        return (mConditions.size() == 0 || (mConditions.size() == 1 &&
                (mConditions.get(0).getConditionType() == null || mConditions.get(0).getConditionType().isEmpty())));
    }

    /**
     * 判断运行是否为空
     */
    public boolean isExecuteEmpty() {
        // Same test for executes: zero entries, or one entry whose type is null or empty, such as
        // the blank LinkageExecute added after deleting the last execute.
        return (mExecutes.size() == 0 || (mExecutes.size() == 1 &&
                (mExecutes.get(0).getType() == null || mExecutes.get(0).getType().isEmpty())));
    }

    /**
     * 是否有消息内容为空要编辑
     */
    public boolean hasEmptyMessages() {
        // Returns true at the first execute of type "M" whose message is null or only whitespace;
        // a message of "  " counts as empty after trim. Executes of other types are skipped, and
        // an empty list gives false.
        if (mExecutes.size() > 0) {
            for (LinkageExecute linkageExecute : mExecutes) {
                if (linkageExecute.getType() != null && linkageExecute.getType().equals("M")) {
                    if (linkageExecute.getMessage() == null || linkageExecute.getMessage().trim().isEmpty()) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType reports 0 for every position. The list
        // may therefore hand back a placeholder view or a row view as convertView, and getView
        // tells them apart by whether the holder's itemLayout is set.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions (see getItemId), so an id names a slot in the list rather than a
        // particular condition or execute.
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Each section adds its size, or 1 when its list is null or empty, so the add placeholder
        // row still gets a position. Example: 2 conditions and an empty execute list give 2 + 1 =
        // 3 rows.
        int count = 0;
        if (mConditions != null && mConditions.size() > 0) {
            count += mConditions.size();
        } else {
            count += 1;
        }
        if (mExecutes != null && mExecutes.size() > 0) {
            count += mExecutes.size();
        } else {
            count += 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; rows are bound from the two lists, not from this value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        // Header views are recycled between the two sections, so the click listeners, warning and
        // add icon visibility are all set again below on every call.
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_linkage_edit_header, null);
            headerViewHolder.titleTextView = (HelveticaTextView) convertView.findViewById(R.id.header_text);
            headerViewHolder.addImageView = (ImageView) convertView.findViewById(R.id.imageView2);
            headerViewHolder.warningTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_waring);
            // The tinted add drawable is set up only when the header is inflated; recycled headers
            // keep it.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.button_add3);
            ColorUtils.makeImageColor(mContext, drawable);
            headerViewHolder.addImageView.setBackgroundDrawable(drawable);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // getHeaderId(position) picks the section, so the header follows the same split at
        // mConditions.size() as the rows.
        if (getHeaderId(position) == CONDITION_HEADER_ID) {
            headerViewHolder.warningTextView.setVisibility(View.GONE);
            headerViewHolder.titleTextView.setText(R.string.text_if);
            headerViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     // A row left open is closed and forgotten before
                                                                     // leaving for the add screen.
                                                                     if (openSwipeLayout != null) {
                                                                         if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                                                             closeSwipeLayout(openSwipeLayout);
                                                                             openSwipeLayout = null;
                                                                         }
                                                                     }
                                                                     intent2AddConditionActivity();
                                                                 }
                                                             }

            );
            headerViewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      if (openSwipeLayout != null) {
                                                                          if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                                                              closeSwipeLayout(openSwipeLayout);
                                                                              openSwipeLayout = null;
                                                                          }
                                                                      }
                                                                      intent2AddConditionActivity();
                                                                  }
                                                              }

            );
            // While the condition list holds only a blank entry, the add icon is hidden because
            // the placeholder row below offers the same action. INVISIBLE keeps the icon's space
            // in the header.
            if (isConditionEmpty()) {
                convertView.findViewById(R.id.imageView2).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
            }

        } else if (getHeaderId(position) == EXECUTE_HEADER_ID) {
            // getErrorCode scans the condition list. It returns -1 when exactly one condition has
            // relation type "0" and -2 when none counts as starting; any other result hides the
            // warning. It is called again for the second test, so the list is scanned twice.
            if (getErrorCode() == -1) {
                headerViewHolder.warningTextView.setVisibility(View.VISIBLE);
                headerViewHolder.warningTextView.setText(R.string.linkage_warning_1);
            } else if (getErrorCode() == -2) {
                headerViewHolder.warningTextView.setVisibility(View.VISIBLE);
                headerViewHolder.warningTextView.setText(R.string.linkage_warning_2);
            } else {
                headerViewHolder.warningTextView.setVisibility(View.GONE);
            }
            headerViewHolder.titleTextView.setText(R.string.text_then);
            headerViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View view) {
                                                                     if (openSwipeLayout != null) {
                                                                         if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                                                             closeSwipeLayout(openSwipeLayout);
                                                                             openSwipeLayout = null;
                                                                         }
                                                                     }
                                                                     intent2AddExecuteActivity();
                                                                 }
                                                             }

            );
            headerViewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      if (openSwipeLayout != null) {
                                                                          if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                                                              closeSwipeLayout(openSwipeLayout);
                                                                              openSwipeLayout = null;
                                                                          }
                                                                      }
                                                                      intent2AddExecuteActivity();
                                                                  }
                                                              }

            );
            if (isExecuteEmpty()) {
                convertView.findViewById(R.id.imageView2).setVisibility(View.INVISIBLE);
            } else {
                convertView.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
            }

        }


        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Example: with 2 conditions, positions 0 and 1 get CONDITION_HEADER_ID and positions 2
        // onward get EXECUTE_HEADER_ID. mConditions must be non-null here.
        return position < mConditions.size() ? CONDITION_HEADER_ID : EXECUTE_HEADER_ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its holder has itemLayout. Placeholder views lack
        // it, because their holder sets nameTextView alone.
        if (convertView == null || ((ViewHolder) convertView.getTag()).itemLayout == null) {
            convertView = mInflater.inflate(R.layout.item_linkage_edit_container, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.topImageView = (ImageView) convertView.findViewById(R.id.top_image);
            viewHolder.bottomImageView = (ImageView) convertView.findViewById(R.id.bottom_image);

            viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.roomNameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room_name);
            viewHolder.roomNameTextView.setVisibility(View.GONE);
            viewHolder.actionTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_action);
            viewHolder.actionTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            viewHolder.statusTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
            viewHolder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            viewHolder.logicTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_logic);
            viewHolder.deleteTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.deleteTextView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            viewHolder.logicTextView.setBackgroundColor(mContext.getResources().getColor(R.color.holo_orange_dark));
            ColorUtils.setDrawableColor(mContext, viewHolder.logicTextView.getBackground(), true);
            viewHolder.nameTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Recycled rows keep the text, room label, tag and connector images of the row they showed
        // before, so these are cleared before binding.
        viewHolder.roomNameTextView.setVisibility(View.GONE);
        viewHolder.itemLayout.setTag(null);
        viewHolder.bottomImageView.setVisibility(View.GONE);
        viewHolder.topImageView.setVisibility(View.GONE);
        viewHolder.actionTextView.setText("");
        viewHolder.statusTextView.setText("");
        viewHolder.nameTextView.setText("");

        // These four are filled by the branch that binds the row and read by the icon block
        // further down. type stays empty for any other kind of entry, which leaves the icon
        // untouched.
        String viewType = "";
        String image = "";
        String isCustomImage = "";
        String type =  "";
        if (position < mConditions.size()) { //上半区域为条件
            // A fresh placeholder view is inflated here even when convertView was already one. Its
            // holder carries only nameTextView, so the icon and swipe code below must not run for
            // it.
            if (isConditionEmpty()) {
                convertView = mInflater.inflate(R.layout.item_no_linkage, null);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.button_add3);
                ColorUtils.makeImageColor(mContext, drawable);
                convertView.findViewById(R.id.imageView2).setBackgroundDrawable(drawable);
                viewHolder = new ViewHolder();
                viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.header_text);
                convertView.setTag(viewHolder);
                viewHolder.nameTextView.setText(mContext.getString(R.string.add_linkage_condition));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openSwipeLayout != null) {
                            if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                closeSwipeLayout(openSwipeLayout);
                                openSwipeLayout = null;
                            }
                        }
                        intent2AddConditionActivity();
                    }
                });
                viewHolder.nameTextView.setTextColor(ColorUtils.getColor(mContext, 0));

            } else {
                // The field is set rather than a local, because the relation label code further
                // down reads it in the same call.
                condition = mConditions.get(position);
                // Connector images link conditions with relation type "0". Example: with three
                // such conditions, getGroupType gives 0, 1 and 2, so the first shows only the
                // bottom image, the middle both and the last only the top. A lone "0" condition
                // (-1) and any "1" condition show neither.
                if (condition.getRelationType().equals("1") || getGroupType(condition) < 0) {
                    viewHolder.bottomImageView.setVisibility(View.GONE);
                    viewHolder.topImageView.setVisibility(View.GONE);
                } else {
                    if (getGroupType(condition) == 0) {

                        viewHolder.bottomImageView.setVisibility(View.VISIBLE);
                        viewHolder.topImageView.setVisibility(View.GONE);
                    } else if (getGroupType(condition) == 2) {
                        viewHolder.topImageView.setVisibility(View.VISIBLE);
                        viewHolder.bottomImageView.setVisibility(View.GONE);
                    } else {
                        viewHolder.topImageView.setVisibility(View.VISIBLE);
                        viewHolder.bottomImageView.setVisibility(View.VISIBLE);
                    }
                }
                // The condition is stored as the tag of the logic button and the row body so the
                // click handling can read it back on tap.
                viewHolder.logicTextView.setTag(condition);
                viewHolder.itemLayout.setTag(condition);
                if (condition.getConditionType().equals("R")) { //RESOURCE
                    // Device details come from the local database by device number. When no device
                    // is found, the name stays blank and the room label stays hidden from the
                    // reset above.
                    Device device = new DeviceAct(mContext).getDeviceFromDB(condition.getDeviceNo());
                    if (device != null) {
                        viewHolder.roomNameTextView.setVisibility(View.VISIBLE);
                        viewHolder.nameTextView.setText(device.getName());
                        viewHolder.roomNameTextView.setText(device.getRoomName());
                    } else {


                        viewHolder.nameTextView.setText("");
                    }
                    viewType = condition.getViewType();
                    image = condition.getImage();
                    isCustomImage = condition.getIsCustomImage();
                    // For view type 9027 or resource type code 10003, the action always reads as
                    // entry 0 of the startup array. For other types, isStartup must parse as an
                    // integer or Integer.valueOf throws; 1 maps to entry 0 and any other number to
                    // entry 1.
                    String[] startUpArr = mContext.getResources().getStringArray(R.array.startup);
                    if (condition.getViewType().equals("9027")
                            || Utils.getResourceTypeCode(condition.getViewType()).equals("10003")) {
                        viewHolder.actionTextView.setText(startUpArr[0]);
                    } else {

                        viewHolder.actionTextView.setText(startUpArr[Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1]);
                    }
                    // A resource id of 0 means no label exists for this view type and condition
                    // key, so the status is left empty and the view type is logged.
                    int resId = Utils.getLinkageStringRes(condition.getViewType(), condition.getConditionKey());
                    if(resId != 0){
                        viewHolder.statusTextView.setText(resId);
                    }else {
                        Log.e("getLinkageString", condition.getViewType());
                    }

                    type = "R";

                } else if (condition.getConditionType().equals("T")) {
                    // Time conditions show start and end time on two lines, and their action uses
                    // the same startup mapping as resource conditions.
                    viewHolder.nameTextView.setText(R.string.time);

                    String[] startUpArr = mContext.getResources().getStringArray(R.array.startup);
                    viewHolder.actionTextView.setText(startUpArr[Integer.valueOf(condition.getIsStartup()) == 1 ? 0 : 1]);
                    viewHolder.statusTextView.setText(condition.getStartTime() + "\n" + condition.getEndTime());

                    type = "T";
                }
                // The row layout's root must be a SwipeLayout or this cast fails. Placeholder
                // views never reach this line because the branch above handles them.
                SwipeLayout swipeLayout = (SwipeLayout) convertView;
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

                if (position < mConditions.size()) {
                    // Only condition rows get the left drag, which reveals the relation toggle;
                    // execute rows get just the right drag for delete.
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.left_hidden_wrapper));
                    viewHolder.logicTextView.setTag(condition);
                    int[] location = new int[2];
                    // A new array replaces any earlier entry for this position each time the row
                    // is bound.
                    mOrLocations.put(position, location);
                    // Relation type "1" is labeled or; any other value is labeled and.
                    if (condition.getRelationType().equals("1")) {
                        viewHolder.logicTextView.setText(R.string.or);
                    } else {
                        viewHolder.logicTextView.setText(R.string.and);
                    }
                }

                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.right_hidden_wrapper));
                swipeLayout.addSwipeListener(swipeListener);

                // The row id must equal the position before the MyClickListener objects below are
                // made. Each one copies the id in its constructor, and onClick reads it to find
                // the model.
                swipeLayout.setId(position);

                viewHolder.itemLayout.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));
                viewHolder.logicTextView.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));
                viewHolder.deleteTextView.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));


                // onTouch returns false, so these touches still reach the click listeners.
                viewHolder.logicTextView.setOnTouchListener(this);
                viewHolder.deleteTextView.setOnTouchListener(this);

            }
        } else {  //下半区域为执行
            if (isExecuteEmpty()) {
                convertView = mInflater.inflate(R.layout.item_no_linkage, null);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.button_add3);
                ColorUtils.makeImageColor(mContext, drawable);
                convertView.findViewById(R.id.imageView2).setBackgroundDrawable(drawable);
                viewHolder = new ViewHolder();
                viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.header_text);
                convertView.setTag(viewHolder);
                viewHolder.nameTextView.setText(mContext.getString(R.string.add_linkage_execute));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openSwipeLayout != null) {
                            if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                                closeSwipeLayout(openSwipeLayout);
                                openSwipeLayout = null;
                            }
                        }
                        intent2AddExecuteActivity();
                    }
                });
                viewHolder.nameTextView.setTextColor(ColorUtils.getColor(mContext, 0));

            } else {
                // Executes follow the conditions. Example: with 2 conditions, position 3 binds
                // mExecutes.get(1).
                execute = mExecutes.get(position - mConditions.size());
                if (execute.getType().equals("R") || execute.getType().equals("F")) {
                    viewHolder.nameTextView.setText(execute.getName());
                    viewType = execute.getViewType();
                    image = execute.getImage();
                    isCustomImage = execute.getIsCustomImage();
                    // An empty action name shows 0%. Otherwise spaces become line breaks, putting
                    // each word on its own line.
                    if (execute.getActName().equals("")) {
                        viewHolder.statusTextView.setText("0%");
                    } else {
                        viewHolder.statusTextView.setText(execute.getActName().replace(" ", "\n"));
                    }

                    // The delay is a count of seconds kept as a string and must parse as an
                    // integer. Under 180 it shows seconds, under 3600 whole minutes, and otherwise
                    // whole hours, using integer division. Example: 90 shows 90 seconds, 180 shows
                    // 3 minutes, 3599 shows 59 minutes and 7200 shows 2 hours.
                    int delay = Integer.valueOf(execute.getDelay());
                    if (delay == 0) {
                        viewHolder.actionTextView.setText(mContext.getString(R.string.immediately));
                    } else {
                        if (delay < 180) {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_seconds), String.valueOf(delay)));
                        } else if (delay < 3600) {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_minutes), String.valueOf(delay / 60)));
                        } else {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_hours), String.valueOf(delay / 3600)));
                        }
                    }

                    type = "R";
                } else if (execute.getType().equals("M")) {

                    // The value picks the label for message kinds 1, 2 and 4; any other value
                    // leaves the name blank from the reset.
                    if (execute.getValue().equals("1")) {
                        viewHolder.nameTextView.setText(R.string.linkage_app);
                    } else if (execute.getValue().equals("2")) {
                        viewHolder.nameTextView.setText(R.string.linkage_email);
                    } else if (execute.getValue().equals("4")) {
                        viewHolder.nameTextView.setText(R.string.linkage_message);
                    }

                    viewHolder.statusTextView.setText("");
                    viewHolder.actionTextView.setText(execute.getMessage());

                    type = "M";
                } else if (execute.getType().equals("P")) {
                    viewHolder.nameTextView.setText(execute.getName());
                    viewType = execute.getViewType();
                    image = execute.getImage();
                    isCustomImage = execute.getIsCustomImage();
                    viewHolder.statusTextView.setText(execute.getActName());

                    // Scene executes format their delay with the same seconds, minutes and hours
                    // steps as device executes.
                    int delay = Integer.valueOf(execute.getDelay());
                    if (delay == 0) {
                        viewHolder.actionTextView.setText(mContext.getString(R.string.immediately));
                    } else {
                        if (delay < 180) {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_seconds), String.valueOf(delay)));
                        } else if (delay < 3600) {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_minutes), String.valueOf(delay / 60)));
                        } else {
                            viewHolder.actionTextView.setText(String.format(mContext.getString(R.string.delay_hours), String.valueOf(delay / 3600)));
                        }
                    }

                    type = "P";
                }

            }
        }

        // Icon and swipe setup run only for real rows. Placeholder views have no imageView,
        // itemLayout or swipe root, so each section's empty test keeps them out.
        if ((position < mConditions.size() && !isConditionEmpty()) || (position >= mConditions.size() && !isExecuteEmpty())) {
            if(type.equals("R")){
                // The icon's background must be a GradientDrawable. Its fill is set to the color
                // for the device class of this view type.
                GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
                bgShape.setColor((Utils.getDeviceColor(mContext, Utils.getClass(viewType))));
                int defaultRes = Utils.getDeviceImage(viewType);
                // Options are rebuilt around this row's default image, which the image loader also
                // shows as the fallback.
                mOptions = Utils.getImageOptions(defaultRes, 10000);
                if(isCustomImage.equals("1") && !image.isEmpty()){
                    mImageLoader.displayImage(ImageUtils.getImageUrl(image), viewHolder.imageView, mOptions);
                }else {
                    mImageLoader.displayImage("drawable://" + defaultRes,viewHolder.imageView, mOptions);
                }
            }else if(type.equals("T")){
                GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
                // Time rows use the color Utils returns for code "05" and a fixed time icon,
                // without going through the image loader.
                bgShape.setColor((Utils.getDeviceColor(mContext, "05")));
                viewHolder.imageView.setImageResource(R.drawable.icon_ld_time);

            }else if(type.equals("M")){ //MESSAGE，当前只有三种短信 电邮 远程设备提醒
                // Reads the execute field set earlier in this call. Values other than 1, 2 and 4
                // set no image, so a recycled view keeps its previous one.
                GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
                bgShape.setColor(ColorUtils.getColor(mContext, 0));
                if(execute.getValue().equals("1")){
                    viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_yy);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else if(execute.getValue().equals("2")){
                    viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_e_mail);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else if(execute.getValue().equals("4")){
                    viewHolder.imageView.setImageResource(R.drawable.icon_ldsz_dx);
                    viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

            }else if(type.equals("P")){
                GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
                // Scene rows take their color and default image from the execute's identify icon.
                // The custom image flag is null-checked here before use.
                bgShape.setColor((Utils.getSceneColor(mContext, execute.getIdentifyIcon())));
                int defaultRes = Utils.getSceneImage(execute.getIdentifyIcon());
                mOptions = Utils.getImageOptions(defaultRes, 10000);
                if(execute.getIsCustomImage() != null && execute.getIsCustomImage().equals("1")
                        && !execute.getImage().isEmpty()){
                    mImageLoader.displayImage( ImageUtils.getImageUrl(execute.getImage()),viewHolder.imageView, mOptions);
                }else {
                    mImageLoader.displayImage("drawable://" + defaultRes,viewHolder.imageView, mOptions);
                }
            }


            // This block runs for every real row, condition or execute. For condition rows it
            // repeats, with the same settings, the swipe and listener setup done in the branch
            // above.
            SwipeLayout swipeLayout = (SwipeLayout) convertView;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            if (position < mConditions.size()) {
                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.left_hidden_wrapper));
                viewHolder.logicTextView.setTag(condition);
                if (condition.getRelationType().equals("1")) {
                    viewHolder.logicTextView.setText(R.string.or);
                } else {
                    viewHolder.logicTextView.setText(R.string.and);
                }
            }

            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.right_hidden_wrapper));
            swipeLayout.addSwipeListener(swipeListener);

            swipeLayout.setId(position);

            viewHolder.itemLayout.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));
            viewHolder.logicTextView.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));
            viewHolder.deleteTextView.setOnClickListener(new MyClickListener(swipeLayout, mLinkageTrigger));


            viewHolder.logicTextView.setOnTouchListener(this);
            viewHolder.deleteTextView.setOnTouchListener(this);

            // Every bind of a real row closes the row that was swiped open, so a call to
            // notifyDataSetChanged also closes it.
            if (openSwipeLayout != null) {
                if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                    closeSwipeLayout(openSwipeLayout);
                    openSwipeLayout = null;
                }
            }

        }


        return convertView;
    }

    /**
     * Collects the conditions with relation type "0" in list order. It returns -1 when there is
     * just one, 0 for the first, 2 for the last and 1 for any between; indexOf matches with
     * equals. Example: conditions [A "0", B "1", C "0"] give A 0 and C 2.
     */
    public int getGroupType(LinkageCondition linkageCondition) {
        ArrayList<LinkageCondition> coordinators = new ArrayList<LinkageCondition>();
        for (LinkageCondition c : mConditions) {
            if (c.getRelationType().equals("0")) {
                coordinators.add(c);
            }
        }
        if (coordinators.size() == 1) {
            return -1;
        } else {
            if (coordinators.indexOf(linkageCondition) == 0) {
                return 0;
            } else if (coordinators.indexOf(linkageCondition) == coordinators.size() - 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Counts conditions with relation type "0", and conditions that count as starting: isStartup
     * "1", or view type 9027, or resource type code 10003. Exactly one "0" condition gives -1, and
     * this is checked first. Otherwise no starting condition gives -2, and anything else gives 1.
     * Example: two "1" conditions with isStartup "0" give -2.
     */
    public int getErrorCode() {
        int countOr = 0;
        int countBecome = 0;
        if (mConditions != null) {
            for (LinkageCondition c : mConditions) {
                if (c.getRelationType().equals("0")) {
                    countOr += 1;
                }
                if (c.getIsStartup() != null && c.getIsStartup().equals("1")
                        ) {
                    countBecome += 1;
                } else if (c.getViewType() != null
                        && (c.getViewType().equals("9027")
                        || Utils.getResourceTypeCode(c.getViewType()).equals("10003"))) {
                    countBecome += 1;
                }
            }
        }
        if (countOr == 1) {
            return -1;
        } else if (countBecome == 0) {
            return -2;
        } else {
            return 1;
        }

    }

    private void closeSwipeLayout(SwipeLayout swipeLayout) {

        swipeLayout.close();
    }

    /**
     * Sends the whole trigger as an extra, so LinkageTrigger must be storable in an Intent. The
     * context must be a LinkageEditActivity for the cast below to succeed.
     */
    private void intent2AddConditionActivity() {

        Intent intent = new Intent(mContext, AddConditionActivity.class);
        intent.putExtra("linkagetrigger", mLinkageTrigger);
        intent.putExtra("category", mCategory);
        intent.putExtra("belong_no", mBelongNo);
        ((LinkageEditActivity) mContext).startActivityForResult(intent, RESULT_ADD_CONDITION_SUCCESS);
    }

    private void intent2AddExecuteActivity() {
        Intent intent = new Intent(mContext, AddExecuteActivity.class);
        // Unlike the condition screen, only the linkage number is sent here, under the same
        // linkagetrigger key.
        intent.putExtra("linkagetrigger", mLinkageTrigger.getLinkageNo());
        intent.putExtra("category", mCategory);
        intent.putExtra("belong_no", mBelongNo);
        ((LinkageEditActivity) mContext).startActivityForResult(intent, RESULT_ADD_EXECUTE_SUCCESS);
    }

    /**
     * Passes the tapped message execute; the result comes back to the host activity under
     * RESULT_EDIT_MESSAGE_SUCCESS.
     */
    private void intent2EditMessageActivity(LinkageExecute execute) {
        Intent intent = new Intent(mContext, EditMessageActivity.class);
        intent.putExtra("linkage_execute", execute);
        ((LinkageEditActivity) mContext).startActivityForResult(intent, RESULT_EDIT_MESSAGE_SUCCESS);
    }

    //滑动处理事件监听器
    public SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {

        // While a row opens, its body loses its click listener so the drag does not also count as
        // a tap; onClose puts a new listener back.
        @Override
        public void onStartOpen(SwipeLayout layout) {
            Log.d(TAG, "onStartOpen");

            // The two hidden panel widths are only logged.
            int widthr = layout.findViewById(R.id.right_hidden_wrapper).getWidth();
            int widthl = layout.findViewById(R.id.left_hidden_wrapper).getWidth();
            Log.d(TAG, "widthr: " + widthr);
            Log.d(TAG, "widthl: " + widthl);
            layout.findViewById(R.id.item_layout).setOnClickListener(null);

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            Log.d(TAG, "onOpen");
            // A different row that is still open is closed first, so at most one row stays open.
            // The same row opening again, or a row recorded but already closed, is just replaced
            // by the new one.
            if (openSwipeLayout == null) {
                openSwipeLayout = layout;

            } else {
                if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close && openSwipeLayout.getId() != layout.getId()) {
                    openSwipeLayout.close();
                    openSwipeLayout = null;
                }
            }
            openSwipeLayout = layout;
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
            Log.d(TAG, "onStartClose");
        }

        // A new MyClickListener is built from the layout, taking its id, which getView set to the
        // row position.
        @Override
        public void onClose(SwipeLayout layout) {
            layout.findViewById(R.id.item_layout).setOnClickListener(new MyClickListener(layout, mLinkageTrigger));
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }
    };

    /**
     * Row views fill all fields. Placeholder views set only nameTextView, so the other fields must
     * not be read for them.
     */
    public class ViewHolder {
        HelveticaTextView nameTextView;
        HelveticaTextView actionTextView;
        HelveticaTextView statusTextView;
        HelveticaTextView deleteTextView;
        HelveticaTextView logicTextView;
        HelveticaTextView roomNameTextView;
        ImageView imageView;
        ImageView bottomImageView;
        ImageView topImageView;
        RelativeLayout itemLayout;

    }

    /**
     * Holds the views of one sticky header, which is reused across both sections.
     */
    public class HeaderViewHolder {
        HelveticaTextView titleTextView;
        ImageView addImageView;
        HelveticaTextView warningTextView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_logic:
                break;
            case R.id.tv_delete:
                break;

        }


        return false;
    }

    /**
     * One listener class handles taps on a row's body, relation button and delete button, told
     * apart by the tapped view's id.
     */
    class MyClickListener implements View.OnClickListener {
        SwipeLayout layout;
        LinkageTrigger linkageTrigger;
        /**
         * Copied from the layout id at construction. Later code also reads layout.getId()
         * directly, which gives the same value unless the row is rebound.
         */
        int position;

        public MyClickListener(SwipeLayout layout, LinkageTrigger linkageTrigger) {
            this.layout = layout;
            this.linkageTrigger = linkageTrigger;
            this.position = layout.getId();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (v.getId()) {
                case R.id.item_layout:
                    // Within this case id is item_layout, so the inner tv_logic and tv_delete test
                    // never matches. A tap while any row is open only closes that row and stops.
                    if (openSwipeLayout != null) {
                        if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                            if (id == R.id.tv_logic || id == R.id.tv_delete) {

                            } else {
                                closeSwipeLayout(openSwipeLayout);
                                openSwipeLayout = null;
                                break;
                            }
                        }
                    }
                    // The row body's tag is the condition for condition rows and null for execute
                    // rows, because getView clears it before binding.
                    LinkageCondition tmpCondition = (LinkageCondition) v
                            .getTag();
                    // Resource conditions open the two-picker dialog and time conditions the
                    // single picker; other condition types do nothing.
                    if (layout.getId() < mConditions.size()) {
                        if (mConditions.get(layout.getId())
                                .getConditionType()
                                .equals("R")) {//条件为RESOURCE时，弹出应用的选择框

                            showDoublePickers(
                                    mConditions.get(layout.getId()),
                                    tmpCondition, position);
                        } else if (mConditions.get(layout.getId())
                                .getConditionType()
                                .equals("T")) { //条件为时间段时，弹出

                            showNumberPicker(
                                    mConditions.get(layout.getId()),
                                    tmpCondition);
                        }
                    } else {
                        LinkageExecute linkageExecute = mExecutes
                                .get(layout.getId() - mConditions.size());
                        if (linkageExecute.getType()
                                .equals("R")
                                || linkageExecute.getType()
                                .equals("F")) {
                            // If the first device action has children, the three-picker dialog
                            // opens; otherwise the two-picker dialog for action and delay opens.
                            if (linkageExecute.getDevacts() != null
                                    && linkageExecute.getDevacts()
                                    .size() > 0
                                    && linkageExecute.getDevacts().get(0)
                                    .getChildren() != null
                                    && linkageExecute.getDevacts()
                                    .get(0).getChildren().size() > 0) {

                                showTriplePickers(linkageExecute,
                                        position);
                            } else {
                                showDoublePickers(
                                        mExecutes.get(layout.getId()
                                                - mConditions.size()),
                                        position);
                            }
                        } else if (linkageExecute
                                .getType()
                                .equals("P")) {
                            showDoublePickers(
                                    mExecutes.get(layout.getId() - mConditions.size()
                                    ), position);
                        } else if (linkageExecute.getType().equals("M")) {
                            intent2EditMessageActivity(linkageExecute);
                        }
                    }

                    break;
                // The relation button toggles between "0" and "1" and moves the condition: one
                // that was "0" goes to the front, and one that was "1" goes to the end. Example:
                // in [A "0", B "0", C "1"], tapping B gives [B "1", A "0", C "1"].
                case R.id.tv_logic:
                    if (openSwipeLayout != null) {
                        if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                            closeSwipeLayout(openSwipeLayout);
                            openSwipeLayout = null;
                        }
                    }
                    LinkageCondition c = (LinkageCondition) v
                            .getTag();
                    String type = c.getRelationType();
                    // remove(c) matches by equals and must run before the add, or the condition
                    // would be listed twice.
                    mConditions.remove(c);
                    if(type.equals("0")){
                        mConditions.add(0, c); //移到列表的第一个
                    }else {
                        mConditions.add(c);
                    }
                    c.setRelationType(type.equals("0") ? "1" : ("0"));
                    // Rebinding redraws the rows in their new order and refreshes the header
                    // warning, which depends on the relation types.
                    updateListView();
                    notifyDataSetChanged();

                    break;
                case R.id.tv_delete:
                    if (openSwipeLayout != null) {
                        if (openSwipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                            closeSwipeLayout(openSwipeLayout);
                            openSwipeLayout = null;
                        }
                    }
                    // The row id picks the item: below mConditions.size() it is a condition index,
                    // otherwise an execute index after subtracting that size. Removing the last
                    // item in either list leaves a blank entry, so the placeholder row and the
                    // empty tests keep working.
                    if (layout.getId() < mConditions.size()) {
                        if (layout.getId() < mLinkageTrigger.getLinkageConditions().size()) {
                            mLinkageTrigger.getLinkageConditions().remove(layout.getId());
                            if (mLinkageTrigger.getLinkageConditions().size() == 0) {
                                mLinkageTrigger.getLinkageConditions().add(new LinkageCondition());
                            }
                            // mConditions is read again from the trigger so positions follow the
                            // updated list.
                            mConditions = mLinkageTrigger.getLinkageConditions();

                        }
                    } else {
                        if (layout.getId() - mConditions.size() < mLinkageTrigger.getLinkageExecutes().size()) {
                            mLinkageTrigger.getLinkageExecutes().remove(layout.getId() - mConditions.size());
                            if (mLinkageTrigger.getLinkageExecutes().size() == 0) {
                                mLinkageTrigger.getLinkageExecutes().add(new LinkageExecute());
                            }
                            mExecutes = mLinkageTrigger.getLinkageExecutes();
                        }
                    }

                    updateListView();
                    notifyDataSetChanged();
                    break;


            }
        }
    }

    /**
     * Edits a device or scene execute. The first picker lists actions and the second the delay
     * labels; OK writes both back into the execute and refreshes the rows.
     */
    private void showDoublePickers(final LinkageExecute execute, final int positon) {
        String actName = execute.getActName();
        String value = execute.getValue();
        String delay = execute.getDelay();
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.double_number_picker, null);
        final NumberPicker numberPicker1 = (NumberPicker) view
                .findViewById(R.id.number_picker1);
        final NumberPicker numberPicker2 = (NumberPicker) view
                .findViewById(R.id.number_picker2);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mTimingModelOptions = new ArrayList<String>();
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Device executes list their own action labels and start on the current one; scene
        // executes get a single execute option.
        if (execute.getType()
                .equals("R") || execute.getType().equals("F")) {
            mTimingModelOptions = execute.getDevActValues();
            numberPicker1.setDisplayedValues(mTimingModelOptions
                    .toArray(new String[mTimingModelOptions
                            .size()]));
            numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
            numberPicker1.setMinValue(0);
            builder.setView(view);
            numberPicker1.setValue(execute.getDevActValuesIndex());
            mTimingModelValues = mContext
                    .getResources()
                    .getStringArray(R.array.pattern_delay_options);
        } else if (execute.getType().equals("P")) {
            mTimingModelOptions.add(mContext.getString(R.string.execute));
            numberPicker1.setDisplayedValues(mTimingModelOptions
                    .toArray(new String[mTimingModelOptions
                            .size()]));
            numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
            numberPicker1.setMinValue(0);
            builder.setView(view);
            numberPicker1.setValue(execute.getDevActValuesIndex());
            mTimingModelValues = mContext
                    .getResources()
                    .getStringArray(R.array.pattern_delay_options);
        }
        // NumberPicker rejects displayed values shorter than its range. So when the range grows
        // the labels go in first, and when it shrinks the maximum goes first. The try block
        // repeats both steps and prints any exception.
        if (mTimingModelValues.length - 1 > numberPicker2
                .getMaxValue()) {
            numberPicker2.setDisplayedValues(mTimingModelValues);
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } else {
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
            numberPicker2.setDisplayedValues(mTimingModelValues);
        }
        try {
            numberPicker2.setDisplayedValues(mTimingModelValues);
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delay label and value arrays must line up by index. The current delay string is
        // looked up in the values array, and its index selects the label shown.
        numberPicker2.setValue(new ArrayList<String>(Arrays.asList(mContext.getResources()
                .getStringArray(R.array.pattern_delay_values_options))).indexOf(execute.getDelay()));
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The chosen label becomes the act name. The key getDevActKey returns for
                        // it is stored as value, key number and action alike, and the delay value
                        // comes from the values array at picker 2's index.
                        execute.setActName(mTimingModelOptions.get(numberPicker1.getValue()));
                        String key = mTimingModelOptions.get(numberPicker1.getValue());
                        key = execute.getDevActKey(key);
                        execute.setValue(key);
                        execute.setKeyNum(key);
                        execute.setAction(key);
                        execute.setDelay(mContext.getResources().getStringArray(R.array.pattern_delay_values_options)[numberPicker2.getValue()]);
                        dialog.dismiss();
                        notifyDataSetChanged();
                    }
                });
        // The pickers' change listeners do nothing; only OK reads their values.
        numberPicker1
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                    }
                });
        numberPicker2
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                    }
                });


        builder.create().show();

    }

    /**
     * Edits a device execute whose actions have child options: picker 1 holds the actions, picker
     * 2 the children of the selected action, and picker 3 the delay.
     */
    private void showTriplePickers(final LinkageExecute linkageExecute, final int position) {
        // The action name is expected as two parts separated by a space: action, then child
        // option. Without a space the child option is taken as empty.
        String actName = linkageExecute.getActName().split(" ")[0];
        String keyNum = linkageExecute.getKeyNum();
        String[] actParts = linkageExecute.getActName().split(" ");
        // The second part of the act name, when present, is the child label used to preselect
        // picker 2.
        String act = actParts.length > 1 ? actParts[1] : "";
        String value = linkageExecute.getValue();
        String delay = linkageExecute.getDelay();
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(
                R.layout.triple_number_picker, null);
        final NumberPicker numberPicker1 = (NumberPicker) view
                .findViewById(R.id.number_picker1);
        final NumberPicker numberPicker2 = (NumberPicker) view
                .findViewById(R.id.number_picker2);
        final NumberPicker numberPicker3 = (NumberPicker) view
                .findViewById(R.id.number_picker3);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mTimingModelOptions = new ArrayList<String>();
        numberPicker1
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker3
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mTimingModelOptions = linkageExecute.getDevActValues();
        numberPicker1.setDisplayedValues(mTimingModelOptions
                .toArray(new String[mTimingModelOptions
                        .size()]));
        numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
        numberPicker1.setMinValue(0);
        builder.setView(view);
        numberPicker1.setValue(linkageExecute.getDevActValuesIndex());
        // Child options come from the device action at the current action index, which must be a
        // valid index into getDevacts().
        mOperateOptions = linkageExecute.getDevActChildValues(linkageExecute.getDevacts().get(linkageExecute.getDevActValuesIndex()));
        numberPicker2.setDisplayedValues(mOperateOptions
                .toArray(new String[mOperateOptions
                        .size()]));
        numberPicker2.setMaxValue(mOperateOptions.size() - 1);
        numberPicker2.setMinValue(0);
        numberPicker2.setValue(linkageExecute.getDevActChildValuesIndex(linkageExecute.getDevacts().get(linkageExecute.getDevActValuesIndex()), act));
        mTimingModelValues = mContext
                .getResources()
                .getStringArray(R.array.pattern_delay_options);
        // Same order rule as the two-picker dialog: labels go first when the range grows, and the
        // maximum goes first when it shrinks.
        if (mTimingModelValues.length - 1 > numberPicker3
                .getMaxValue()) {
            numberPicker3.setDisplayedValues(mTimingModelValues);
            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
        } else {
            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
            numberPicker3.setDisplayedValues(mTimingModelValues);
        }
        try {
            numberPicker3.setDisplayedValues(mTimingModelValues);
            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        numberPicker3.setValue(new ArrayList<String>(Arrays.asList(mContext.getResources()
                .getStringArray(R.array.pattern_delay_values_options))).indexOf(linkageExecute.getDelay()));
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Key number and action both come from the key of the chosen action.
                        String act = mTimingModelOptions.get(numberPicker1.getValue());
                        String key = linkageExecute.getDevActKey(act);
                        linkageExecute.setKeyNum(key);
                        linkageExecute.setAction(key);

                        // The act name and value are each written twice; the later writes, built
                        // from picker 2's selected child, are the ones the execute keeps. Example:
                        // action X with child Y selected leaves the act name "X Y".
                        linkageExecute.setActName(mTimingModelOptions
                                .get(numberPicker1.getValue())
                                + " "
                                + mOperateOptions
                                .get(0));
                        String value = linkageExecute.getDevActChildKey(linkageExecute.getDevacts().
                                get(numberPicker1.getValue()), mOperateOptions.get(numberPicker2.getValue()));
                        linkageExecute.setValue(value);
                        linkageExecute.setActName(mTimingModelOptions
                                .get(numberPicker1.getValue())
                                + " "
                                + mOperateOptions
                                .get(numberPicker2.getValue()));
                        act = mOperateOptions
                                .get(numberPicker2.getValue());
                        key = linkageExecute.getDevActChildKey(linkageExecute.getDevacts().
                                get(numberPicker1.getValue()), act);
                        linkageExecute.setValue(key);

                        // The delay value is taken from the values array at picker 3's index,
                        // which lines up with the label array shown.
                        linkageExecute
                                .setDelay(mContext
                                        .getResources()
                                        .getStringArray(
                                                R.array.pattern_delay_values_options)[numberPicker3
                                        .getValue()]);
                        dialog.dismiss();
                        notifyDataSetChanged();
                    }
                });
        numberPicker1
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                        // Changing the action reloads its children into picker 2. Setting the
                        // maximum to 0 first lets a label array of any length pass NumberPicker's
                        // range check before the new maximum is set, and the selection returns to
                        // the first child.
                        mOperateOptions = linkageExecute.getDevActChildValues(linkageExecute.getDevacts().
                                get(numberPicker1.getValue()));

                        numberPicker2.setMaxValue(0);
                        numberPicker2.setDisplayedValues(mOperateOptions
                                .toArray(new String[mOperateOptions
                                        .size()]));
                        numberPicker2.setMaxValue(mOperateOptions.size() - 1);
                        numberPicker2.setMinValue(0);
                        numberPicker2.setValue(0);

                    }
                });
        numberPicker2
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                    }
                });
        numberPicker3
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {

                    }
                });

        builder.create().show();
    }

    /**
     * Edits a time condition. The picker holds become and at this point just, and shows index 0
     * when isStartup is 1 and index 1 otherwise.
     */
    private void showNumberPicker(final LinkageCondition linkageCondition, final LinkageCondition condition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mTimingModelOptions = new ArrayList<String>();
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.single_number_picker, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mTimingModelOptions.add(mContext.getString(R.string.become));
        mTimingModelOptions.add(mContext.getString(R.string.at_this_point_just));
        numberPicker.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        numberPicker.setMaxValue(mTimingModelOptions.size() - 1);
        numberPicker.setMinValue(0);
        builder.setView(view);
        numberPicker.setValue(Integer.valueOf(linkageCondition.getIsStartup()) == 1 ? 0:1);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes the reverse mapping: index 0 stores "1" and index 1 stores "0".
                linkageCondition.setIsStartup(String.valueOf(numberPicker.getValue() == 1 ? 0:1));
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.adjust_parameters, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the time editor with the tapped condition and its index in mConditions,
                // found by equals; indexOf gives -1 if the condition is no longer listed.
                Intent intent = new Intent(mContext, LinkageEditTimeActivity.class);
                intent.putExtra("linkage_time", condition);
                intent.putExtra("position", mConditions.indexOf(condition));
                ((LinkageEditActivity) mContext).startActivityForResult(intent, LinkageEditAdapter.EDIT_TIME_REQUEST_CODE);
            }
        });
         builder.create().show();
    }

    /**
     * Edits a resource condition. Picker 1 holds the startup choice and picker 2 the condition
     * labels for its view type; OK writes isStartup and the condition key back.
     */
    private void showDoublePickers(final LinkageCondition linkageCondition, final LinkageCondition condition, final int position) {
        String startup = linkageCondition.getIsStartup();
        String conditionKey = linkageCondition.getConditionKey();
        mTimingModelOptions = new ArrayList<String>();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View view = factory.inflate(R.layout.double_number_picker, null);
        final NumberPicker numberPicker1 = (NumberPicker) view
                .findViewById(R.id.number_picker1);
        final NumberPicker numberPicker2 = (NumberPicker) view
                .findViewById(R.id.number_picker2);
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // View type 9027 or resource type code 10003 offers only become; other types also offer at
        // this point just.
        if (condition.getViewType().equals("9027") ||
                Utils.getResourceTypeCode(condition.getViewType()).equals("10003")) {

            mTimingModelOptions.add(mContext.getString(R.string.become));
        } else {
            mTimingModelOptions.add(mContext.getString(R.string.become));
            mTimingModelOptions.add(mContext.getString(R.string.at_this_point_just));

        }
        numberPicker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
        numberPicker1.setMinValue(0);
        builder.setView(view);
        // isStartup must parse as an integer: "1" selects index 0, and anything else index 1.
        numberPicker1.setValue((Integer.valueOf(linkageCondition.getIsStartup()) == 1 ? 0:1));

        // The map runs from label to condition key in insertion order, and that order sets the
        // order of picker 2.
        final LinkedHashMap<String, String> hm = Utils.getLinkageAllStringHm(mContext, linkageCondition.getViewType(), linkageCondition.getConditionKey());
        mTimingModelValues = new String[hm.keySet().size()];
        int i = 0;
        int select = -1; //当前选中条件的索引
        // Labels are copied in map order, and select keeps the index of the first label whose key
        // equals the current condition key. Example: keys [k1, k2, k3] with current key k2 give
        // select 1; no match leaves -1.
        for (Object object : hm.keySet().toArray()) {
            mTimingModelValues[i] = String.valueOf(object);
            if(select == -1 && hm.get(mTimingModelValues[i]).equals(linkageCondition.getConditionKey())){
                select = i;
            }
            i++;
        }

        if (mTimingModelValues.length - 1 > numberPicker2.getMaxValue()) {
            numberPicker2.setDisplayedValues(mTimingModelValues);
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } else {
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
            numberPicker2.setDisplayedValues(mTimingModelValues);
        }
        try {
            numberPicker2.setDisplayedValues(mTimingModelValues);
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        numberPicker2.setValue(select);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Special types always store isStartup "1"; others store "1" for index 0 and "0"
                // for index 1.
                if (condition.getViewType().equals("9027")
                        || Utils.getResourceTypeCode(condition.getViewType()).equals("10003")) {
                    linkageCondition.setIsStartup("1");
                } else {
                    linkageCondition.setIsStartup(String.valueOf(numberPicker1.getValue() == 0 ?1:0));
                }
                // The condition key is looked up in the map again by the chosen label.
                linkageCondition.setConditionKey(hm.get(mTimingModelValues[numberPicker2.getValue()]));
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // For special types the neutral button has no listener, so tapping it only closes the
        // dialog, and onShow greys its text. For other types it opens ParameterAdjustmentActivity
        // with the tapped condition, which needs the context to be an Activity.
        if (condition.getViewType().equals("9027")
                || Utils.getResourceTypeCode(condition.getViewType()).equals("10003")) {
            builder.setNeutralButton(R.string.adjust_parameters, null);
        } else {
            builder.setNeutralButton(R.string.adjust_parameters, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mContext, ParameterAdjustmentActivity.class);
                    intent.putExtra("linkage_condition", condition);
                    ((Activity) mContext).startActivityForResult(intent, ADJUST_PARAMETER_REQUEST_CODE);
                }
            });
        }


        numberPicker1
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {

                    }
                });
        numberPicker2
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal) {
                    }
                });

        final AlertDialog alertDialog = builder.create();
        // Button colors are set in onShow because getButton returns the button only once the
        // dialog has been created.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (condition.getViewType().equals("9027")
                        || Utils.getResourceTypeCode(condition.getViewType()).equals("10003")) {
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(mContext.getResources()
                    .getColor(R.color.right_light_gray));
                } else {
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ColorUtils.getColor(mContext, 0));
                }
            }
        });
        alertDialog.show();
    }


}
