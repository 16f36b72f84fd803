/*
 * Shows the current home's linkage and scene message groups, lets the user toggle app push for a
 * group or delete it, and opens a group's log list. Data is fetched once, on the first onResume,
 * and copied into mMessageSecondList. That list is shared with the adapter, so every change is
 * followed by notifyDataSetChanged. Row actions come back from the adapter as Messages to
 * mainHandleMessage, which routes them by what. A delete may first go through the password page,
 * so the chosen item is kept in deleteMsg until checkPassWordState reports the result.
 */
package com.telsanex.v5.main.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.log.MessageSecond;
import com.telsanex.networkmodule.bean.log.MessageSecondBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LogRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.setting.log.LogListActivity;

import java.util.ArrayList;
import java.util.List;

public class LinkageLogFragment extends BaseFragment {
    @BindView(R.id.message_list)
    RecyclerView recyclerView;
    @BindView(R.id.no_linkage_message)
    HelveticaTextView noMessage;

    private BaseActivity parent;
    private LinkageLogAdapter2 linkageLogAdapter;
    /**
     * The adapter is built on this same list instance, so it is only changed in place with clear,
     * addAll, remove and set, and is never reassigned.
     */
    private List<MessageSecond> mMessageSecondList = new ArrayList<>();
    /**
     * Makes onResume run the server load only the first time; later resumes just redraw the rows.
     */
    private boolean isFirst = true;
    /**
     * Holds the item picked in the delete dialog, so the deletion can finish after the password
     * page calls checkPassWordState.
     */
    private MessageSecond deleteMsg =null;

    /**
     * The password page reports its result here; on success the item saved in deleteMsg is
     * deleted, and on failure nothing happens.
     */
    @Override
    public void checkPassWordState(boolean access) {
        super.checkPassWordState(access);
        if (access) {
            deleteMessage(deleteMsg);
        }
    }

    /**
     * 删除场景/联动消息
     */
    private void deleteMessage(MessageSecond msg) {
        // Each guard returns before the wait dialog is shown, so a missing house, an empty home ID
        // or a null item leaves no dialog open.
        if (mCurHouseInfo==null){
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID))  {
            return;
        }
        if (msg == null) {
            return;
        }
        showWaitDialog(R.string.loading_delete);

