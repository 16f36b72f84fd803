/*
 * Logs a user in and copies account and home data from the server into local storage, reporting
 * progress to a SyncDataListener. loginAccount may log out first, then postLogin saves the token
 * and credentials and calls syncDataFromServer. That method starts the account-level requests in
 * parallel and counts their completions on a main-thread Handler; once a home ID is known, the
 * same handler drives syncUnderHomeData. syncUnderHomeData runs a chain on a pool thread: home,
 * floors and rooms, then terminals, then devices with their states, then patterns, each step
 * waiting on a CountDownLatch and storing its result in one shared map. When the map is full,
 * updateAllDatatoDb starts an UpdateTask per non-null result to parse and store it, and each task
 * reports back as a count message. The static flags isSync and isSwitch are shared by every path:
 * isSwitch stops database writes, and both flags together cancel a running count.
 */
package com.telsanex.v5.util.dbmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.CoordinatorBody;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.DeviceBody;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floor.FloorBody;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.pattern.PatternBody;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.RoomBody;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.service.CoordinatorListEvent;
import com.telsanex.v5.service.DeviceListEvent;
import com.telsanex.v5.service.PatternListEvent;
import com.telsanex.v5.service.RoomListEvent;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * 异步处理DB操作
 */
public class AsyncDBManager {
    /**
     * 首先是关于同步数据库的项目
     */
    public static final String TYPE_SYNC_LIST_HOUSE = "sync_list_house";         //账户中的房屋列表
    /**
     * The type strings serve three roles: they select which request is made, they are the keys of
     * the shared result map, and UpdateTask.doInBackground picks its parsing branch by equals on
     * them.
     */
    public static final String TYPE_SYNC_INFO_HOUSE = "sync_info_house";         //首页中的详细房屋信息
    public static final String TYPE_SYNC_LIST_FLOOR = "sync_list_floor";         //楼层列表
    public static final String TYPE_SYNC_LIST_ROOM = "sync_list_room";           //房间列表
    public static final String TYPE_SYNC_LIST_COORDINATOR = "sync_list_coordinator";//终端列表，网关、单火、零火
    public static final String TYPE_SYNC_LIST_PATTERN = "sync_list_pattern";     //情景列表
    public static final String TYPE_SYNC_LIST_DEVICE = "sync_list_device";       //设备列表
    public static final String TYPE_SYNC_LIST_DEVICE_STATES = "sync_list_device_states"; //设备列表状态
    public static final String TYPE_SYNC_INFO_ACCOUNT = "sync_info_account";     //账户的详细信息
    public static final String TYPE_SYNC_INFO_SCHEME = "sync_info_scheme";       //房屋户型示意图

    /**
     * Two items; a normal login syncs only these, so it finishes after two counted messages.
     */
    public static final String[] SYNCS_DEFAULT_UNDER_ACCOUNT_ITEMS = new String[]{TYPE_SYNC_INFO_ACCOUNT, TYPE_SYNC_LIST_HOUSE};//默认的账户之下要同步的数据类型
    /**
     * The home chain fills the same seven map keys whatever array it is given, so the array's
     * length decides when the map counts as full. updateAllDatatoDb tests this exact array by
     * reference (==), so a copy with the same contents does not get the cache clearing done there.
     */
    public static final String[] SYNCS_DEFAULT_UNDER_HOME_ITEMS = new String[]{TYPE_SYNC_LIST_DEVICE, TYPE_SYNC_LIST_DEVICE_STATES, TYPE_SYNC_INFO_HOUSE, TYPE_SYNC_LIST_PATTERN, TYPE_SYNC_LIST_ROOM, TYPE_SYNC_LIST_FLOOR, TYPE_SYNC_LIST_COORDINATOR};//默认的房屋之下要同步的数据类型
    public static final String[] SYNCS_DEFAULT_UNDER_DEVICE_STATES = new String[]{TYPE_SYNC_LIST_DEVICE, TYPE_SYNC_LIST_DEVICE_STATES};//设备状态之下需要同步的数据类型
    public static final String[] SYNCS_DEFAULT_FLOOR_ITEMS = new String[]{TYPE_SYNC_LIST_FLOOR};  //楼层列表

    /**
     * Message codes read by the Handler in syncDataFromServer; the handler also sends the literal
     * 2 to itself, which is MSG_ERROR.
     */
    private static final int MSG_COUNT = 1;
    private static final int MSG_ERROR = 2;

    /**
     * postLogin branches on these: a normal login syncs the account items only, while a guest
     * login also records its login time and syncs the home items, taking the home ID from the
     * house list.
     */
    public static final int TYPE_LOGIN_NOMAL = 1; //普通登录
    public static final int TYPE_LOGIN_GUEST = 2; //游客模式登录
    /**
     * Total number of completion messages the current sync waits for, set by syncDataFromServer to
     * account count plus home count (for a guest login 2 + 7 = 9). It is static, so a new call
     * overwrites the target of any sync still counting.
     */
    private static int typeCount = 0;

    public static int getTypeCount() {
        return typeCount;
    }

