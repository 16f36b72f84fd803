/*
 * Shows one picture page per floor name in a ViewPager and keeps its selection in step with the
 * parent HomeFragment. Floor names come from the arguments bundle set by newInstance or setFloors.
 * initView builds one HomePicFragment per name plus an adapter over them, and swipes report the
 * new index to the parent while selectedLeft is true. The parent drives the other way through
 * selectedFloor, and initPicData rebuilds the pages after setFloors by first removing the old
 * child fragments. The adapter turns each floor name into a number string before passing it to its
 * page.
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

public class HomeLeftFragment extends BaseFragment {
    @BindView(R.id.vp_left_content)
    ViewPager vpLeftContent;

    private Unbinder bind;
    /**
     * Null until the arguments hold a list; the page listener, selectedFloor and the adapter all
     * read it.
     */
    private ArrayList<String> floors;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private FragmentPageAdapter fragmentPageAdapter;
    /**
     * Index last reported or set, used to avoid reporting the same page twice.
     */
    private int selectP = 0; //用于记录选中页面
    /**
     * When false, swipes are not reported to the parent; changed through setShowLeft.
     */
    private boolean selectedLeft = true;

    private void initView() {
        // Without arguments or a floor list nothing is built and the pager keeps its old adapter,
        // if any.
        if (getArguments() == null) return;
        floors = getArguments().getStringArrayList("floors");
        if (floors == null) return;
        // The adapter holds this same list, so it is cleared and refilled on each call instead of
        // being appended to.
        fragments.clear();
        for (String floor : floors) {
            HomePicFragment homePicFragment = HomePicFragment.newInstance(floor);
            fragments.add(homePicFragment);
        }
        fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        vpLeftContent.setAdapter(fragmentPageAdapter);
        fragmentPageAdapter.notifyDataSetChanged();
        vpLeftContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                // A page is reported only when reporting is on, the index is within the floors and
                // it differs from selectP; e.g. swiping from 0 to 1 calls setFloorPosition(1)
                // once, and a later selectedFloor(…, 1) does not report again because selectP is
                // already 1.
                if (selectedLeft && position < floors.size() && selectP != position) {
                    selectP = position;
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).setFloorPosition(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static HomeLeftFragment newInstance(ArrayList<String> floors) {

        HomeLeftFragment fragment = new HomeLeftFragment();

        Bundle bundle = new Bundle();

        bundle.putStringArrayList("floors", floors);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Does nothing before onCreateView has set up the pager and adapter. Old page fragments are
     * removed first so the new adapter creates fresh pages through getItem, and the selection then
     * returns to the first page.
     */
    public void initPicData() {
        if (fragmentPageAdapter != null && vpLeftContent != null) {
            fragmentPageAdapter.clear(vpLeftContent);
            initView();
            selectP = 0;
            vpLeftContent.setCurrentItem(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_left, container, false);
        bind = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbind sets vpLeftContent to null, which is why selectedFloor checks it.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroyView();
    }

    public void selectedFloor(String floor, int selectP) {
        if (vpLeftContent == null) {
            return;
        }
        // An out-of-range index falls back to page 0; e.g. with 3 floors an index of 3 selects the
        // first page.
        if (floors != null && selectP >= floors.size()) {
            this.selectP = 0;
            vpLeftContent.setCurrentItem(0, true);
            // With a single floor the page gets an empty floor string, matching the rule in the
            // adapter.
            floor = floors.size() == 1 ? "" : floor;
            ((HomePicFragment) fragments.get(0)).selectedFloor(floor, true, null);
        } else {
            this.selectP = selectP;
            vpLeftContent.setCurrentItem(selectP, true);
            floor = floors.size() == 1 ? "" : floor;
            ((HomePicFragment) fragments.get(selectP)).selectedFloor(floor, true, null);
        }

    }

    public void setFloors(ArrayList<String> floors) {
        // setArguments is refused once state is saved, so the new list is dropped in that case.
        if (isStateSaved()) {
            // 当前状态已保存，直接返回
            return;
        }
        // Only the arguments change here; pages are rebuilt when initPicData runs.
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("floors", floors);

        setArguments(bundle);
    }

    public void setShowLeft(boolean selectedLeft) {
        this.selectedLeft = selectedLeft;
    }

    public class FragmentPageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;
        /**
         * Kept so clear can find and remove the page fragments by tag.
         */
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;

        public FragmentPageAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.mFragmentManager = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond the floor list fall back to the first page.
            if (position >= floors.size()) {
                return fragmentList.get(0);
            }
            String floor = floors.get(position);
            //如果为负数
            if (floor.contains(getResources().getString(R.string.under_g))) {
                // For a basement name, the text after the first two characters and before the last
                // is read as a numeral and negated, so a numeral of 2 gives "-2".
                String substring = floor.substring(2, floor.length() - 1);
                int i = ParseNumToCN.cnNumber2Int(substring);
                floor = "-" + i;
            } else if (floor.contains(getResources().getString(R.string.g_floor))) {
                // The ground floor maps to "0" and the "all" entry to an empty string.
                floor = "0";
            } else if (floor.contains(getResources().getString(R.string.all))) {
                floor = "";
            } else {
                // Any other name drops its last character and reads the rest as a numeral, e.g. a
                // numeral of 3 gives "3".
                String substring = floor.substring(0, floor.length() - 1);
                int i = ParseNumToCN.cnNumber2Int(substring);
                floor = i + "";
            }

            // A single floor always gets an empty string, whatever its name.
            floor = floors.size() == 1 ? "" : floor;
            ((HomePicFragment) fragments.get(position)).selectedFloor(floor, true, null);
            return fragmentList.get(position);

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        /**
         * Same tag format FragmentPagerAdapter uses for its pages, so findFragmentByTag finds the
         * fragments it added.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        /**
         * Removes every page fragment the adapter added to the container, so a new adapter can add
         * fresh pages under the same tags.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < fragmentList.size(); i++) {
                long itemId = getItemId(i);
                //根据Tag找到fragment
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {//如果不为空 移除那个Fragment
                    mCurTransaction.remove(fragment);
                }
            }
            // Runs the removal immediately and does not throw if state was already saved.
            mCurTransaction.commitNowAllowingStateLoss();
        }
    }

    public void startRoomActivity(Intent intent) {
        // Forwards to the parent HomeFragment; nothing happens when hosted elsewhere.
        Fragment fragment = getParentFragment();
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).startRoomActivity(intent);
        }
    }

}