        LogRequestUtils.deleteMessages(getActivity(), homeID, "1", msg, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // Removes the first element equal to msg; if none matches, the list stays the same
                // but is still redrawn.
                mMessageSecondList.remove(msg);
                linkageLogAdapter.notifyDataSetChanged();
                // The empty text is only shown here, never hidden; initData hides it again when
                // data arrives.
                if (mMessageSecondList.size() == 0) {
                    noMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Throwable throwable, String error) {
                // On failure the list and rows are left unchanged.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The fragment's handler goes to the adapter, which is how row taps reach
        // mainHandleMessage.
        linkageLogAdapter = new LinkageLogAdapter2(mMessageSecondList, getActivity(), handler);
        recyclerView.setAdapter(linkageLogAdapter);
    }

    /**
     * Sends the push-setting request for one group, then flips its flag locally only after the
     * server succeeds: if isAppPush() was true the flag becomes "0", otherwise "1".
     */
    private void setMessagePush(final MessageSecond msg) {
        if (mCurHouseInfo==null){
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }
        LogRequestUtils.isAppPush(getActivity(), homeID, msg, new MyObserver(getActivity(), true, false) {
            @Override
            public void onSuccess(THResult result) {
                msg.setIsAppPush(msg.isAppPush()?"0":"1");
                // Only the first entry with a matching type number is replaced; the loop stops
                // there.
                for (int i = 0; i < mMessageSecondList.size(); i++) {
                    if (mMessageSecondList.get(i).getTypeNo()==msg.getTypeNo()) {
                        mMessageSecondList.set(i, msg);
                        break;
                    }
                }
                linkageLogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable, String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A null or empty list clears the rows and shows the empty text; anything else replaces the
     * contents and hides it. The view fields and adapter must already be set up in onCreateView.
     */
    public void initData(List<MessageSecond> listTwo) {
        if (listTwo == null || listTwo.size() == 0) {
            mMessageSecondList.clear();
            noMessage.setVisibility(View.VISIBLE);
        } else {
            noMessage.setVisibility(View.GONE);
            mMessageSecondList.clear();
            mMessageSecondList.addAll(listTwo);
        }
        linkageLogAdapter.notifyDataSetChanged();
    }

    public void initMessageDataList() {
        if (mCurHouseInfo==null){
            return;
        }
        String houseID=mCurHouseInfo.getHomeID();
        if (houseID == null || houseID.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.loading);
        // The "3" argument asks for the message list; the body is a JSON string that Gson parses
        // into MessageSecondBody.
        LogRequestUtils.getMessageListForTwo(getActivity(), houseID, "3", new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if (result!=null&&result.getBody()!=null){
                    MessageSecondBody body=new Gson().fromJson(result.getBody(),MessageSecondBody.class);
                    // If the body or its list is null, the rows already shown stay as they are.
                    if (body!=null&&body.getMessageSecondList()!=null){
                        initData(body.getMessageSecondList());
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable, String error) {
                hideWaitDialog();
                // A failed load clears the list and shows the empty text through initData.
                initData(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    public int getMessageSize(){
        return mMessageSecondList.size();
    }
    /**
     * True as soon as any group has an unread count above zero; an empty list gives false.
     */
    public boolean getMessageUnRead(){
        for (MessageSecond msec:mMessageSecondList) {
            if (msec.getUnreadNumCount()>0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // msg.obj is cast to MessageSecond for every message type, so each adapter message must
        // carry one.
        final MessageSecond msg2 = (MessageSecond) msg.obj;
        switch (msg.what) {
            case LinkageLogAdapter2.MSG_LISTITEM_ITEM_READ_MESSAGE://已读
                Log.e("lake", "READ_MESSAGE: "+msg2.getTypeName());
                // The push toggle runs 150 ms later on a Handler bound to the current thread's
                // looper.
                new Handler().postDelayed(() -> setMessagePush(msg2), 150);
                break;
            case LinkageLogAdapter2.MSG_LISTITEM_ITEM_DELETE_MESSAGE://删除
                Log.e("lake", "DELETE_MESSAGE: "+msg2.getTypeName());
                // The confirm dialog opens after 300 ms; the first button does nothing and the
                // second starts the delete.
                new Handler().postDelayed(() ->DialogUtil.showMessageDialog(getActivity(), R.string.prompt,
                        R.string.delete_linkage_log,
                        (dialog, which) -> {
                        },
                        (dialog, which) -> {
                            // Stored before the password check because checkPassWordState has no
                            // other way to know the item.
                            deleteMsg = msg2;
                            if (shouldCheckPassword()) {
                                showPassWordPage();
                            } else {
                                deleteMessage(msg2);
                            }
                        }), 300);
                break;
            case LinkageLogAdapter2.MSG_LISTITEM_ITEM_CLICK://查看日志详情
                Log.e("lake", "MSG_LISTITEM_ITEM_CLICK: 查看日志详情"+msg2.getTypeName());
                // Repeated taps in quick succession are dropped, so the log page is opened only
                // once.
                if (isFastClick()) {
                    return;
                }
                showLogListMessagePage(msg2);
                break;
        }
    }

    private void showLogListMessagePage(MessageSecond messageSecond) {
        Intent intent = new Intent(getActivity(), LogListActivity.class);
        // LogListActivity gets the title, the message type, and the group's type and type number
        // as extras.
        intent.putExtra("title", messageSecond.getTypeName());
        intent.putExtra("message_type", 3);//3代表联动场景日志
        intent.putExtra("type", messageSecond.getType());
        intent.putExtra("type_no", messageSecond.getTypeNo());
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // parent is set only when the host is a BaseActivity; otherwise it stays null.
        if (context instanceof BaseActivity) {
            parent = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkage_log, container, false);
        // Views are bound before initView, because initView uses recyclerView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDetach() {
        parent = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            initMessageDataList();
            isFirst = false;
        }
        // The null check covers a resume that comes before onCreateView has built the adapter.
        if (linkageLogAdapter != null) {
            linkageLogAdapter.notifyDataSetChanged();
        }
    }
}
