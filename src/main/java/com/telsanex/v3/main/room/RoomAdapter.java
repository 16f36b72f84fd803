/*
 * Shows rooms in a sticky-header list grouped by floor, with favourite rooms repeated in their own
 * section at the top. Each header and row shows an "open/total" device count. init sorts the
 * rooms, collects the favourites, fills the slide bar's index letters and tallies devices per
 * floor and per room into two shared maps, which getHeaderView and getView then read. A long press
 * on a header opens a floor menu, and the background tasks it starts call init again through
 * resetDevices when they succeed, so that the counts are rebuilt.
 */
package com.telsanex.v3.main.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.share.ShareActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.SlideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * List positions below mFavoriteRooms.size() index the favourites, and later positions index
 * mRooms shifted by that size. getCount, getItem, getView and getHeaderId all rely on this same
 * split.
 */
public class RoomAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * mRooms is the caller's own list and is sorted in place. mFavoriteRooms holds the favourite
     * rooms from it, so a favourite room appears twice: once under the star header and once under
     * its floor.
     */
    private List<Room> mRooms, mFavoriteRooms;
    private List<Device> mDevices;

    private Context mContext;

    private LayoutInflater mInflater;

    private SlideBar mSlideBar;

    private ImageLoader mImageLoader;

    /**
     * Floor labels in order: the "no floor" string, -5F to -1F, G, then 1F to 100F, which gives 1
     * + 5 + 1 + 100 = 107 entries.
     */
    private String[] mFloorValues;

    private ProgressBar mProgressBar;

    private User mUser;

    /**
     * Key that stands in for an empty floor string in both count maps.
     */
    private static final String NAMELESS = "nameless";

    /**
     * Each map holds floor strings (with empty mapped to NAMELESS) and room numbers as keys in one
     * map. allDeviceCountHm counts every device, and openDeviceCountHm counts only online, open
     * devices outside the excluded view types.
     */
    private HashMap<String, Integer> allDeviceCountHm;
    private HashMap<String, Integer> openDeviceCountHm;

    public RoomAdapter(Context context, List<Room> rooms, SlideBar slideBar, ProgressBar pd) {
        init(context, rooms, slideBar, pd);
    }

    /**
     * Rebuilds all derived state from scratch and is called both by the constructor and by
     * resetDevices. The steps must run in this order: favourites and mSlideBar are set before
     * addAllLetters, because that call goes through getCount and getHeaderId.
     */
    public void init(Context context, List<Room> rooms, SlideBar slideBar, ProgressBar pd) {
        mContext = context;
        mProgressBar = pd;
        mInflater = LayoutInflater.from(context);
        mRooms = rooms;
        mFavoriteRooms = new ArrayList<>();
        mUser = new UserAct(context).getUser();

        // Loads the full device list fresh on each call, so counts always reflect storage at the
        // moment of init or reset.
        mDevices = (new DeviceAct(mContext)).getAllDevices(null);

        // Rooms end up grouped by floor with their sequence order inside each floor, so every
        // header's rooms are contiguous, as the sticky-header list needs.
        Collections.sort(mRooms, new RoomFloorComparator());
        slideBar.clearLetters();
        allDeviceCountHm = new HashMap<>();
        openDeviceCountHm = new HashMap<>();

        // Seeds both maps with 0 for every room's floor and room number, so a room or floor with
        // no devices still shows "0/0" and its keys are never missing.
        for(Room room: rooms) {
            if(room.isFavorite()) {
                mFavoriteRooms.add(room);
            }

            String tempFloor = room.getFloor();
            // Floor strings must be non-null here; only the empty string is folded into NAMELESS.
            if(tempFloor.isEmpty())
                tempFloor = NAMELESS;

            if(!allDeviceCountHm.containsKey(tempFloor))
                allDeviceCountHm.put(tempFloor, 0);

            if(!allDeviceCountHm.containsKey(room.getRoomNo()))
                allDeviceCountHm.put(room.getRoomNo(), 0);

            if(!openDeviceCountHm.containsKey(tempFloor))
                openDeviceCountHm.put(tempFloor, 0);

            if(!openDeviceCountHm.containsKey(room.getRoomNo()))
                openDeviceCountHm.put(room.getRoomNo(), 0);
        }

        // floor names: no floor, -5F..-1F, G, 1F..100F
        mFloorValues = new String[107];
        // temp is the write index into mFloorValues and ends at 107 after the last loop.
        int temp = 0;
        mFloorValues[temp++] = context.getResources().getString(R.string.no_floor);
        for (int i = -5; i < 0; i++)
            mFloorValues[temp++] = i + "F";

        mFloorValues[temp++] = "G";
        for (int j = 1; j <= 100; j++)
            mFloorValues[temp++] = j + "F";

        // The slide bar must be stored before addAllLetters, which reads mSlideBar.
        mSlideBar = slideBar;

        mImageLoader = MyApplication.getImageLoader(context);

        // Every entry in this list is a favourite, so the comparator in effect orders them by name
        // under Chinese-locale collation.
        Collections.sort(mFavoriteRooms, new RoomFavoriteComparator());

        addAllLetters();

        //计算已开/总设备
        for(Device device: mDevices) {
            // Devices are matched to headers and rows by the same floor string and room number
            // keys the rooms used.
            String tempFloor = device.getFloor();
            String tempRoomNo = device.getRoomNo();
            if(tempFloor.isEmpty())
                tempFloor = NAMELESS;

            // Keys are created again here for devices whose floor or room has no room in the list,
            // so the increments below never unbox a null.
            if(!allDeviceCountHm.containsKey(tempFloor))
                allDeviceCountHm.put(tempFloor, 0);

            if(!allDeviceCountHm.containsKey(tempRoomNo))
                allDeviceCountHm.put(tempRoomNo, 0);

            // The total counts every device, whether offline or closed. For example, three devices
            // on floor "2" in room "201" raise both key "2" and key "201" to 3.
            allDeviceCountHm.put(tempFloor, allDeviceCountHm.get(tempFloor) + 1);
            allDeviceCountHm.put(tempRoomNo, allDeviceCountHm.get(tempRoomNo) + 1);

            if(!openDeviceCountHm.containsKey(tempFloor))
                openDeviceCountHm.put(tempFloor, 0);

            if(!openDeviceCountHm.containsKey(tempRoomNo))
                openDeviceCountHm.put(tempRoomNo, 0);

            // Offline or closed devices stop here, after they are counted in the total but before
            // they reach the open count.
            if(!device.isOnline() || !device.isOpen()) {
                continue;
            }

            // these view types are not counted as open devices
            String temp_view_type = device.getViewType();
            // Devices with any of these six view types are left out of the open count even when
            // they are on and online.
            if(temp_view_type.equals("9003") || temp_view_type.equals("9013")
                    || temp_view_type.equals("9023") || temp_view_type.equals("9033")
                    || temp_view_type.equals("9043") || temp_view_type.equals("9053"))
                continue;

            // For example, if one of the three devices on floor "2" passes every check, the floor
            // header reads "1/3".
            openDeviceCountHm.put(tempFloor, openDeviceCountHm.get(tempFloor) + 1);
            openDeviceCountHm.put(tempRoomNo, openDeviceCountHm.get(tempRoomNo) + 1);
        }
    }

    /**
     * Runs init again on the same room list, slide bar and progress bar, then redraws the list.
     * Each background task calls this after a successful result.
     */
    public void resetDevices() {
        init(mContext, mRooms, mSlideBar, mProgressBar);
        this.notifyDataSetChanged();
    }

    /**
     * Walks every list position and adds one index letter per distinct header: a star for
     * favourites, "#" for rooms with no floor, "G" for header 0, and the floor number as text
     * otherwise. For example, header -2 adds "-2".
     */
    public void addAllLetters() {
        for (int i = 0; i < getCount(); i++) {
            // Each branch first checks contains, so a letter is added at most once however many
            // rooms share the header.
            if (getHeaderId(i) == 20000) {
                if (!mSlideBar.getLetters().contains("\u2605")) {
                    mSlideBar.addLetter("\u2605");
                }
            } else if (getHeaderId(i) == 10000) {
                if (!mSlideBar.getLetters().contains("#")) {
                    mSlideBar.addLetter("#");
                }
            } else if (String.valueOf(getHeaderId(i)).equals("0") && !mSlideBar.getLetters().contains("G")) {
                mSlideBar.addLetter("G");
            } else if (!String.valueOf(getHeaderId(i)).equals("0")
                    && !mSlideBar.getLetters().contains(String.valueOf(getHeaderId(i)))) {
                mSlideBar.addLetter(String.valueOf(getHeaderId(i)));
            }
        }
        // a lone "#" letter is not shown
        if (mSlideBar.getLetters().size() == 1 && mSlideBar.getLetters().get(0).equals("#")) {
            mSlideBar.getLetters().clear();
        }
    }

    /**
     * Header views come in three kinds: a thin inflated view for favourites, an empty placeholder
     * View when the slide bar has no letters, and the normal floor header with its "open/total"
     * text. Letters are also added here, so headers drawn after a reset fill in any index entries
     * that are still missing.
     */
    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup viewGroup) {
        final long headerId = getHeaderId(position);
        final String value = String.valueOf(headerId);
        // The thin favourites header is inflated fresh and has no tag, so a later call that
        // receives it as convertView takes the null-tag branch and inflates a normal header.
        if (headerId == 20000) {
            if (!mSlideBar.getLetters().contains("\u2605")) {
                mSlideBar.addLetter("\u2605");
            }
            return mInflater.inflate(R.layout.item_stickyheader_thin, null);
        }
        HeaderViewHolder headerViewHolder;
        // A recycled header view is reused only when it carries a HeaderViewHolder tag.
        if (convertView == null || convertView.getTag() == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_stickyheader, null);
            headerViewHolder.floorTextView = ((HelveticaTextView) convertView.findViewById(R.id.tv_floor));
            headerViewHolder.countTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // No letters means the list has nothing worth indexing. The slide bar is hidden and a bare
        // View stands in for the header.
        if (mSlideBar.getLetters().size() == 0) {
            mSlideBar.setVisibility(View.GONE);
            return new View(viewGroup.getContext());
        } else {
            mSlideBar.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);

            // Header 10000 is the group of rooms with an empty floor, and its counts come from the
            // NAMELESS key that init filled for those rooms.
            if (headerId == 10000) {
                headerViewHolder.floorTextView.setTextSize(30);  //设置字体大小
                convertView.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics()));   //粘性头间距

                headerViewHolder.floorTextView.setText(R.string.nameless_floor);
                if (!mSlideBar.getLetters().contains("#"))
                    mSlideBar.addLetter("#");
                headerViewHolder.countTextView.setText(String.valueOf(openDeviceCountHm.get(NAMELESS)) + "/" + String.valueOf(allDeviceCountHm.get(NAMELESS)));
            } else {  //设置字体大小, 粘性头间距
                headerViewHolder.floorTextView.setTextSize(30);  //设置字体大小
                convertView.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics()));   //粘性头间距


                // Header 0 is shown as "G"; any other number gets an "F" suffix, so -2 reads
                // "-2F".
                if (headerId == 0)
                    headerViewHolder.floorTextView.setText("G");
                else
                    headerViewHolder.floorTextView.setText(String.valueOf(headerId) + "F");  //设置Room中的楼层

                if (String.valueOf(headerId).equals("0") && !mSlideBar.getLetters().contains("G"))
                    mSlideBar.addLetter("G");
                else if (!value.equals("0") && !mSlideBar.getLetters().contains(value))
                    mSlideBar.addLetter(value);

                // Counts are looked up by the header number as text and fall back to 0 when that
                // string is not a key in the map.
                int use = 0;
                if(openDeviceCountHm.get(value) != null)
                    use = openDeviceCountHm.get(value);

                int count = 0;
                if(allDeviceCountHm.get(value) != null)
                    count = allDeviceCountHm.get(value);
                headerViewHolder.countTextView.setText(use + "/" + count);

            }

            // The listener captures this header's id, so a recycled view always opens the menu for
            // the floor it is currently showing.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showLongClickItems(headerId);
                    return true;
                }
            });

            return convertView;
        }
    }

    /* 显示长按对话框项 */
    public void showLongClickItems(long floor) {
        // The favourites header (20000) has no menu. The nameless header (10000) uses its own
        // choice list and passes an empty floor string to every action.
        String[] item_value;
        String tmp_floor;
        if(floor == 20000)  // 收藏
            return;
        if(floor == 10000) {  // 无分类
            item_value = mContext.getResources().getStringArray(R.array.nameless_floor_choices);
            tmp_floor = "";
        }
        else {
            tmp_floor = String.valueOf(floor);
            item_value = mContext.getResources().getStringArray(R.array.floor_choices);
        }

        // The adapter returns items from this copy, and the click handler below maps positions 0
        // to 4 to actions by index.
        final String[] values = item_value;
        final String floor_no = tmp_floor;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.item_image_option, item_value) {
            @Override
            public String getItem(int position) {
                return values[position];
            }

            @Override
            public int getCount() {
                return values.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }


        };


        // The raw header id is kept so that option 3 can tell the nameless header apart from a
        // numbered floor.
        final long floor_no_src = floor;
        final String floor_no1 = floor_no;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each task runs on the thread pool executor, so it does not wait behind other
                // AsyncTasks on the default serial executor.
                switch (which) {
                    case 0:  //开全部
                        // Type 2 means the task acts on a whole floor, and floor_no1 is "" for the
                        // nameless header.
                        new OpenAllLightsTask(2, floor_no1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                        break;

                    case 1:  //关全部
                        new CloseAllLightsTask(2, floor_no1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                        break;

                    case 2:  //关全部设备
                        // The floor string goes in as the task's parameter, and the task maps
                        // values it cannot parse to "".
                        new CloseAllFloorDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, floor_no1);
                        break;

                    case 3:  //分享/排序
                        // For the nameless header, option 3 opens room sorting with an empty
                        // floor; for a numbered floor, it opens the share page with share_type 0.
                        if((floor_no_src==20000)||(floor_no_src==10000))  // 无分类 跳转到 房间排序页面
                        {
                            Intent intent_floor = new Intent(mContext, RoomSortingActivity.class);
                            intent_floor.putExtra("floor", floor_no1);
                            mContext.startActivity(intent_floor);
                        }
                        else  // 跳转到 楼层分享页面
                        {
                            Intent intent_floor = new Intent(mContext, ShareActivity.class);
                            intent_floor.putExtra("share_type", 0);
                            intent_floor.putExtra("floor", floor_no1);
                            mContext.startActivity(intent_floor);
                        }
                        break;

                    case 4:  //房间排序
                        Intent intent_floor2 = new Intent(mContext, RoomSortingActivity.class);
                        intent_floor2.putExtra("floor", floor_no1);
                        mContext.startActivity(intent_floor2);
                        break;

                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside the dialog closes it without running any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a menu from the floor_more_option array in which the entry equal to the "delete"
     * string is drawn in red. Position 0 opens the share page for the given floor, and any other
     * position only closes the dialog.
     */
    private void showFloorMoreDialog(final String floor) {
        String[] mMoreItems = mContext.getResources().getStringArray(R.array.floor_more_option);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.item_image_option, mMoreItems) {
            @Override
            public String getItem(int position) {
                return mMoreItems[position];
            }

            @Override
            public int getCount() {
                return mMoreItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated and coloured here, then passed to super.getView as its
                // convertView so that ArrayAdapter fills in the text on that same view.
                View view = mInflater.inflate(R.layout.item_image_option, null);
                HelveticaTextView itemId = (HelveticaTextView) view.findViewById(R.id.item_id);
                if(mMoreItems[position].equals(mContext.getString(R.string.delete))) {
                    itemId.setTextColor(mContext.getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:  //分享
                        Intent intent_floor = new Intent(mContext, ShareActivity.class);
                        intent_floor.putExtra("share_type", 0);
                        intent_floor.putExtra("floor", floor);
                        mContext.startActivity(intent_floor);
                        break;
                    default:
                        dialog.dismiss();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);  //点击对话框外可取消
        dialog.show();
    }

    /**
     * Favourite positions return 20000, rooms with an empty floor return 10000, and any other room
     * returns its floor parsed as a long. Every non-empty floor must therefore be a decimal
     * integer, or Long.valueOf throws NumberFormatException.
     */
    @Override
    public long getHeaderId(int position) {
        long headerId;

        // For favorite rooms, draw ★ symbol
        if (position < mFavoriteRooms.size()) {
            headerId = 20000;
        } else {
            int offset = mFavoriteRooms.size();
            String floor = mRooms.get(position - offset).getFloor();
            // For example, floor "-3" gives header -3, "0" gives 0 (drawn as "G"), and "" gives
            // 10000.
            headerId = TextUtils.isEmpty(floor) ? 10000 : Long.valueOf(floor);
        }
        return headerId;
    }

    /**
     * Maps an index letter back to a list position, and gives i + 1 + favourites count for the
     * first room in mRooms whose floor matches the letter. The star letter gives 1 when there are
     * favourites, and any letter with no match gives -1.
     */
    public int getLetterPosition(String floor) {
        for (int i = 0; i < mRooms.size(); i++) {
            if (floor.equals("\u2605")) {
                if (mFavoriteRooms.size() > 0)
                    return 1;
            } else if (floor.equals("#")) {
                if (TextUtils.isEmpty(mRooms.get(i).getFloor()))
                    return i + 1 + mFavoriteRooms.size();

            } else {
                // "G" is turned back into floor "0" before comparing, which reverses the 0-to-"G"
                // mapping that addAllLetters uses.
                if (floor.equals("G")) floor = "0";
                if (mRooms.get(i).getFloor().equals(floor)) {
                    return i + 1 + mFavoriteRooms.size();
                }
            }
        }
        return -1;
    }


    /**
     * Favourites are counted on top of all rooms because they appear in both sections.
     */
    @Override
    public int getCount() {
        return mRooms.size() + mFavoriteRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mFavoriteRooms.size() ? mFavoriteRooms.get(position) : mRooms.get(position - mFavoriteRooms.size());
    }

    /**
     * Ids are plain positions, so an id belongs to a position rather than to a room.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Resolves the room by the same position split as getItem, then binds its name, icon, device
     * counts and share marker onto a recycled or newly inflated row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Room room;
        if (position < mFavoriteRooms.size()) {
            room = mFavoriteRooms.get(position);
        } else {
            room = mRooms.get(position - mFavoriteRooms.size());
        }
        // A room flagged as overall is drawn as an empty View with no holder tag, so a later call
        // that receives that view inflates a fresh row.
        if (room.isOverall()) {
            return new View(mContext);
        } else {
            ViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.item_room, null);
                // No swipe here: a swipe-enabled row takes the tap, and its parent is the sticky
                // list's wrapper, not the list, so the row click would never reach the list.
                ((SwipeLayout) convertView.findViewById(R.id.swipe_layout)).setSwipeEnabled(false);
                viewHolder = new ViewHolder();
                viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.name);
                viewHolder.valueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_count);
                viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.left_image);
                viewHolder.shareImageView = (ImageView) convertView.findViewById(R.id.iv_share);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTextView.setText(room.getName());  //设置Room中的房间名

            // A custom image is loaded from its URL through the image loader, with display options
            // built from the room's identify icon resource. A room without a custom image gets the
            // built-in icon for that identifier.
            if (!TextUtils.isEmpty(room.getImage()) && room.isCustomImage()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(room.getImage()), viewHolder.iconImageView, Utils.getImageOptions(Utils.getRoomImageRes(room.getIdentifyIcon()), 0));
            } else {
                Utils.setRoomIcon(mContext, room.getIdentifyIcon(), viewHolder.iconImageView);
            }


            // Room counts are keyed by room number and default to 0 when the key is missing.
            int use = 0;
            if(openDeviceCountHm.get(room.getRoomNo()) != null)
                use = openDeviceCountHm.get(room.getRoomNo());

            int all = 0;
            if(allDeviceCountHm.get(room.getRoomNo()) != null)
                all = allDeviceCountHm.get(room.getRoomNo());

            viewHolder.valueTextView.setText(use + "/" + all);

            // Only the icon opens room settings; a new listener is set on each bind so it always
            // refers to the room now shown.
            viewHolder.iconImageView.setOnClickListener(new MyClickListener(convertView, room));

            //分享
            if (room.isSharingDevice()) {
                // A room that is sharing and a room that is shared each get their own icon, and a
                // room that is neither hides the marker.
                viewHolder.shareImageView.setVisibility(View.VISIBLE);
                viewHolder.shareImageView.setImageResource(R.drawable.icon_sb_zfx);
            } else if (room.isSharedDevice()) {
                viewHolder.shareImageView.setVisibility(View.VISIBLE);
                viewHolder.shareImageView.setImageResource(R.drawable.icon_sb_cfx);
            } else
                viewHolder.shareImageView.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Holds the two text views of a floor header so recycled headers skip findViewById.
     */
    public class HeaderViewHolder {
        HelveticaTextView floorTextView, countTextView;
    }

    /**
     * Holds the row views that getView writes to on every bind.
     */
    public class ViewHolder {
        HelveticaTextView nameTextView, valueTextView;
        ImageView iconImageView, shareImageView;
    }

    /**
     * Orders favourites before non-favourites, then by name under Chinese-locale collation.
     */
    public class RoomFavoriteComparator implements Comparator<Room> {
        public int compare(Room d1, Room d2) {
            Collator myCollator = Collator.getInstance(Locale.CHINA);
            if (d1.isFavorite() && !d2.isFavorite()) {
                return -1;
            } else if (d2.isFavorite() && !d1.isFavorite()) {
                return 1;
            }
            return myCollator.compare((d1).getName(), (d2).getName());
        }
    }

    /**
     * Orders rooms with a floor before rooms with an empty floor, and compares by number when
     * floors differ. Within one floor, it orders by ascending seq and then by Chinese-locale name.
     */
    public class RoomFloorComparator implements Comparator<Room> {
        public int compare(Room d1, Room d2) {
            // ret starts at -1, so any branch that does not set it puts d1 first, for example when
            // d2's floor is empty and d1's is not, or when d1's name collates before d2's.
            int ret = -1;
            Collator myCollator = Collator.getInstance(Locale.CHINA);
            // When d1 has no floor, it ties with another room that has no floor only through seq
            // and name, and it returns 1 (placed after) against any room that has a floor.
            if (TextUtils.isEmpty(d1.getFloor())) {
                if (d1.getFloor().equals(d2.getFloor())) {
                    if (d1.getSeq() == d2.getSeq()) {
                        if (myCollator.compare((d1).getName(), (d2).getName()) >= 0) {
                            ret = myCollator.compare((d1).getName(), (d2).getName()) == 0 ? 0 : 1;
                        }
                    } else {
                        ret = Integer.valueOf(d1.getSeq()).compareTo(d2.getSeq());
                    }
                } else {
                    ret = 1;
                }
            } else if (TextUtils.isEmpty(d2.getFloor())) {
                // When d2 has no floor but d1 has one, the equals test fails, so ret stays -1 and
                // the room with a floor comes first.
                if (d1.getFloor().equals(d2.getFloor())) {
                    if (d1.getSeq() == d2.getSeq()) {
                        if (myCollator.compare((d1).getName(), (d2).getName()) >= 0) {
                            ret = myCollator.compare((d1).getName(), (d2).getName()) == 0 ? 0 : 1;
                        }
                    } else {
                        ret = Integer.valueOf(d1.getSeq()).compareTo(d2.getSeq());
                    }
                }
            } else {
                if (d1.getFloor().equals(d2.getFloor())) {
                    if (d1.getSeq() == d2.getSeq()) {
                        if (myCollator.compare((d1).getName(), (d2).getName()) >= 0) {
                            ret = myCollator.compare((d1).getName(), (d2).getName()) == 0 ? 0 : 1;
                        }
                    } else {
                        ret = Integer.valueOf(d1.getSeq()).compareTo(d2.getSeq());
                    }
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // When both floors are 0 or above, they sort in ascending order, so "1" comes
                    // before "3".
                    if (Integer.parseInt(d1.getFloor()) >= 0 && Integer.parseInt(d2.getFloor()) >= 0) {
                        ret = Integer.compare(Integer.parseInt(d1.getFloor()), Integer.parseInt(d2.getFloor()));
                    } else {
                        // When either floor is negative, the order is reversed: "-1" vs "-3" gives
                        // compare(-3, -1) = -1, so "-1" comes first, and "-1" vs "2" gives
                        // compare(2, -1) = 1, so "2" comes first. Floors from 0 up therefore come
                        // first, followed by -1, -2 and so on.
                        ret = Integer.compare(Integer.parseInt(d2.getFloor()), Integer.parseInt(d1.getFloor()));
                    }
                } else {
                    if (Integer.valueOf(d1.getFloor()) >= 0 && Integer.parseInt(d2.getFloor()) >= 0) {
                        ret = Integer.valueOf(d1.getFloor()).compareTo(Integer.valueOf(d2.getFloor()));
                    } else {
                        ret = Integer.valueOf(d2.getFloor()).compareTo(Integer.valueOf(d1.getFloor()));
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Works on one room (type 1) by its room number, with action code 1. The progress bar is shown
     * on the UI thread before the call and hidden after it.
     */
    class CloseAllDeviceTask extends AsyncTask<Room, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Room... params) {
            // Uses the first Room argument, so a caller must pass a non-null room.
            return new RoomAct(mContext).
                    handleRoomAllDevices(mUser.getUserAccount(), mUser.getPassword(), 1, params[0].getRoomNo(), 1);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // A result of 1 means success and triggers a full reload; any other value is passed to
            // AlertUtil as the code for the error dialog.
            if (result != 1) {
                AlertUtil.showDialog(mContext, result);
            } else {
                resetDevices();
            }
        }
    }

    /**
     * Works on a whole floor (type 2) with action code 1, and takes the floor string as its single
     * parameter.
     */
    class CloseAllFloorDeviceTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... str) {
            String floor = str[0];
            if (floor == null) {
                floor = "";
            }

            // Anything that is not a number, including the "" sent for the nameless header, ends
            // up as "", and so do the header ids 10000 and 20000. For example, "3" stays "3",
            // while "" throws NumberFormatException and is then set to "".
            try {
                int tmp = Integer.valueOf(floor);// Change invalid floor number to ""
                if ((tmp == 10000) || (tmp == 20000))
                    floor = "";
            } catch (Exception e) {  // Change invalid floor number to ""
                floor = "";
            }

            return new RoomAct(mContext).
                    handleRoomAllDevices(mUser.getUserAccount(), mUser.getPassword(), 2, floor, 1);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(mContext, result);
            } else {
                resetDevices();
            }
        }
    }

    /**
     * type selects the scope (1 for a room, 2 for a floor), and content is the room number or the
     * floor. The action code passed is 2.
     */
    class CloseAllLightsTask extends AsyncTask<Void, Void, Integer> {

        int type;  //1房间，2楼层
        String content;

        public CloseAllLightsTask(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (content == null) {
                content = "";
            }
            // Floor content gets the same clean-up as in CloseAllFloorDeviceTask, while room
            // content goes through with only null changed to "".
            if (type == 2) {
                try {
                    int tmp = Integer.valueOf(content); // Change invalid floor number to ""
                    if ((tmp == 10000) || (tmp == 20000))
                        content = "";
                } catch (Exception e) { // Change invalid floor number to ""
                    content = "";
                }
            }

            return new RoomAct(mContext).
                    handleRoomAllDevices(mUser.getUserAccount(), mUser.getPassword(), type, content, 2);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(mContext, result);
            } else {
                resetDevices();
            }
        }
    }

    /**
     * Same scope rules as CloseAllLightsTask but with action code 3. Only a null floor is changed
     * to ""; any other content is passed on unchanged.
     */
    class OpenAllLightsTask extends AsyncTask<Void, Void, Integer> {

        int type; //1房间，2楼层
        String content;

        public OpenAllLightsTask(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            if (type == 2 && content == null)
                content = "";

            return new RoomAct(mContext).
                    handleRoomAllDevices(mUser.getUserAccount(), mUser.getPassword(), type, content, 3);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result != 1) {
                AlertUtil.showDialog(mContext, result);
            } else {
                resetDevices();
            }
        }
    }

    /**
     * Opens room settings for the room that was bound when getView set this listener.
     */
    class MyClickListener implements View.OnClickListener {

        View layout;
        Room room;

        public MyClickListener(View layout, Room room) {
            this.layout = layout;
            this.room = room;
        }

        @Override
        public void onClick(View v) {
            // The action runs only when no click time has been recorded or at least 300 ms have
            // passed since MyApplication.sLastTimeClick.
            if (MyApplication.sLastTimeClick == 0
                    || System.currentTimeMillis() - MyApplication.sLastTimeClick >= 300) {

                switch (v.getId()) {
                    case R.id.left_image:
                        // The room is passed as an Intent extra, and the settings screen is
                        // started for a result with request code 800, which needs mContext to be
                        // an Activity or the cast fails.
                        Intent intent = new Intent(mContext, RoomSettingActivity.class);
                        intent.putExtra("room", room);
                        ((Activity) mContext).startActivityForResult(intent, 800);
                        break;
                }
            }
        }
    }
}
