/*
 * Shows one list page per floor label in a ViewPager and keeps the pager, the parent HomeFragment
 * and each page's floor filter in step. The label list arrives in the arguments bundle from
 * newInstance or setFloors. initView runs from onCreateView and again from initPicData, builds one
 * HomeListFragment per label and gives the shared list to the inner adapter. Swiping to a page
 * turns its label into a floor number string, which goes to the parent and to that page;
 * selectedFloor makes the same update from outside. selectP holds the current page so repeated
 * selections of it are ignored.
 */
package com.telsanex.v5.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.home.HomeFragment;
import com.telsanex.v5.util.ParseNumToCN;

import java.util.ArrayList;
import java.util.List;

/**
 * ---------------Java-------------------<p>
 * #功能    ：房间
 * -------------------------------------<p>
 */
public class HomeRightFragment extends BaseFragment {
    /**
     * Rebuilt by every initView; it stays null until a run finds a floor list, and until then
     * initPicData does nothing.
     */
    private FragmentPageAdapter fragmentPageAdapter;
    @BindView(R.id.vp_left_content)
    ViewPager vpLeftContent;
    /**
     * The adapter holds this same list object, so clearing or refilling it here changes the
     * adapter's list as well.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private Unbinder bind;
    /**
     * Index of the page last given a floor update, used by onPageSelected to drop repeats;
     * initPicData resets it to 0.
     */
    private int selectP = 0;
    private ArrayList<String> floors;
    /**
     * While true, swipes update neither the parent nor the page; only setShowLeft changes it.
     */
    private boolean selectedLeft = true;