    public static void setTypeCount(int typeCount) {
        AsyncDBManager.typeCount = typeCount;
    }

    /**
     * isSwitch makes UpdateTask and updateDevice skip their database writes. When isSwitch and
     * isSync are both true, the next count message cancels the running sync, and a new
     * syncDataFromServer call returns early.
     */
    private static boolean isSwitch = false; //判断现在是否正在切换账户
    private static boolean isSync = false;   //判断现在是否正在同步数据

    public static boolean isSwitch() {
        return isSwitch;
    }

    public static boolean isSync() {
        return isSync;
    }

    /**
     * Setting this to true while a sync runs makes the handler's next count message end that sync
     * silently: finishCount becomes -1, isSync becomes false, and the listener is not called.
     */
    public static void setIsSwitch(boolean isSwitch) {
        AsyncDBManager.isSwitch = isSwitch;
    }

    public static void setIsSync(boolean isSync) {
        AsyncDBManager.isSync = isSync;
    }

    /**
     * A non-empty stored access token means a session is held, so logout runs first; either way
     * the flow ends in postLogin. The listener receives a completion count, -1 on a sync error, or
     * a login result code.
     */
    public static void loginAccount(final Context context,
                                    final int loginType,
                                    final String username,
                                    final String password,
                                    final String from,
                                    final SyncDataListener listener) {
        //先退出登录，清空AT
        String AT = SharedPreferenceUtils.getAccessToken(context.getApplicationContext());
        if (AT.isEmpty()) {
            postLogin(context, loginType, username, password, from, listener);
        } else {
            actionLogout(context, loginType, username, password, from, listener);
        }
    }

