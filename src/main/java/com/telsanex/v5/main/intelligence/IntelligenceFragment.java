/*
 * Hosts the scene home screen: a ViewPager of child fragments, a tab bar, and a filter button that
 * opens a LinkageFilterWindow. onCreateView inflates and binds the layout, and every onResume
 * calls init. init returns early when MainActivity reports getCheckPwd() true. Otherwise it reads
 * the current house and the guest flag and adds a PopularFragment. A LinkageFragment with a second
 * tab is added only for users who are neither ordinary members nor guests. The filter popup
 * reports room choices back through OnFilterListener, and this fragment forwards them to the
 * LinkageFragment.
 */
package com.telsanex.v5.main.intelligence;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.room.adapter.RoomFragmentPageAdapter;
import com.telsanex.v5.main.home.room.fragment.LinkageFragment;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景首页
 */
public class IntelligenceFragment extends BaseFragment implements
        LinkageFilterWindow.OnFilterListener{

    @BindView(R.id.htv_intelligence)
    HelveticaTextView htvIntelligence;
    @BindView(R.id.cb_linkage_filter)
    ImageView cbLinkageFilter;
    @BindView(R.id.cl_intelligence)
    ConstraintLayout clIntelligence;
    Unbinder unbinder;
    @BindView(R.id.intelligence_fragment_tab)
    CommonTabLayout intelligenceFragmentTab;
    @BindView(R.id.vp_intelligence_content)
    ViewPagerSlide vpIntelligenceContent;
    @BindView(R.id.iv_line)
    ImageView ivLine;

    private RoomFragmentPageAdapter p_adapter;
    private String[] tabtitle;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Pages in tab order. Index 0 is the PopularFragment and index 1 the LinkageFragment when
     * present. The tab listener's position check and the adapter both rely on this order.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();//添加fragment到数组中
    private Activity parent;
    private LinkageFragment linkageFragment;
    private PopularFragment popularFragment;
    /**
     * Stays null until initFilterView runs. showFilterView and initLinkageFilter both check for
     * null before using it.
     */
    private LinkageFilterWindow timeFilterWindow;//筛选弹框
    private boolean isGuestUser;

    /**
     * Wires the filter button and creates the popup with this fragment as its listener. While
     * MyApp.NeedUDP is true, a click shows a toast instead of the popup; otherwise the click
     * toggles the popup open or closed.
     */
    private void initFilterView() {
        //筛选按钮
        cbLinkageFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(activity, R.string.udp_conntected, false);
                } else {
                    //选择筛选按钮
                    if (timeFilterWindow.isShowing()) {
                        timeFilterWindow.dismiss();
                    } else {
                        showFilterView();
                    }
                }
            }
        });

        //弹框
        timeFilterWindow = new LinkageFilterWindow(getActivity());
        timeFilterWindow.setOnFilterListener(this);
    }

    public static IntelligenceFragment newInstance() {
        return new IntelligenceFragment();
    }

    /**
     * Creates the popup on first use, then shows it. The override in LinkageFilterWindow fills the
     * screen and starts the room list at the anchor's top edge.
     */
    private void showFilterView() {
        if (timeFilterWindow == null) {
            initFilterView();
        }
        timeFilterWindow.showAsDropDown(clIntelligence);
    }

    /**
     * Rebuilds pages and tabs from the current house and the user's role. parent is cast to
     * MainActivity, so a different host activity throws ClassCastException here.
     */
    @Override
    public void init() {
        /*
         * 如果从验证界面跳转回来的，之前已经验证过，就不再验证，不到验证界面
         * */
        if (parent != null) {
            MainActivity activity = (MainActivity) parent;
            if (activity.getCheckPwd()) {
                return;
            }
        }
        // Together with the guest flag, the current house decides whether the linkage page and tab
        // are offered.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);

        popularFragment = new PopularFragment();
        fragmentList.add(popularFragment);

        isGuestUser = SharedPreferenceUtils.getIsGuestUser(activity);
        //不是游客权限才有联动
        if (!Utils.judgeIsOrdinaryMembers(mCurHouseInfo) && !isGuestUser) {
            // The null check keeps later init calls from creating or appending a second
            // LinkageFragment.
            if(linkageFragment == null) {
                linkageFragment = LinkageFragment.newInstance(4,"");
                fragmentList.add(linkageFragment);
                linkageFragment.showFloor(true);
            }
        }

        // Same condition as above. The two titles match the two pages in fragmentList, for both
        // the tab bar and the adapter.
        if (!Utils.judgeIsOrdinaryMembers(mCurHouseInfo) && !isGuestUser) {
            tabtitle = new String[]{
                    getResources().getString(R.string.usual),//0 常规
                    getResources().getString(R.string.linkage)//4 联动
            };
            intelligenceFragmentTab.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
            intelligenceFragmentTab.bringToFront();
            // Cleared first because init runs on every resume and would otherwise append duplicate
            // tab entries.
            mTabEntities.clear();
            for (String tabtitle : tabtitle) {
                mTabEntities.add(new TabEntity(tabtitle, 0, 0));
            }
            intelligenceFragmentTab.setTabData(mTabEntities);
            p_adapter = new RoomFragmentPageAdapter(getChildFragmentManager(), tabtitle, fragmentList);
            vpIntelligenceContent.setAdapter(p_adapter);

            //底部Tab点击事件之viewpager切换
            intelligenceFragmentTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Position 1 is the linkage page, so the filter button and its parent
                    // container are visible only on that tab.
                    if(position==1){
                        cbLinkageFilter.setVisibility(View.VISIBLE);
                        ((View) cbLinkageFilter.getParent()).setVisibility(View.VISIBLE);
                    }else{
                        cbLinkageFilter.setVisibility(View.GONE);
                        ((View) cbLinkageFilter.getParent()).setVisibility(View.GONE);
                    }
                    vpIntelligenceContent.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            //底部Tab切换之viewpager滑动
            vpIntelligenceContent.setCurrentItem(intelligenceFragmentTab.getCurrentTab());
            // Called here so the filter popup exists as soon as the linkage tab does.
            initFilterView();
        } else {
            // Ordinary members and guests see only the usual page, with the tab bar and divider
            // hidden.
            intelligenceFragmentTab.setVisibility(View.GONE);
            ivLine.setVisibility(View.GONE);
            tabtitle = new String[]{
                    getResources().getString(R.string.usual),//0 常规
            };
            p_adapter = new RoomFragmentPageAdapter(getChildFragmentManager(), tabtitle, fragmentList);
            vpIntelligenceContent.setAdapter(p_adapter);
        }

    }

    /**
     * Clears the filter button's selected state and reloads the popup's room list. Does nothing
     * before the popup has been created.
     */
    public void initLinkageFilter() {
        if (timeFilterWindow != null) {
            cbLinkageFilter.setSelected(false);
            timeFilterWindow.refeshData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called by the popup when no rooms are chosen. It unmarks the button, turns off room
     * selection, and passes a null list to updateIntelligenceList.
     */
    @Override
    public void onClearFilter() {
        cbLinkageFilter.setSelected(false);
        linkageFragment.setSelectedRoom(false);
        linkageFragment.updateIntelligenceList(null);
    }

    @Override
    public void onFilterType(LinkageFilterWindow.SelectType selectType) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intelligence, container, false);
        //获取父activity
        parent = getActivity();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called with the rooms ticked in the popup. It marks the button as selected and hands the
     * list to the LinkageFragment.
     */
    @Override
    public void onFilterRoom(List<TbRoom> roomList) {
        cbLinkageFilter.setSelected(true);
        linkageFragment.setSelectedRoom(true);
        linkageFragment.updateIntelligenceList(roomList);
    }

    /**
     * Runs init, then, unless getCheckPwd() is true, clears the linkage fragment's room selection
     * and resets the popup. Each return to this screen therefore starts without a room filter.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
        if (parent != null) {
            MainActivity activity = (MainActivity) parent;
            if (!activity.getCheckPwd()) {
                if(linkageFragment != null) {
                    linkageFragment.setSelectedRoom(false);
                }
                initLinkageFilter();
            }
        }
    }

}