    private void initView() {
        // Missing arguments or a missing list leave the pager without an adapter.
        if (getArguments() == null) {
            return;
        }
        floors = getArguments().getStringArrayList("floors");
        if (floors == null) {
            return;
        }
        // Drops the pages from an earlier run so that a second call does not add them twice.
        fragments.clear();

        for (String floor : floors) {
            HomeListFragment homePicFragment = HomeListFragment.newInstance(floor);
            fragments.add(homePicFragment);
        }
        fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        vpLeftContent.setAdapter(fragmentPageAdapter);
        fragmentPageAdapter.notifyDataSetChanged();
        vpLeftContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Ignored while selectedLeft is true, and for an index past the label list, which
                // getItem also maps to page 0.
                if (selectedLeft || i >= floors.size()) {
                    return;
                }
                // Nothing to redo for the same page. This also swallows the callback that
                // selectedFloor and initPicData trigger with setCurrentItem, because both set
                // selectP first.
                if (selectP == i) {
                    return;
                }
                selectP = i;
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof HomeFragment) {
                    ((HomeFragment)parentFragment).setFloorPosition(i);
                }
                String floor = floors.get(i);
                String floorNum;
                // The tests run in this order, so a label containing both the under_g and the
                // g_floor texts takes the negative branch. For a 5-character label, substring(2,
                // 4) passes characters 2 and 3 to cnNumber2Int.
                if (floor.contains(getResources().getString(R.string.under_g))) {
                    int end = floor.length();
                    floorNum = "-" + ParseNumToCN.cnNumber2Int(floor.substring(2, end - 1));
                } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                    floorNum = "0";
                } else if (floor.contains(getResources().getString(R.string.all))){
                    floorNum = "";
                } else {
                    // Drops only the last character; for a 3-character label the first two
                    // characters go to cnNumber2Int.
                    int end = floor.length();
                    floorNum = ParseNumToCN.cnNumber2Int(floor.substring(0, end - 1)) + "";
                }
                // A one-floor list always sends "", the same value as the "all" label.
                if (floors.size() == 1) {
                    floorNum = "";
                }
                ((HomeListFragment) fragments.get(i)).selectedFloor(floorNum, true, null);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Stores the labels under "floors", the key that initView reads.
     */
    public static HomeRightFragment newInstance(ArrayList<String> floors) {
        HomeRightFragment homeRightFragment = new HomeRightFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("floors", floors);
        homeRightFragment.setArguments(args);
        return homeRightFragment;
    }

    /**
     * Needs the view and an adapter from an earlier initView. clear walks the shared list to find
     * each page's tag, so it must run before initView empties that list. Without it the pager
     * would find the old fragments by tag and reuse them.
     */
    public void initPicData() {
        if (fragmentPageAdapter == null || vpLeftContent == null) {
            return;
        }
        fragmentPageAdapter.clear(vpLeftContent);
        initView();
        // selectP is set before setCurrentItem(0), so the page callback that follows returns early
        // and page 0 gets no floor update here.
        selectP = 0;
        vpLeftContent.setCurrentItem(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home_left, container, false);
        // Binding has to come before initView, which uses vpLeftContent.
        bind = ButterKnife.bind(this, inflate);
        initView();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // bind is null if onCreateView never ran. unbind sets vpLeftContent to null, which
        // selectedFloor and initPicData check.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroyView();
    }

    /**
     * An index past the floor list falls back to page 0. In that case page 0 is cast to
     * HomeListFragment, the only kind initView fills the list with.
     */
    public void selectedFloor(String floorNum, int i) {
        // Nothing to move before onCreateView or after onDestroyView.
        if (vpLeftContent == null) {
            return;
        }
        if (floors != null && i >= floors.size()) {
            selectP = 0;
            vpLeftContent.setCurrentItem(0, true);
            if (floors.size() == 1) {
                floorNum = "";
            }
            ((HomeListFragment) fragments.get(0)).selectedFloor(floorNum, true, null);
        } else {
            // selectP is stored before setCurrentItem, so the page listener treats the move as
            // already handled and does not call back to the parent.
            selectP = i;
            vpLeftContent.setCurrentItem(i, true);
            if (floors.size() == 1) {
                floorNum = "";
            }
            ((HomeListFragment) fragments.get(i)).selectedFloor(floorNum, true, null);
        }

    }

    /**
     * Pager adapter over the shared fragments list. As an inner class it reads the enclosing
     * fragment's floors and fragments.
     */
    public class FragmentPageAdapter extends FragmentPagerAdapter {

        private FragmentManager mFragmentManager;
        private List<BaseFragment> fragmentList;
        /**
         * Created on the first clear and kept for later calls.
         */
        private FragmentTransaction mCurTransaction;

        public FragmentPageAdapter(FragmentManager fragmentManager, List<BaseFragment> fragmentList) {
            super(fragmentManager);
            this.mFragmentManager = fragmentManager;
            this.fragmentList = fragmentList;
        }

        /**
         * Rebuilds the tag that FragmentPagerAdapter gives each page it adds. With the default
         * item id equal to the position, the third page is "android:switcher:<viewId>:2".
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * Removes each page fragment found under its tag and commits at once, so the removal is
         * finished before the caller rebuilds the pages. Allowing state loss lets it run after the
         * state has been saved.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for(int i = 0; i < fragmentList.size(); i++) {
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment); // 移除
                }
            }
            mCurTransaction.commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int i) {
            // An index past the label list falls back to page 0.
            if (i >= floors.size()) {
                return fragmentList.get(0);
            }
            // Same label-to-number conversion as onPageSelected, so a page gets its floor filter
            // when the pager first asks for it.
            String floor = floors.get(i);
            String floorNum;
            if (floor.contains(getResources().getString(R.string.under_g))) {
                int end = floor.length();
                floorNum = "-" + ParseNumToCN.cnNumber2Int(floor.substring(2, end - 1));
            } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                floorNum = "0";
            } else if (floor.contains(getResources().getString(R.string.all))){
                floorNum = "";
            } else {
                int end = floor.length();
                floorNum = ParseNumToCN.cnNumber2Int(floor.substring(0, end - 1)) + "";
            }
            if (floors.size() == 1) {
                floorNum = "";
            }
            ((HomeListFragment)fragments.get(i)).selectedFloor(floorNum, true, null);
            return fragmentList.get(i);
        }
    }

    /**
     * The new labels take effect at the next initView. The call is skipped once state is saved,
     * because the support Fragment refuses setArguments then.
     */
    public void setFloors(ArrayList<String> floors) {
        if (isStateSaved()) {
            return;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("floors", floors);
        setArguments(args);
    }

    public void setShowLeft(boolean selectedLeft) {
        this.selectedLeft = selectedLeft;
    }

    /**
     * Passes the intent to the parent, and does nothing when this fragment is not nested in a
     * HomeFragment.
     */
    public void startRoomActivity(Intent intent) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment) {
            ((HomeFragment)parentFragment).startRoomActivity(intent);
        }
    }
}