    /**
     * Both the success and the failure callback continue to postLogin, so a failed logout never
     * blocks the new login.
     */
    private static void actionLogout(final Context context,
                                     final int loginType,
                                     final String username,
                                     final String password,
                                     final String from,
                                     final SyncDataListener listener) {
        RequestUtils.logout(context, new MyObserver(context) {
            @Override
            public void onSuccess(THResult result) {
                postLogin(context, loginType, username, password, from, listener);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                postLogin(context, loginType, username, password, from, listener);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The false passed to MyObserver is the show-dialog flag that syncDataFromServer otherwise
     * passes through, so the login request itself shows no loading dialog.
     */
    private static void postLogin(final Context context,
                                  final int loginType,
                                  final String username,
                                  final String password,
                                  final String from,
                                  final SyncDataListener listener) {
        RequestUtils.postUserLogin(context, username, password, new MyObserver(context, false) {
            @Override
            public void onSuccess(THResult result) {
                SharedPreferenceUtils.saveVirtualAccount(context.getApplicationContext(), username);
                if (loginType == TYPE_LOGIN_GUEST) {
                    // A guest login stores its time as text in yyyy-MM-dd HH:mm:ss form under the
                    // guest_record preference name and key.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = new Date();
                    String timeRefresh = sdf.format(d);
                    SharedPreferenceUtils.saveSharedPreference(context, "guest_record_name", "guest_record_key", timeRefresh);
                }
                MyApp.isBackground = false;
                // getAsString on the accessToken field may still carry quotes, so the regex strips
                // one leading and one trailing double quote: the text "abc" in quotes becomes abc,
                // and a token with no quotes is left unchanged.
                String accessToken = result.getBody().get("accessToken").getAsString();
                accessToken = accessToken.replaceAll("^\"|\"$", "");
                // The token, username and password are all saved before syncDataFromServer is
                // called below.
                SharedPreferenceUtils.saveAccessToken(context.getApplicationContext(), accessToken);
                SharedPreferenceUtils.saveUsername(context.getApplicationContext(), username);
                SharedPreferenceUtils.savePassword(context.getApplicationContext(), password);

                // A normal login passes no home items, so underHomeCount is 0 and the sync
                // completes after the two account items. A guest login passes both arrays with no
                // home ID, so the handler waits for the account items, then takes the first
                // house's ID and starts the home chain.
                if (loginType == TYPE_LOGIN_NOMAL) {
                    syncDataFromServer(context, null, SYNCS_DEFAULT_UNDER_ACCOUNT_ITEMS, null, true, listener);
                } else if (loginType == TYPE_LOGIN_GUEST) {
                    syncDataFromServer(context, null, SYNCS_DEFAULT_UNDER_ACCOUNT_ITEMS, SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, listener);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // With no exception, errorMsg holds the server's result code, and Integer.parseInt
                // needs it to be a decimal integer string or it throws NumberFormatException. A
                // transport exception is reported as 99.
                if (listener != null) {
                    if (e == null) {
                        int loginResult = Integer.parseInt(errorMsg);
                        listener.onResult(loginResult);
                    } else {
                        listener.onResult(99);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 从网络获取数据，并根据条件更新数据库
     *
     * @param context 环境
     */
    public static void syncDataFromServer(final Context context,
                                          final String curHId,
                                          String[] underAccountItems,
                                          String[] underHomeItems,
                                          boolean showDialog,//是否显示加载框
                                          final SyncDataListener listener) {
        // When getNetWorkStart() returns 1, the method shows the connect_error toast and returns
        // before touching typeCount, isSync or the listener, so neither onPrepare nor onResult is
        // called.
        if (NetWorkModule.getInstance().getNetWorkStart() == 1) {
            ToastUtils.myToast(context, R.string.connect_error, false);
            return;
        }

        // A null array and an empty array are treated the same, as zero items.
        final int underAccountCount = (underAccountItems == null || underAccountItems.length <= 0) ? 0 : underAccountItems.length;
        final int underHomeCount = (underHomeItems == null || underHomeItems.length <= 0) ? 0 : underHomeItems.length;
        final boolean isProvidedHId = !(curHId == null || curHId.isEmpty());//判断是否有homeID

        // With nothing requested, the method returns without any listener call.
        if (underAccountCount == 0 && underHomeCount == 0) {
            return;
        }
        // Example: a guest login gives 2 account items + 7 home items, so typeCount is 9.
        setTypeCount(underAccountCount + underHomeCount);

        // The Handler runs on the main looper, so counting is serialized on the main thread even
        // though callbacks arrive on other threads. Its fields hold the state of this one sync and
        // live only as long as this handler.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            private int underAccountItemCount = underAccountCount;
            private int underHomeItemCount = underHomeCount;
            private int finishCount = 0;
            private String mCurHomeId = null;
            private boolean hasHomeID = isProvidedHId;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_COUNT:
                        // Cancellation: finishCount becomes -1 and isSync becomes false. After
                        // that the first test no longer matches, and the finishCount < 0 test
                        // below drops every later message.
                        if(isSync && isSwitch) {
                            finishCount = -1;
                            isSync = false;
                            break;
                        }

                        // Only the house-list callback attaches an object (the first home ID). It
                        // is stored before the cancel check, so a late message still updates it.
                        if (msg.obj != null) {
                            mCurHomeId = (String) msg.obj;
                        }
                        if (finishCount < 0) {
                            break;
                        }
                        finishCount++;
                        // This branch is taken when a home ID was passed in, or once the handler
                        // found one itself. Example with a guest login: 2 account counts + 7 home
                        // counts reach typeCount 9, and onResult(9) is sent.
                        if (hasHomeID) {//已经带有房屋ID
                            if (finishCount == typeCount) {
                                isSync = false;
                                if (listener != null) {
                                    listener.onResult(finishCount);
                                }
                            }
                            // While MyApp.NeedUDP is set, every counted message in this branch
                            // also sends -100 to the listener, whether or not the sync has
                            // completed.
                            if (MyApp.NeedUDP){
                                if (listener != null) {
                                    listener.onResult(-100);
                                }

                            }
                        } else {
                            // No home items were requested, so completion is simply finishCount
                            // reaching typeCount, e.g. 2 for a normal login.
                            if (underHomeItemCount <= 0) {//仅限于账户信息
                                if (finishCount == typeCount) {
                                    isSync = false;
                                    if (listener != null) {
                                        listener.onResult(finishCount);
                                    }
                                }
                            } else {//如果含有房屋相关的信息，需要先获得homeid
                                // The check runs only when the last account item counts, so the
                                // home ID is present whichever request finished first. The home
                                // chain then reuses this handler, and counting continues toward
                                // typeCount. With no usable ID the handler sends itself MSG_ERROR,
                                // and the listener gets -1.
                                if (underAccountItemCount > 0 && finishCount == underAccountItemCount) {
                                    hasHomeID = !(mCurHomeId == null || mCurHomeId.isEmpty());
                                    if (hasHomeID) {
                                        // syncUnderHomeData only posts work to the pool, so its
                                        // latch waits block a pool thread, not this main-thread
                                        // handler.
                                        syncUnderHomeData(context, mCurHomeId, underHomeItems, this, showDialog);
                                    } else {
                                        this.sendEmptyMessage(2);
                                    }
                                }
                            }
                        }
                        break;
                    // Each error message calls the listener with -1. finishCount stays negative,
                    // so any count that arrives later is ignored.
                    case MSG_ERROR://错误回调
                        finishCount = -1;
                        isSync = false;
                        if (listener != null) {
                            listener.onResult(finishCount);
                        }
                        break;
                }
            }
        };

        // This returns before onPrepare, but after typeCount was already overwritten above.
        if((isSync && isSwitch)) {
            return;
        }
        isSwitch = false;
        isSync = true;
        //数据准备
        if (listener != null) {
            // onPrepare runs on the caller's thread before any request is started.
            listener.onPrepare();
        }

        if (underAccountItems != null && underAccountItems.length > 0) {
            // This return also skips the home items below, and isSync has already been set true.
            if (MyApp.NeedUDP) {
                //局域网模式下不再继续同步
                return;
            } else {
                // The requests are started without waiting, so their callbacks can arrive in any
                // order. An item string other than the two handled here starts no request and
                // sends no message, yet it is still included in typeCount.
                for (int i = 0; i < underAccountItems.length; i++) {//同时做几件事情，注意回调
                    final String item = underAccountItems[i];
                    if (item.equals(TYPE_SYNC_INFO_ACCOUNT)) {
                        // On success the account is parsed and stored by an UpdateTask, and its
                        // onPostExecute sends the count. A failure without an exception still
                        // counts as done, while an exception sends MSG_ERROR.
                        RequestUtils.getAccountInfo(context, new MyObserver(context, showDialog) {
                            @Override
                            public void onSuccess(THResult result) {
                                UpdateTask updateTask = new UpdateTask(item, context, result, new AsyncDBListener() {
                                    @Override
                                    public void onResult(Object obj) {
                                        handler.sendEmptyMessage(MSG_COUNT);
                                    }

                                    @Override
                                    public void onPrepare() {

                                    }
                                });
                                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            @Override
                            public void onFail(Throwable e, String errorMsg) {
                                if (e == null) {//已经取得返回值
                                    handler.sendEmptyMessage(MSG_COUNT);
                                } else {//异常返回
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (item.equals(TYPE_SYNC_LIST_HOUSE)) {
                        RequestUtils.getHomes(context, new MyObserver(context, showDialog) {
                            @Override
                            public void onFail(Throwable e, String errorMsg) {
                                if (e == null) {
                                    handler.sendEmptyMessage(MSG_COUNT);
                                } else {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            }

                            @Override
                            public void onSuccess(THResult result) {
                                UpdateTask updateTask = new UpdateTask(item, context, result, new AsyncDBListener() {
                                    @Override
                                    public void onResult(Object object) {
                                        // A home ID is passed on only when the caller gave none
                                        // and home items were requested. It is the first entry of
                                        // the parsed list, and it stays null if the list is null
                                        // or empty, which later leads the handler to MSG_ERROR.
                                        String homeID = null;
                                        if (!isProvidedHId
                                                && underHomeCount > 0) {//没有homeID， 且加载了家庭信息，才需要传递参数
                                            // For TYPE_SYNC_LIST_HOUSE, UpdateTask returns the
                                            // parsed List<TbHouseListInfo>, or null when the body
                                            // could not be used.
                                            List<TbHouseListInfo> houseListInfoList = (List<TbHouseListInfo>) object;
                                            if (houseListInfoList != null && houseListInfoList.size() > 0) {
                                                homeID = houseListInfoList.get(0).getHomeID();//默认的homeID为第一个的ID
                                            }
                                        }
                                        Message m = handler.obtainMessage();
                                        m.what = MSG_COUNT;
                                        m.obj = homeID;
                                        m.sendToTarget();
                                    }

                                    @Override
                                    public void onPrepare() {

                                    }
                                });

                                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
            }
        }

        /**
         * 获取家庭之下的相关信息
         */
        if (underHomeItems != null && underHomeItems.length > 0) {
            // Without curHId the home chain is started later by the handler, once the account
            // items have given it a home ID.
            if (isProvidedHId) {//已经传入了curHId
                syncUnderHomeData(context, curHId, underHomeItems, handler, showDialog);
            }
        }
    }

    /**
     * Subscriptions of the home-chain requests. It is emptied without disposing at the start of
     * each syncUnderHomeData, and clearDisposable disposes the entries but leaves them in the
     * list.
     */
    private static ArrayList<Disposable> disposableList = new ArrayList<>();

    /**
     * Entries that are already disposed, or null, are skipped.
     */
    public static void clearDisposable() {
        if (disposableList != null && disposableList.size() > 0) {
            for (Disposable disposable : disposableList) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * The whole chain runs inside one task posted with postSingle: three parallel requests, then
     * terminals, devices and states, then patterns. Each step blocks on a latch before the next
     * one starts.
     */
    private static void syncUnderHomeData(final Context context,
                                          final String curHId,
                                          final String[] underHomeItems,
                                          final Handler handler,
                                          final boolean showDialog) {
        // A plain HashMap shared by every step of the chain. A key is present once its request has
        // answered, with a null value when the server reported a failure, so its size tells how
        // many items have answered.
        final Map<String, THResult> resultMap = new HashMap<>();
        disposableList.clear();

        ThreadPoolUtils.getInstance().releaseNow();
        ThreadPoolUtils.getInstance().postSingle(() -> {

            // The three keys are filled with null and only one MSG_COUNT is sent for all three,
            // then the chain continues to terminals on this same thread.
            if (MyApp.NeedUDP) {
                resultMap.put(TYPE_SYNC_INFO_HOUSE, null);
                resultMap.put(TYPE_SYNC_LIST_FLOOR, null);
                resultMap.put(TYPE_SYNC_LIST_ROOM, null);
                handler.sendEmptyMessage(MSG_COUNT);

                updateTerminal(context, resultMap, curHId, underHomeItems, handler, showDialog);
            } else {

                // One count for each of the home, floor and room requests below.
                final CountDownLatch cdl = new CountDownLatch(3);  //为了线程同步

                ThreadPoolUtils.getInstance().post(() -> {
                    RequestUtils.getHome(context, curHId, new MyObserver(context, showDialog) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposableList.add(d);
                        }

                        @Override
                        public void onSuccess(THResult result) {
                            // Only the put that makes the map size equal underHomeItems.length
                            // triggers updateAllDatatoDb, and that happens in whichever step
                            // answers last.
                            cdl.countDown();

                            resultMap.put(TYPE_SYNC_INFO_HOUSE, result);
                            if(resultMap.keySet().size() == underHomeItems.length) {
                                updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            // A null entry still makes the key count toward the map size, but
                            // updateAllDatatoDb skips null entries, so the count message for this
                            // item is sent here directly.
                            if (e == null) {//已经取得返回值
                                resultMap.put(TYPE_SYNC_INFO_HOUSE, null);
                                if(resultMap.keySet().size() == underHomeItems.length) {
                                    updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                                }
                                handler.sendEmptyMessage(MSG_COUNT);
                            } else {//异常返回
                                // After an exception the key stays absent from the map, and the
                                // listener gets -1 through MSG_ERROR. The latch is still counted
                                // down, so the chain does not hang.
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                            cdl.countDown();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

                    RequestUtils.getFloors(context, curHId, new MyObserver(context, showDialog) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposableList.add(d);
                        }

                        @Override
                        public void onSuccess(THResult result) {
                            cdl.countDown();

                            resultMap.put(TYPE_SYNC_LIST_FLOOR, result);
                            if(resultMap.keySet().size() == underHomeItems.length) {
                                updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            if (e == null) {//已经取得返回值
                                resultMap.put(TYPE_SYNC_LIST_FLOOR, null);
                                if(resultMap.keySet().size() == underHomeItems.length) {
                                    updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                                }
                                handler.sendEmptyMessage(MSG_COUNT);
                            } else {//异常返回
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                            cdl.countDown();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

                    RequestUtils.getRooms(context, curHId, new MyObserver(context, showDialog) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposableList.add(d);
                        }

                        @Override
                        public void onSuccess(THResult result) {
                            cdl.countDown();

                            resultMap.put(TYPE_SYNC_LIST_ROOM, result);
                            if(resultMap.keySet().size() == underHomeItems.length) {
                                updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            if (e == null) {//已经取得返回值
                                resultMap.put(TYPE_SYNC_LIST_ROOM, null);
                                if(resultMap.keySet().size() == underHomeItems.length) {
                                    updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                                }
                                handler.sendEmptyMessage(MSG_COUNT);
                            } else {//异常返回
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                            cdl.countDown();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                });

                try {
                    // Blocks the pool thread until all three callbacks have counted down. An
                    // interrupt lands in the catch, and the chain stops without sending any
                    // message.
                    cdl.await();
                    updateTerminal(context, resultMap, curHId, underHomeItems, handler, showDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将取得的数据更新到数据库
     *
     * @param context 环境
     * @param types   需要搜索的条目
     * @param handler 回调
     */
    private static void updateAllDatatoDb(final Context context, Map<String, THResult> resultMap, final String[] types, final Handler handler) {
        // The cache is cleared only for the exact default array, while the app is in the
        // foreground and MyApp.NeedUDP is off, and only when both the device and the room results
        // are non-null. It runs before any UpdateTask is started, so the clearing happens before
        // the writes.
        if(types == SYNCS_DEFAULT_UNDER_HOME_ITEMS){
            if(!MyApp.isBackground
                    &&!MyApp.NeedUDP
                    &&resultMap.get(TYPE_SYNC_LIST_DEVICE)!=null
                    &&resultMap.get(TYPE_SYNC_LIST_ROOM)!=null) {
                HomeTaskHandler.getInstance().clearHouseCacheInfo(context.getApplicationContext());
            }
        }
        // Null entries get no task because their count was already sent when they were stored.
        // Each task runs on AsyncTask.THREAD_POOL_EXECUTOR, so the writes run in parallel in no
        // set order, and each sends one MSG_COUNT from onPostExecute on the main thread.
        for (Map.Entry<String, THResult> entry : resultMap.entrySet()) {
            final String item = entry.getKey();
            THResult thResult = entry.getValue();
            if(thResult==null) {
                continue;
            }
            UpdateTask updateTask = new UpdateTask(item, context, thResult, new AsyncDBListener() {

                @Override
                public void onResult(Object object) {
                    handler.sendEmptyMessage(MSG_COUNT);
                }

                @Override
                public void onPrepare() {

                }
            });
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        ThreadPoolUtils.getInstance().releaseNow();
    }

    /**
     * On success the latch is handed to sycnDevicesState, so the await below covers both the
     * device response and the device-state response. On failure it is counted down here and the
     * states request is not made.
     */
    private static void updateDevice(final Context context,
                                     final Map<String, THResult> resultMap,
                                     final String curHId,
                                     final String[] underHomeItems,
                                     final Handler handler,
                                     final boolean showDialog) {

        final CountDownLatch cdl = new CountDownLatch(1);

        ThreadPoolUtils.getInstance().post(() -> {
            RequestUtils.getDevices(context, curHId, new MyObserver(context, showDialog) {

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposableList.add(d);
                }

                @Override
                public void onSuccess(THResult result) {
                    // The list is stored right away when it is non-empty, MyApp.NeedUDP is off and
                    // no switch is under way; the map entry is still written again by UpdateTask
                    // later.
                    resultMap.put(TYPE_SYNC_LIST_DEVICE, result);
                    if (resultMap.keySet().size() == underHomeItems.length) {
                        updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                    }

                    Gson gson = new Gson();
                    DeviceBody deviceBody = gson.fromJson(result.getBody(), DeviceBody.class);
                    if (deviceBody != null && deviceBody.getDeviceList() != null) {
                        List<TbDevice> deviceList = deviceBody.getDeviceList();
                        if (deviceList.size() > 0 && !MyApp.NeedUDP && !isSwitch) {
                            DeviceTaskHandler.getInstance().put(deviceList);
                        }
                    }

                    sycnDevicesState(context, resultMap, curHId, underHomeItems, handler, showDialog, cdl);
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    if (e == null) {
                        resultMap.put(TYPE_SYNC_LIST_DEVICE, null);
                        if (resultMap.keySet().size() == underHomeItems.length) {
                            updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                        }
                        handler.sendEmptyMessage(MSG_COUNT);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                    cdl.countDown();
                }

                @Override
                public void onFinish() {

                }
            });
        });

        try {
            cdl.await();
            updatePattern(context, resultMap, curHId, underHomeItems, handler, showDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the last step of the chain: after the await the method returns, and the posted
     * postSingle task ends.
     */
    private static void updatePattern(final Context context,
                                      final Map<String, THResult> resultMap,
                                      final String curHId,
                                      final String[] underHomeItems,
                                      final Handler handler,
                                      final boolean showDialog) {

        final CountDownLatch cdl = new CountDownLatch(1);

        ThreadPoolUtils.getInstance().post(() -> {
            RequestUtils.getPatterns(context, curHId, new MyObserver(context,showDialog) {

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposableList.add(d);
                }

                @Override
                public void onSuccess(THResult result) {
                    cdl.countDown();

                    resultMap.put(TYPE_SYNC_LIST_PATTERN, result);
                    if (resultMap.keySet().size() == underHomeItems.length) {
                        updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                    }
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    if (e == null) {
                        resultMap.put(TYPE_SYNC_LIST_PATTERN, null);
                        if (resultMap.keySet().size() == underHomeItems.length) {
                            updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                        }
                        handler.sendEmptyMessage(MSG_COUNT);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                    cdl.countDown();
                }

                @Override
                public void onFinish() {

                }
            });
        });

        try {
            cdl.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateTerminal(final Context context,
                                       final Map<String, THResult> resultMap,
                                       final String curHId,
                                       final String[] underHomeItems,
                                       final Handler handler,
                                       final boolean showDialog) {
        // Terminals are not requested in this mode; a null entry plus one count stands for them,
        // and devices follow at once.
        if(MyApp.NeedUDP){
            resultMap.put(TYPE_SYNC_LIST_COORDINATOR, null);
            handler.sendEmptyMessage(MSG_COUNT);

            updateDevice(context, resultMap, curHId, underHomeItems, handler, showDialog);
        } else {
            // Waits for the terminal response before the device step starts, so devices are always
            // fetched after terminals.
            final CountDownLatch cdl = new CountDownLatch(1);  //为了线程同步

            ThreadPoolUtils.getInstance().post(() -> {
                RequestUtils.getTerminals(context, curHId, new MyObserver(context, showDialog) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposableList.add(d);
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        cdl.countDown();

                        resultMap.put(TYPE_SYNC_LIST_COORDINATOR, result);
                        if (resultMap.keySet().size() == underHomeItems.length) {
                            updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        if (e == null) {
                            resultMap.put(TYPE_SYNC_LIST_COORDINATOR, null);
                            if (resultMap.keySet().size() == underHomeItems.length) {
                                updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                            }
                            handler.sendEmptyMessage(MSG_COUNT);
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                        cdl.countDown();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            });

            try {
                cdl.await();
                updateDevice(context, resultMap, curHId, underHomeItems, handler, showDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void sycnDevicesState(final Context context,
                                         final Map<String, THResult> resultMap,
                                         final String curHId,
                                         final String[] underHomeItems,
                                         final Handler handler,
                                         final boolean showDialog,
                                         final CountDownLatch cdl) {
        // In this mode no states are requested: the latch is released at once and a null entry
        // plus one count stands for them.
        if(MyApp.NeedUDP) {
            cdl.countDown();
            resultMap.put(TYPE_SYNC_LIST_DEVICE_STATES, null);
            handler.sendEmptyMessage(MSG_COUNT);
        } else {
            RequestUtils.getDevicesState(context, curHId, new MyObserver(context,showDialog) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposableList.add(d);
                }

                @Override
                public void onSuccess(THResult result) {
                    cdl.countDown();
                    resultMap.put(TYPE_SYNC_LIST_DEVICE_STATES, result);
                    if(resultMap.keySet().size() == underHomeItems.length) {
                        updateAllDatatoDb(context,resultMap,underHomeItems,handler);
                    }
                }

                @Override
                public void onFail(Throwable todo, String errorMsg) {
                    if (todo == null) {
                        resultMap.put(TYPE_SYNC_LIST_DEVICE_STATES, null);
                        if (resultMap.keySet().size() == underHomeItems.length) {
                            updateAllDatatoDb(context, resultMap, underHomeItems, handler);
                        }
                        handler.sendEmptyMessage(MSG_COUNT);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                    cdl.countDown();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Parses one result body on a background thread according to its type, writes it through the
     * matching task handler unless isSwitch is set, and returns the parsed object. onPostExecute
     * then passes that object to the listener on the main thread.
     */
    public static class UpdateTask extends AsyncTask<Void, Void, Object> {
        private String type;
        private Context context;
        private THResult thResult;
        private AsyncDBListener asyncDBListener;
        private String homeId;

        public UpdateTask(String homeId, String type, Context context, THResult thResult, AsyncDBListener asyncDBListener) {
            this.homeId = homeId;
            this.type = type;
            this.context = context;
            this.thResult = thResult;
            this.asyncDBListener = asyncDBListener;
        }

        public UpdateTask(String type, Context context, THResult thResult, AsyncDBListener asyncDBListener) {
            this.type = type;
            this.context = context;
            this.thResult = thResult;
            this.asyncDBListener = asyncDBListener;
        }

        @Override
        protected Object doInBackground(Void... params) {
            // A null result or a null body returns null, and the listener still runs, so the count
            // still advances.
            if (thResult != null && thResult.getBody() != null) {
                if (type.equals(TYPE_SYNC_INFO_ACCOUNT)) {//账户的信息
                    // The password saved at login is put onto the parsed account before it is
                    // stored. The account is returned even when the write was skipped during a
                    // switch.
                    JsonElement mTbAccountJson = thResult.getBody().get("account");//注意看看有没有account这个字段
                    if (mTbAccountJson != null) {
                        Gson gson = new Gson();
                        TbAccount account = gson.fromJson(mTbAccountJson, TbAccount.class);
                        if (account != null) {
                            String password = SharedPreferenceUtils.getPassword(context);
                            account.setPassword(password);

                            if (!isSwitch) {
                                UserTaskHandler.getInstance().updateAccountInfoFromServer(context, account);
                            }
                            return account;
                        }
                    }
                } else if (type.equals(TYPE_SYNC_INFO_HOUSE)) {
                    // The result is the current house from HomeTaskHandler.getCurHouse, not the
                    // setting parsed here.
                    JsonElement mTbHouseSettingJson = thResult.getBody().get("home");
                    if (mTbHouseSettingJson != null) {
                        Gson gson = new Gson();
                        TbHouseSetting houseSetting = gson.fromJson(mTbHouseSettingJson, TbHouseSetting.class);

                        if (!isSwitch) {
                            HomeTaskHandler.getInstance().updateHouseInfoFromServer(context, houseSetting);
                        }

                        return HomeTaskHandler.getInstance().getCurHouse(context);
                    }
                } else if (type.equals(TYPE_SYNC_LIST_HOUSE)) {
                    Gson gson = new Gson();
                    HouseBody houseBody = gson.fromJson(thResult.getBody(), HouseBody.class);
                    if (houseBody != null && houseBody.getHouseListInfoList() != null) {
                        List<TbHouseListInfo> houseListInfoList = houseBody.getHouseListInfoList();
                        // In the background the stored house list is cleared before the new list
                        // is written, so the table ends up holding only the server list.
                        if (MyApp.isBackground) {
                            HomeTaskHandler.getInstance().clearHouseListInfoFromDB();
                        }
                        if (!isSwitch) {
                            HomeTaskHandler.getInstance().updateHouseListInfoFromServer(houseListInfoList);
                        }
                        return houseListInfoList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_COORDINATOR)) {
                    Gson gson = new Gson();
                    CoordinatorBody coordinatorBody = gson.fromJson(thResult.getBody(), CoordinatorBody.class);
                    if (coordinatorBody != null && coordinatorBody.getCoordinatorList() != null) {
                        List<TbCoordinator> coordinatorList = coordinatorBody.getCoordinatorList();
                        if (MyApp.isBackground) {
                            CoordinatorTaskHandler.getInstance().clearCoordsFromDB();
                        }
                        // An empty list writes nothing and posts no CoordinatorListEvent, but the
                        // list is still returned.
                        if (coordinatorList.size() > 0 && !isSwitch) {
                            CoordinatorTaskHandler.getInstance().putInTx(coordinatorList);

                            EventBus.getDefault().post(new CoordinatorListEvent());
                        }
                        return coordinatorList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_DEVICE)) {
                    Gson gson = new Gson();
                    DeviceBody deviceBody = gson.fromJson(thResult.getBody(), DeviceBody.class);
                    if (deviceBody != null && deviceBody.getDeviceList() != null) {
                        List<TbDevice> deviceList = deviceBody.getDeviceList();
                        // The three device tables are cleared only in the background and with
                        // MyApp.NeedUDP off. With MyApp.NeedUDP on, putUDPDevice runs even during
                        // a switch.
                        if (MyApp.isBackground && !MyApp.NeedUDP) {
                            DeviceTaskHandler.getInstance().clearDevicesFromDB();
                            DeviceTaskHandler.getInstance().clearDevSettingFromDB();
                            DeviceTaskHandler.getInstance().clearDevLongestOpenTimeFromDB();
                        }
                        if (deviceList.size() > 0) {
                            if (MyApp.NeedUDP) {
                                DeviceTaskHandler.getInstance().putUDPDevice(deviceList);
                            } else if (!isSwitch) {
                                DeviceTaskHandler.getInstance().put(deviceList);

                            }
                        }

                        // These three events are posted whenever a device list was parsed, even an
                        // empty one.
                        EventBus.getDefault().post(new DeviceListEvent());
                        EventBus.getDefault().post(new PatternListEvent());
                        EventBus.getDefault().post(new RoomListEvent());
                        return deviceList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_PATTERN)) {//更新情景
                    Gson gson = new Gson();
                    PatternBody patternBody = gson.fromJson(thResult.getBody(), PatternBody.class);

                    if (patternBody != null && patternBody.getPatternList() != null) {
                        List<TbPattern> patternList = patternBody.getPatternList();
                        // Pattern tables are cleared with MyApp.NeedUDP on or in the background,
                        // so an empty server list leaves them empty.
                        if (MyApp.NeedUDP || MyApp.isBackground) {
                            PatternTaskHandler.getInstance().clearPatternFromDB();
                            PatternTaskHandler.getInstance().clearPattSettingFromDB();
                        }
                        if (patternList.size() > 0 && !isSwitch) {
                            PatternTaskHandler.getInstance().updatePatternFromServer(patternList);
                        }

                        return patternList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_ROOM)) {//更新房间列表
                    Gson gson = new Gson();
                    RoomBody roomBody = gson.fromJson(thResult.getBody(), RoomBody.class);
                    if (roomBody != null && roomBody.getRoomList() != null) {
                        List<TbRoom> roomList = roomBody.getRoomList();
                        if (MyApp.isBackground) {
                            RoomTaskHandler.getInstance().clearRoomsFromDB();
                        }
                        if (roomList.size() > 0 && !isSwitch) {
                            RoomTaskHandler.getInstance().updateRoomFromServerSync(context, roomList);
                        }
                        // The isTransfer flag is saved even during a switch and even when the room
                        // list is empty.
                        SharedPreferenceUtils.saveSharedPreference( context,"is_transfer_name", "is_transfer_key", roomBody.getIsTransfer());

                        return roomList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_FLOOR)) {//更新楼层列表
                    Gson gson = new Gson();
                    FloorBody floorBody = gson.fromJson(thResult.getBody(), FloorBody.class);
                    if (floorBody != null && floorBody.getFloors() != null) {
                        List<TbFloor> floorList = floorBody.getFloors();
                        if (MyApp.isBackground) {
                            FloorTaskHandler.getInstance().clearFloorsFromDB();
                        }
                        if (floorList.size() > 0 && !isSwitch) {
                            FloorTaskHandler.getInstance().putInTx(floorList);
                        }
                        return floorList;
                    }
                } else if (type.equals(TYPE_SYNC_LIST_DEVICE_STATES)) {
                    Gson gson = new Gson();
                    DeviceBody deviceBody = gson.fromJson(thResult.getBody(), DeviceBody.class);
                    if (deviceBody != null && deviceBody.getDeviceList() != null) {
                        List<TbDevice> deviceList = deviceBody.getDeviceList();
                        // putInTxJustStates receives the parsed device list from the states
                        // response.
                        if (deviceList.size() > 0 && !isSwitch) {
                            DeviceTaskHandler.getInstance().putInTxJustStates(deviceList);
                        }
                        return deviceList;
                    }
                }
            }
            return null;
        }

        /**
         * onPostExecute runs on the main thread, so listener callbacks that send to the sync
         * handler reach its queue there.
         */
        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (asyncDBListener != null) {
                asyncDBListener.onResult(object);
            }
        }

        /**
         * onPreExecute runs before doInBackground; the listeners in this class leave onPrepare
         * empty.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (asyncDBListener != null) {
                asyncDBListener.onPrepare();
            }
        }
    }

    /**
     * onPrepare is called once before the requests start. onResult receives the completion count,
     * -1 on error, -100 for each counted message while MyApp.NeedUDP is set, or a login result
     * code or 99 from postLogin.
     */
    public interface SyncDataListener {
        void onPrepare();

        void onResult(int result);
    }

    public interface SyncSingleDataListener<T> {
        void syncSuccess(T t);

        void syncFailed();
    }

    public interface SimpleSyncDataListener {
        void syncSuccess();

        void syncFailed(String errorMsg);
    }

    /**
     * Callback for UpdateTask; both methods are called on the main thread, through onPreExecute
     * and onPostExecute.
     */
    public interface AsyncDBListener {
        void onPrepare();

        void onResult(Object object);
    }

}
