/*
 * Loads a linkage's device command catalogue and its sub-linkages for an edit screen, then prunes
 * and labels the linkage and hands it to an adapter. initData posts to a single-thread poster,
 * which starts actionGetDeviceCmdsByHome on the pool and waits on a latch that the request's
 * callbacks release. On success, parseCmdsResult builds cmdMap, labels executes through
 * updateLinkageData and regroups switch conditions off the UI thread. It then filters the linkage
 * on the UI thread and calls requestLinkageSCs, whose result goes through LinkageScsTask,
 * parseSCsData, parseChildLinkage and addChild. These steps share linkage, cmdMap, switchCount,
 * linkageSCsList and allAdapter, all inherited from BaseLinkageEditActivity.
 */
package com.telsanex.v5.linkage;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.linkage.LinkageSCs;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LinkageEditActivity extends BaseLinkageEditActivity {

    @Override
    public void initView() {
        // initData only posts background work and returns at once, so the switch scan below reads
        // linkage before the command list has been parsed.
        initData();
        // One SwitchBinding is built for each condition whose type is exactly "S". Its switch
        // number comes from typeNo and its remark from conditionNo. This match is case-sensitive,
        // unlike the toUpperCase check in parseCmdsResult. switchCount is only incremented here,
        // never reset, and later goes to the adapter.
        switchBindings = new ArrayList<>();
        for (LinkageCondition condition : linkage.getConditions()) {
            if (condition.getType() != null && condition.getType().equals("S")) {
                SwitchBinding switchBinding = new SwitchBinding(Parcel.obtain());
                switchBinding.setSwitchNo(condition.getTypeNo());
                switchBinding.setRemark((condition.getConditionNo()));
                switchBindings.add(switchBinding);
                switchCount++;
            }
        }
    }


    /**
     * The latch has a count of 1, matching the single countDown on each exit path of
     * actionGetDeviceCmdsByHome. The poster thread therefore hides the wait dialog only after the
     * request has answered or been skipped.
     */
    private void initData() {
        showWaitDialog(R.string.loading);
        ThreadPoolUtils.getInstance().postSingle(() -> {
            CountDownLatch latch = new CountDownLatch(1);
            ThreadPoolUtils.getInstance().post(() -> actionGetDeviceCmdsByHome(latch));
            try {
                latch.await();
                runOnUiThread(this::hideWaitDialog);
            } catch (Exception e) {
                runOnUiThread(this::hideWaitDialog);
                e.printStackTrace();

            }
        });
    }


    /**
     * Reruns the whole load after the base class's update, so the command map and sub-linkages are
     * fetched again.
     */
    @Override
    public void updateData() {
        super.updateData();
        initData();

    }

    /**
     * Every early exit counts the latch down first; otherwise initData's waiting thread would
     * never wake and the dialog would stay up.
     */
    protected void actionGetDeviceCmdsByHome(CountDownLatch latch) {
        if (mCurHouseInfo == null) {
            latch.countDown();
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseId)) {
            latch.countDown();
            return;
        }
        // Runs on a pool thread, which cannot build the observer's own progress dialog; initData's
        // wait dialog is already showing.
        DeviceRequestUtils.getDeviceCmdsByHome(
                this, houseId, "L",
                new MyObserver(this, false) {
                    @Override
                    public void onSuccess(THResult response) {
                        // The latch is released once the parse task has been started, not when it
                        // finishes. The wait dialog can therefore close while names are still
                        // being resolved.
                        rvLinkageAll.setVisibility(View.VISIBLE);
                        parseCmdsResult(response);
                        latch.countDown();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        latch.countDown();
                    }
                    // onFinish does not touch the latch, because onSuccess or onFail has already
                    // counted it down.
                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The task returns 1 on success and -1 on a null response, a parse exception or a null
     * condition list. Only 1 lets onPostExecute filter and publish the linkage.
     */
    @SuppressLint("StaticFieldLeak")
    private void parseCmdsResult(THResult response) {
        AsyncTask<THResult, Void, Integer> task = new AsyncTask<THResult, Void, Integer>() {
            @Override
            protected Integer doInBackground(THResult... thResults) {
                THResult response = thResults[0];

                if (response == null) {
                    return -1;
                }
                try {
                    // cmdMap must be set before updateLinkageData, which returns at once while
                    // cmdMap is null.
                    cmdMap = DeviceTaskHandler.getInstance().parseCmdsResult2Map(response);
                    if (linkage != null) {
                        updateLinkageData(linkage.getExecutes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                // Only reached when the command map parsed without error; a null linkage here
                // would throw instead of returning -1.
                switchConditions = new ArrayList<>();
                List<LinkageCondition> conditions = linkage.getConditions();
                if (linkage.getConditions() == null) {
                    return -1;
                }
                // Pull out all switch conditions; only the first one is appended back at the end
                Iterator<LinkageCondition> ite = conditions.iterator();
                while (ite.hasNext()) {
                    LinkageCondition condition = ite.next();
                    if (condition.getType() == null) {
                        continue;
                    }
                    if (condition.getType().toUpperCase().equals("S")) {
                        switchConditions.add(condition);
                        ite.remove();
                    }
                }
                // For conditions [S1, R, s2, D], the loop leaves [R, D] and switchConditions [S1,
                // s2]. This line then makes the list [R, D, S1].
                if (switchConditions.size() > 0) {
                    linkage.getConditions().add(switchConditions.get(0));
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Sub-linkages are requested even when the result is -1. On success cmdMap is
                // already filled, so parseChildLinkage can label their executes too.
                requestLinkageSCs(linkage.getLinkageNo());
                if (result == 1) {
                    // Null executes are dropped. "R" executes are kept only with a resolved device
                    // and "P" executes only with a pattern, while every other type is kept. For
                    // example, [R with device, R without device, P with pattern, X] becomes [R, P,
                    // X].
                    List<LinkageExecute> executes = linkage.getExecutes();
                    List<LinkageExecute> mExecutes = new ArrayList<>();
                    for (LinkageExecute execute : executes) {
                        if (execute != null) {
                            if (execute.getType().equals("R") || execute.getType().equals("P")) {
                                if (execute.getType().equals("R") && execute.getDevice() != null) {
                                    mExecutes.add(execute);
                                } else if (execute.getType().equals("P") && execute.getPattern() != null) {
                                    mExecutes.add(execute);
                                }
                            } else {
                                mExecutes.add(execute);
                            }
                        }
                    }
                    linkage.setExecutes(mExecutes);
                    List<LinkageCondition> conditions = linkage.getConditions();
                    List<LinkageCondition> mConditions = new ArrayList<>();
                    // Null conditions are dropped, and "R" or "D" conditions survive only when a
                    // device is attached. Every other type, including the switch condition
                    // appended above, is kept.
                    for (LinkageCondition condition : conditions) {
                        if (condition != null) {
                            if ("R".equals(condition.getType()) || "D".equals(condition.getType())) {
                                if (condition.getDevice() != null) {
                                    mConditions.add(condition);
                                }

                            } else {
                                mConditions.add(condition);
                            }
                        }
                    }
                    linkage.setConditions(mConditions);
                    // The adapter gets the filtered linkage, the command map and the switch count
                    // together before refreshAdapter.
                    allAdapter.setMainLinkage(linkage);
                    allAdapter.setCmdMap(cmdMap);
                    allAdapter.setSwitchCount(switchCount);
                    allAdapter.showFooter(true);
                    refreshAdapter();
                }
            }
        };
        // Runs on the thread pool executor rather than the default serial one, so this parse does
        // not queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
    }

    /**
     * Skips the request when there is no house or its home id is null. An empty id still gets
     * through, unlike the isEmpty check in actionGetDeviceCmdsByHome.
     */
    protected void requestLinkageSCs(String linkageNo) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        LinkageRequestUtils.getLinkageSCs(
                this, homeId, linkageNo,
                new MyObserver(this, true) {
                    @Override
                    public void onSuccess(THResult response) {
                        // Parsing and database lookups are moved to a background task; the
                        // observer only starts it.
                        new LinkageScsTask().execute(response);
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * Parses and resolves sub-linkages in the background, then calls addChild on the UI thread
     * only when no exception was thrown. A response without a "linkageSCs" body also yields 1, so
     * addChild then works on whatever linkageSCsList already holds.
     */
    private class LinkageScsTask extends AsyncTask<THResult, Void, Integer> {
        @Override
        protected Integer doInBackground(THResult... params) {
            try {
                parseSCsData(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return 1;
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                addChild();
            }
        }
    }

    /**
     * Nothing changes when the body or its "linkageSCs" entry is missing. Otherwise Gson turns the
     * array into a List<LinkageSCs>. That list is sorted by LinkageSCs' natural order before
     * devices and patterns are attached.
     */
    private void parseSCsData(THResult response) {
        if (response == null || response.getBody() == null || response.getBody().get("linkageSCs") == null) {
            return;
        }
        JsonElement element = response.getBody().get("linkageSCs");
        JsonArray scsArray = element.getAsJsonArray();
        Gson gson = new Gson();
        linkageSCsList = gson.fromJson(scsArray, new TypeToken<List<LinkageSCs>>() {
        }.getType());
        Collections.sort(linkageSCsList);
        parseChildLinkage();
    }

    /**
     * For each sub-linkage, executes get labels from cmdMap. "R" and "D" conditions get their
     * device from the local database by typeNo, "R" executes get a device and "P" executes get a
     * pattern. An entry whose lookup returns null keeps no device or pattern and is removed later
     * by addChild.
     */
    private void parseChildLinkage() {
        for (LinkageSCs child : linkageSCsList) {
            updateLinkageData(child.getExecutes());
            if (child.getConditions() != null && child.getConditions().size() > 0) {
                for (LinkageCondition condition : child.getConditions()) {
                    String type = condition.getType();
                    String typeNo = condition.getTypeNo();
                    // Only device-backed conditions need a lookup; other types, such as switches,
                    // are left as parsed.
                    if (type == null || (!type.equals("R") &&!type.equals("D"))) {
                        continue;
                    }
                    if (typeNo != null) {
                        TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                        if (device != null) {
                            condition.setDevice(device);
                        }
                    }
                }
            }
            List<LinkageExecute> executes = child.getExecutes();
            if (executes != null && executes.size() > 0) {
                for (LinkageExecute execute : executes) {
                    String type = execute.getType();
                    String typeNo = execute.getTypeNo();
                    if (type == null) {
                        continue;
                    }
                    if (type.equals("R")) {
                        if (typeNo != null) {
                            TbDevice mDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                            if (mDevice != null) {
                                execute.setDevice(mDevice);
                            }
                        }
                    } else if (type.equals("P")) {
                        if (typeNo != null) {
                            TbPattern pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(typeNo);
                            if (pattern != null) {
                                execute.setPattern(pattern);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies the same execute and condition filters as the main linkage, except that a "P"
     * execute also needs a non-empty typeNo. Each sub-linkage is marked collapsed with "0".
     * deleteList ends up holding every sub-linkage in sorted order, and that list is what goes to
     * refreshChildLinkages.
     */
    private void addChild() {
        List<LinkageSCs> deleteList = new ArrayList<>();
        for (LinkageSCs scs : linkageSCsList) {
            List<LinkageExecute> executes = scs.getExecutes();
            List<LinkageExecute> mExecutes = new ArrayList<>();
            for (LinkageExecute execute : executes) {
                if (execute != null) {
                    if (execute.getType().equals("R") || execute.getType().equals("P")) {
                        if (execute.getType().equals("R") && execute.getDevice() != null) {
                            mExecutes.add(execute);
                        } else if (execute.getType().equals("P") && !TextUtils.isEmpty(execute.getTypeNo()) && execute.getPattern() != null) {
                            mExecutes.add(execute);
                        }
                    } else {
                        mExecutes.add(execute);
                    }
                }
            }
            scs.setExecutes(mExecutes);
            List<LinkageCondition> conditions = scs.getConditions();
            List<LinkageCondition> mConditions = new ArrayList<>();
            for (LinkageCondition condition : conditions) {
                if (condition != null) {
                    if ("R".equals(condition.getType()) || "D".equals(condition.getType())) {
                        if (condition.getDevice() != null) {
                            mConditions.add(condition);
                        }

                    } else {
                        mConditions.add(condition);
                    }
                }
            }
            scs.setConditions(mConditions);
            scs.setIsExpand("0");
            deleteList.add(scs);
        }
        refreshChildLinkages(deleteList);
        // The main linkage is marked "1" only when it has at least one sub-linkage. The adapter is
        // then told to redraw with the new children.
        if (linkageSCsList != null && linkageSCsList.size() > 0) {
            linkage.setIsExpend("1");
        } else {
            linkage.setIsExpend("0");
        }
        allAdapter.notifyDatasetChanged();
    }

    /**
     * For each "R" execute whose typeNo is in cmdMap, attaches the device's command result and
     * derives display names. With isMuti "0", keyName is cleared and actName comes from a child
     * whose action and value match and whose act key equals the execute's key. With isMuti "1",
     * the act with the matching key supplies keyName and a child with matching action and value
     * supplies actName. Other execute types and other isMuti values get no names.
     */
    private void updateLinkageData(List<LinkageExecute> executes) {
        if (cmdMap == null) {
            return;
        }
        if (executes == null || executes.size() <= 0) {
            return;
        }
        for (LinkageExecute execute : executes) {
            String type = execute.getType();
            String typeNo = execute.getTypeNo();
            String key = execute.getKey();
            String action = execute.getAction();
            String value = execute.getValue();
            if (type != null && type.equals("R")) {
                if (typeNo != null && cmdMap.containsKey(typeNo)) {
                    DeviceCmdsResult result = cmdMap.get(typeNo);
                    // The command result is attached before the isMuti and devacts checks, so even
                    // an execute that gets no names keeps it.
                    execute.setDeviceCmdsResult(result);
                    String isMuti = result.getIsMuti();
                    List<DeviceAct> mDeviceAct = result.getDevacts();
                    if (isMuti == null) {
                        continue;
                    }
                    if (mDeviceAct == null || mDeviceAct.size() <= 0) {
                        continue;
                    }
                    if (isMuti.equals("0")) {
                        execute.setKeyName("");
                        int size = mDeviceAct.size();
                        // A single act holds all choices as children, so every child is searched.
                        // With several acts, each act stands for one choice, so only its first
                        // child is compared.
                        if (size == 1) {
                            List<DeviceActChild> children = mDeviceAct.get(0).getChildren();
                            String mKey = mDeviceAct.get(0).getKey();
                            if (children != null && children.size() > 0) {
                                for (DeviceActChild child : children) {
                                    if (child != null) {
                                        if (child.getAction().equals(action) && child.getValue().equals(value) && mKey.equals(key)) {
                                            execute.setActName(child.getName());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (size > 1) {
                            for (DeviceAct act : mDeviceAct) {
                                // An act with an empty or null children list is skipped.
                                DeviceActChild child = act.getChildren() == null || act.getChildren().isEmpty()
                                        ? null : act.getChildren().get(0);
                                String mKey = act.getKey();
                                if (child != null) {
                                    if (child.getAction().equals(action) && child.getValue().equals(value) && mKey.equals(key)) {
                                        execute.setActName(child.getName());
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (isMuti.equals("1")) {
                        // Example: devacts [{key "k1", name "Light", children [{action "on", value
                        // "1", name "On"}]}] and an execute with key "k1", action "on", value "1"
                        // give keyName "Light" and actName "On".
                        List<DeviceAct> devacts = result.getDevacts();
                        if (devacts == null || devacts.size() <= 0) {
                            continue;
                        }
                        for (DeviceAct act : devacts) {
                            if (key != null && act.getKey().equals(key)) {
                                execute.setKeyName(act.getName());
                                List<DeviceActChild> children = act.getChildren();
                                if (children != null && children.size() > 0) {
                                    for (DeviceActChild child : children) {
                                        if (child != null) {
                                            if (child.getAction().equals(action) && child.getValue().equals(value)) {
                                                execute.setActName(child.getName());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The search stops at the first act with a matching key even when
                                // none of its children matched, leaving actName unchanged.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
