/*
 * Shows the scenes of one scope (the whole house, a room or a floor) as a list inside a host
 * screen, and reports taps through a Handler the host supplies. The constructor that takes
 * arguments reads the scenes and a title from the local database straight away. onCreateView then
 * binds the views and gives the list and the same handler to the adapter. A tap on the header row
 * is posted to that handler as message 65.
 */
package com.telsanex.v5.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.SelectLinkagePatternExecuteAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.List;

/**
 * 选择联动
 */

@SuppressLint("ValidFragment")
public class LinkageExecutePatternFragment extends Fragment {
    @BindView(R.id.rl_execute_pattern)
    RelativeLayout rlExecutePattern;
    @BindView(R.id.tv_execute_pattern_title)
    TextView tvExecutePatternTitle;
    @BindView(R.id.show_no_scene)
    TextView showNOScene;
    @BindView(R.id.rv_execute_pattern)
    RecyclerView rvExecutePattern;

    private List<TbPattern> mPatterns;
    private Handler mHandler;
    private Context mContext;
    private SelectLinkagePatternExecuteAdapter selectLinkageAdapter;
    private String titleName;
    /**
     * The what value of the message sent when the header row is tapped.
     */
    public static final int MSG_LISTITEM_PATTERN_ITEM_CLICK = 65;

    /**
     * type picks the source: 0 loads every scene in stored order, 1 loads the scenes of room
     * belongId, and any other value, for example 2 or -1, loads floor belongId. The data is read
     * here, before any view exists, so the list stays fixed for the fragment's life.
     */
    public LinkageExecutePatternFragment(Handler handler, Context context, int type, String belongId) {
        this.mHandler = handler;
        this.mContext = context;
        if (type == 0) {
            //全屋
            mPatterns = PatternTaskHandler.getInstance().getSceneAllOrderFromDB();
            titleName = context.getResources().getString(R.string.all_pattern_execute);
        } else if (type == 1) {
            //房间
            mPatterns = PatternTaskHandler.getInstance().getRoomSceneFromDB(belongId);
            // An empty room leaves titleName null, because the room name comes from its first
            // scene; initData hides the title in that case.
            if (mPatterns.size() != 0) {
                titleName = FloorRoomNameParse.parseSceneBelongType(context, mPatterns.get(0));
            }
        } else {
            //楼层
            mPatterns = PatternTaskHandler.getInstance().getFloorSceneFromDB(belongId);
            // The floor title is built from belongId itself, so it is set even when the floor has
            // no scenes.
            titleName = FloorRoomNameParse.parseFloorNo(context, belongId);
        }
    }

    /**
     * Lets the framework recreate the fragment; mHandler and mPatterns then stay null, which
     * onCreate checks.
     */
    public LinkageExecutePatternFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment has lost its handler and scenes, so it leaves; the
        // screen adds a new one when its scene row is tapped again.
        if (savedInstanceState != null && mHandler == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_linkage_execute_pattern, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * Exactly one of the empty-list text and the title is visible: with no scenes the placeholder
     * shows and the title is hidden, otherwise the reverse. It must run after ButterKnife.bind,
     * because it uses the bound views.
     */
    private void initData() {
        if (mPatterns.size() == 0) {
            showNOScene.setVisibility(View.VISIBLE);
            tvExecutePatternTitle.setVisibility(View.GONE);
        } else {
            showNOScene.setVisibility(View.GONE);
            tvExecutePatternTitle.setVisibility(View.VISIBLE);
        }
        tvExecutePatternTitle.setText(titleName);
        rvExecutePattern.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the host's handler as well as the list read in the constructor.
        selectLinkageAdapter = new SelectLinkagePatternExecuteAdapter(getActivity(), mHandler, mPatterns);
        rvExecutePattern.setAdapter(selectLinkageAdapter);
        selectLinkageAdapter.notifyDataSetChanged();
    }


    /**
     * The message comes from mHandler's pool, so sendToTarget queues it to that handler on its own
     * thread instead of calling it directly.
     */
    private void sendMessage(int msgWhat, Object info, int arg1) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = info;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    @OnClick(R.id.rl_execute_pattern)
    public void onClick(View view) {
        // obj is the boxed Integer 0 and arg1 is -1, so no scene position travels with a header
        // tap.
        sendMessage(MSG_LISTITEM_PATTERN_ITEM_CLICK, 0, -1);

    }
}
