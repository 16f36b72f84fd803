/*
 * Shows the rooms as a list with sticky headers and a letter slide bar, and can put a swipeable
 * floor-plan header on top; it sends clicks to the room or floor device screens. init() may jump
 * straight to a room or floor named in the launching intent. It then starts InitRoomsTask, which
 * reads rooms from the local database on a worker thread and calls setupViews on the main thread;
 * later resumes repeat that read, and onRefresh fetches from the server first. setupViews wires
 * the list once and afterwards only feeds it new data. Light and device commands, from the
 * long-press menu or the FloorInterface callbacks, all run as inner tasks of RoomAdapter.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.FloorPlan;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.SlideBar;
import com.telsanex.v3.widget.StickyHeadersXListView;
import com.telsanex.v3.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 房间列表fragment
 */
public class RoomFragment extends BaseFragment implements
        StickyHeadersXListView.IXListViewListener , FloorPlanViewpagerAdapter.FloorInterface{

    //是否首次显示
    private boolean mInit = true;
    //房间
    private List<Room> mRooms;
    //房间列表标签view
    private SlideBar mSlideBar;
    //房间列表
    private StickyHeadersXListView mListView;
    //房间列表适配器
    private RoomAdapter mAdapter;
    //房间列表标签
    private HelveticaTextView mFloatLetterTextView;
    //平面图适配器
    private FloorPlanViewpagerAdapter mFloorPlanAdapter;
    //平面图viewpager
    private ViewPager mViewPager;
    //平面图圆点指示器
    private CirclePageIndicator mIndicator;
    //平面图
    private List<FloorPlan> floorPlanList;
    //头部容器
    private View mHeaderView;
    //屏幕宽度
    private int mWidth;
    //屏幕高度
    private int mHeight;

    @Override
    public View onCreateView (LayoutInflater inflater , ViewGroup container ,
                              Bundle savedInstanceState) {
        // Logs the milliseconds elapsed since MyApplication.sLastTimeClick under the HOMETIME tag;
        // the same tag is used at several later points to time how long the page takes to show.
        Log.d("HOMETIME" , "HOMETIME5: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
        return getFragmentView(R.layout.fragment_stickyheaders_xlistview , inflater , container);
    }

    /**
     * Must run on the main thread, since it touches views; the tasks call it from onPostExecute.
     * Floor plans with is_use = 1, ordered by floor_id, are re-read only on the first call or when
     * MyApplication.sChangeHouseChart is set.
     */
    private void setupViews () {
        if (floorPlanList == null || MyApplication.sChangeHouseChart) {
            //取出平面图数据
            floorPlanList = FloorPlan.find(FloorPlan.class , "is_use = ? order by floor_id" , "1");
        }

        // The first call finds the views, creates the adapter and attaches every listener. Later
        // calls take the else branch and only re-feed the existing adapter, so the listeners are
        // not attached twice.
        if (mAdapter == null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            mSlideBar = (SlideBar) rootView.findViewById(R.id.slideBar);
            mSlideBar.setHorizontalScrollBarEnabled(false);
            mSlideBar.setVerticalScrollBarEnabled(false);
            mAdapter = new RoomAdapter(activity , mRooms , mSlideBar , progressBar);

            mListView = (StickyHeadersXListView) rootView.findViewById(R.id.stickyListView);
            mListView.setVerticalScrollBarEnabled(false);
            mListView.setHorizontalScrollBarEnabled(false);
            mListView.setPullRefreshEnable(false);
            mListView.setPullLoadEnable(false);
            mListView.setXListViewListener(this);
            mListView.setAdapter(mAdapter);
            mListView.getWrappedList().setVerticalScrollBarEnabled(false);
            mListView.getWrappedList().setHorizontalScrollBarEnabled(false);
            mListView.setFastScrollEnabled(false);
            mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick (StickyListHeadersListView l , View header , int itemPosition , long headerId , boolean currentlySticky) {
                    // Header id 20000 opens nothing. Id 10000 opens the floor device screen with
                    // an empty floor, and any other id is passed as the floor string, so header id
                    // 3 sends "3".
                    if (headerId != 20000) {
                        if (headerId == 10000) {
                            Intent intent = new Intent(activity , FloorDeviceActivity.class);
                            intent.putExtra("floor" , "");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity , FloorDeviceActivity.class);
                            intent.putExtra("floor" , String.valueOf(headerId));
                            activity.startActivity(intent);
                        }
                    }
                }

                public boolean onHeaderLongClick (StickyListHeadersListView l , View header , int itemPosition , long headerId , boolean currentlySticky) {
                    return false;
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick (AdapterView<?> parent , View view , int position , long id) {
                    // Rows whose adapter item is null open nothing; otherwise the Room object is
                    // passed in the intent under the key "room".
                    if (parent.getAdapter().getItem(position) != null) {
                        Room room = (Room) parent.getAdapter().getItem(position);
                        Intent intent = new Intent(activity , RoomDeviceActivity.class);
                        intent.putExtra("room" , room);
                        activity.startActivity(intent);
                    }
                }
            });
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick (AdapterView<?> parent , View view , int position , long id) {
                    if (parent.getAdapter().getItem(position) != null) {
                        showLongClickItems(parent , view , position , id);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it,
                    // even for a row with a null item.
                    return true;
                }
            });

            mFloatLetterTextView = (HelveticaTextView) rootView.findViewById(R.id.float_letter);

            mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                @Override
                public void onTouchLetterChange (MotionEvent event , String s) {
                    mFloatLetterTextView.setText(s);
                    // The switch has only a default branch, so every touch action, including move
                    // and up, scrolls the list. A negative position from getLetterPosition means
                    // that no row matches the letter, and the list stays where it is.
                    switch (event.getAction()) {
                        default:
                            int position = mAdapter.getLetterPosition(s);
                            if (position >= 0) {
                                mListView.setSelection(position);
                            }
                            break;
                    }
                }
            });
        } else {
            // Reuses the existing adapter and hands it the newest mRooms from the last task before
            // redrawing.
            mAdapter.init(activity , mRooms , mSlideBar , progressBar);
            mAdapter.notifyDataSetChanged();
        }

        //显示户型图
        if (new UserAct(getActivity()).getUser().isFloorPlan() && floorPlanList.size() > 0 && mViewPager == null && !MyApplication.sIsTablet) {
            //获取屏幕宽度
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The screen width in pixels is given to the floor-plan adapter. The header is built
            // only while mViewPager is null, the user has floor plans enabled, at least one plan
            // exists and the device is not a tablet.
            mWidth = size.x;

            mHeaderView = LayoutInflater.from(activity).inflate(R.layout.item_room_container , null);
            mViewPager = (ViewPager) mHeaderView.findViewById(R.id.view_pager);
            mFloorPlanAdapter = new FloorPlanViewpagerAdapter(getActivity() , floorPlanList , mWidth , this);
            mViewPager.setAdapter(mFloorPlanAdapter);

            mViewPager.setVisibility(View.VISIBLE);
            mIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.indicator);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setSnap(true);
            mIndicator.setFillColor(ColorUtils.getColor(activity , 0));
            // The dot indicator is shown only when there is more than one plan page to swipe
            // between.
            if (mFloorPlanAdapter.getCount() > 1) {
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mIndicator.setVisibility(View.GONE);
            }

            ViewTreeObserver viewTreeObserver = mHeaderView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    // The listener removes itself on its first call, so the square resize below
                    // runs once and does not trigger itself again through the new layout.
                    mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int headerWidth = mHeaderView.getMeasuredWidth();
                    mHeight = mWidth;
                    // Makes the header and the pager square at the measured header width, so a
                    // width of 1080 px gives a 1080 x 1080 header.
                    mHeaderView.setLayoutParams(new AbsListView.LayoutParams(headerWidth , headerWidth));
                    mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(headerWidth , headerWidth));
                }
            });
            mListView.addHeaderView(mHeaderView);
        }

        // When the conditions no longer hold (the setting is off, no plans remain, or the device
        // is a tablet), the header is removed and mViewPager is set back to null. This lets the
        // build block above create it again on a later call.
        if (mViewPager != null) {
            //设置户型图是否显示
            if (new UserAct(getActivity()).getUser().isFloorPlan() && floorPlanList.size() > 0 && !MyApplication.sIsTablet) {
                mViewPager.setVisibility(View.VISIBLE);
            } else {
                mViewPager.setVisibility(View.GONE);
                mListView.removeHeaderView(mHeaderView);
                mViewPager = null;
            }
        }

        // mFloorPlanAdapter stays set even after the header is removed. A reload is forced when
        // sChangeHouseChart is set. Otherwise the plans are reloaded only if the count differs or
        // any image differs at the same index: two old plans and two new ones whose second image
        // changed give changed = true.
        if (mFloorPlanAdapter != null) {
            boolean changed = true;
            if (!MyApplication.sChangeHouseChart && floorPlanList.size() == mFloorPlanAdapter.getFloorPlanList().size()) {
                changed = false;
                for (int i = 0; i < floorPlanList.size(); i++) {
                    if (!floorPlanList.get(i).getImage().equals((mFloorPlanAdapter.getFloorPlanList().get(i)).getImage())) {
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                mFloorPlanAdapter.setData(floorPlanList);
                if (mFloorPlanAdapter.getCount() > 1) {
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.GONE);
                }
                // The change flag is cleared only here, so until a floor-plan adapter exists,
                // every call re-reads the plans at the top of this method.
                MyApplication.sChangeHouseChart = false;
            }
        }

        Log.d("HOMETIME" , "HOMETIME6: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
    }


    /**
     * A launch extra that equals a room number opens that room's screen and returns at once,
     * before either loading task is started for this call. Otherwise the rooms are loaded and,
     * unless Utils.isUpdateSaveDbing is set, live device states are requested as well.
     */
    @Override
    public void init () {
        Log.d("HOMETIME" , "HOMETIME7: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        String initValue = activity.getIntent().getStringExtra("init_main_page_setting_value");
        if (initValue != null && !initValue.trim().isEmpty()) {
            //跳转到指定房间或者楼层
            mRooms = new RoomAct(activity).getRoomsFromDB();
            // This lookup reads the rooms from the database on the main thread, before the
            // background load runs.
            for (int i = 0; i < mRooms.size(); i++) {
                String mRoomNo = mRooms.get(i).getRoomNo();
                if (mRoomNo.equals(initValue)) {
                    Intent intent = new Intent(activity , RoomDeviceActivity.class);
                    intent.putExtra("room" , mRooms.get(i));
                    activity.startActivity(intent);
                    return;
                }
            }
            try {
                // A value that matches no room is treated as a floor id only if it has at most
                // five characters, so "12" opens floor "12" and "ABCDEF" opens nothing.
                if (initValue.length() <= 5) {
                    Intent intent = new Intent(activity , FloorDeviceActivity.class);
                    intent.putExtra("floor" , initValue);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //首次进入 页面数据
        new InitRoomsTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        if (!Utils.isUpdateSaveDbing) {
            //首次进入 设备实时状态
            GetDataTask task = new GetDataTask(false , false , false);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        }
        Log.d("HOMETIME" , "HOMETIME8: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
    }

    /**
     * 显示房间长按菜单
     */
    private void showLongClickItems (AdapterView<?> parent , View view , int position , long id) {
        // The indexes of R.array.room_choices must match the cases below: 0 turns on the room's
        // lights, 1 turns them off, 2 turns off all of its devices, 3 opens the device-type screen
        // and 4 opens the room settings. Any other index only dismisses the dialog.
        final Room room = (Room) parent.getAdapter().getItem(position);
        final String[] choices = getResources().getStringArray(R.array.room_choices);
        // Count and items are served straight from the captured choices array; each row is drawn
        // with the item_image_option layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity , R.layout.item_image_option , choices) {
            @Override
            public String getItem (int position) {
                return choices[position];
            }

            @Override
            public int getCount () {
                return choices.length;
            }

            @Override
            public View getView (int position , View convertView , ViewGroup parent) {
                return super.getView(position , convertView , parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setAdapter(arrayAdapter , new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog , int which) {
                switch (which) {
                    case 0:
                        //打开所有灯
                        mAdapter.new OpenAllLightsTask(1 , room.getRoomNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
                        break;
                    case 1:
                        //关闭所有灯
                        mAdapter.new CloseAllLightsTask(1 , room.getRoomNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
                        break;
                    case 2:
                        //关闭所有设备
                        mAdapter.new CloseAllDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , room);
                        break;
                    case 3:
                        //设置房间设备类型
                        Intent intent = new Intent(activity , RoomTypeActivity.class);
                        intent.putExtra("room" , room);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        //设置房间
                        Intent settingInten = new Intent(activity , RoomSettingActivity.class);
                        settingInten.putExtra("room" , room);
                        activity.startActivity(settingInten);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        // Tapping outside the dialog cancels it without running any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void closeAllLights (Room room , String floorId) {
        //关闭所有灯
        if (room == null) {
            // A null room means a floor-wide command: the task gets mode 2 with the floor id. A
            // room gets mode 1 with its room number.
            mAdapter.new CloseAllLightsTask(2 , floorId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        } else {
            mAdapter.new CloseAllLightsTask(1 , room.getRoomNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        }
    }

    @Override
    public void openAllLights (Room room , String floorId) {
        //打开所有灯
        if (room == null) {
            mAdapter.new OpenAllLightsTask(2 , floorId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        } else {
            // This room branch uses execute(), so it runs on AsyncTask's default serial executor,
            // while the other commands here use the thread pool.
            mAdapter.new OpenAllLightsTask(1 , room.getRoomNo()).execute(new Void[0]);
        }
    }

    @Override
    public void closeAllDevices (Room room , String floorId) {
        //关闭所有设备
        if (room == null) {
            // A null room sends the floor id to the floor task; otherwise the Room object itself
            // goes to the room task.
            mAdapter.new CloseAllFloorDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , floorId);
        } else {
            mAdapter.new CloseAllDeviceTask().execute(room);
        }
    }

    @Override
    public boolean onMenuItemClick (MenuItem menuItem) {
        return true;
    }

    @Override
    public void onRefresh () {
        //从服务器获取房间列表
        new GetRoomsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
    }

    @Override
    public void onLoadMore () {

    }

    @Override
    public void onResume () {
        super.onResume();
        Log.d("HOMETIME" , "HOMETIME9: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
        // The first resume is skipped because init() has already started a load that shows the
        // progress bar. Later resumes reload the rooms quietly, so changes made in other screens
        // appear.
        if (!mInit) {
            new InitRoomsTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new Void[0]);
        }
        mInit = false;

        activity.titleTextView.setText(R.string.room);
        // Clears the navigation icon and its click handler that the shared toolbar may still hold
        // from another page.
        activity.toolbar.setNavigationIcon(null);
        activity.toolbar.setNavigationOnClickListener(null);
        Log.d("HOMETIME" , "HOMETIME10: " + (System.currentTimeMillis() - MyApplication.sLastTimeClick));
    }

    @Override
    public void onCreateOptionsMenu (Menu menu , MenuInflater inflater) {
        // Clears items left by other fragments so that the add action is the only one shown.
        menu.clear();
        inflater.inflate(R.menu.menu_add , menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_item:
                Intent intent = new Intent(activity , AddRoomActivity.class);
                activity.startActivity(intent);
                break;
        }
        return true;
    }

    /**
     * Uses the shared progressBar and requires setupViews to have run before onPostExecute,
     * because it calls mAdapter and mListView directly.
     */
    class GetRoomsTask extends AsyncTask<Void , Void , Integer> {
        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground (Void... params) {
            //从服务器获取房间信息
            User user = new UserAct(activity).getUser();
            int errorCode = new RoomAct(activity).getRoomsFromServer(user.getUserAccount() , user.getPassword() , 3113);

            // An error code of 1 counts as success here. Only then is mRooms replaced with the
            // freshly stored rooms; on failure the old list stays and AlertUtil shows a dialog for
            // the code.
            if (errorCode == 1) {
                mRooms = new RoomAct(activity).getRoomsFromDB();
            }
            return errorCode;
        }

        @Override
        protected void onPostExecute (Integer errorCode) {
            super.onPostExecute(errorCode);
            progressBar.setVisibility(View.GONE);
            if (errorCode == 1) {
                setupViews();
            } else {
                AlertUtil.showDialog(activity , errorCode);
            }
            mAdapter.notifyDataSetChanged();
            mListView.stopRefresh();
        }
    }

    /**
     * Reads the rooms on a worker thread and builds or refreshes the views in onPostExecute.
     * showProgress only controls whether the bar appears at the start; it is always hidden at the
     * end.
     */
    class InitRoomsTask extends AsyncTask<Void , Void , Void> {

        boolean showProgress;

        public InitRoomsTask (boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            if (showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground (Void... params) {
            // mRooms is written here on the worker thread and read by setupViews after the task
            // finishes.
            mRooms = new RoomAct(activity).getRoomsFromDB();
            return null;
        }

        @Override
        protected void onPostExecute (Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            setupViews();
        }
    }
}
