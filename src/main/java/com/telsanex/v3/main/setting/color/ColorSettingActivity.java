/*
 * Shows a mock of the main screen (toolbar, sliding page tabs, an eight-row device list and four
 * bottom tabs) painted in one color scheme, and opens ColorPickerActivity for whichever painted
 * element is tapped. Each picker launch carries a slot index, the current color of that slot and
 * the current scheme; an OK result replaces mColorScheme with the returned scheme, and init()
 * rebuilds every view from it. Wherever mColorScheme is null, each element falls back to the
 * defaults from ColorUtils or Utils. The save button deletes the first stored custom scheme with
 * the same account and order, saves the current one and returns RESULT_OK, while back just
 * finishes.
 */
package com.telsanex.v3.main.setting.color;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.setting.general.ColorPickerActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.CacheFragmentStatePagerAdapter;
import com.telsanex.v3.widget.observalview.SlidingTabLayout;

import java.util.List;

/**
 * Every painting path checks mColorScheme for null and otherwise parses one of the scheme's color
 * strings with Color.parseColor, which throws IllegalArgumentException on a string it cannot read.
 */
public class ColorSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;

    private ListView mListView;

    private ImageLoader mImageLoader;

    /**
     * Each bottom tab has an image and a text view, and both route to onClick with the same case,
     * so tapping either one acts the same.
     */
    private ImageView mTabImageView1;
    private ImageView mTabImageView2;
    private ImageView mTabImageView3;
    private ImageView mTabImageView4;
    private HelveticaTextView mTabTextView1;
    private HelveticaTextView mTabTextView2;
    private HelveticaTextView mTabTextView3;
    private HelveticaTextView mTabTextView4;

    /**
     * Index 0 to 3 of the highlighted bottom tab, starting at 0. As a field it outlives each
     * init() rebuild, so the highlight comes back after a picker returns.
     */
    private int mSelectedTab;
    /**
     * Last page selected in the pager. init() restores it, and onPageSelected compares against it
     * before updating.
     */
    private int mSelectedPage;

    private static final int SET_COLOR_REQUEST_CODE = 222;

    /**
     * Fixed grey for unselected tab text and a fixed background for the tab bar; both are kept as
     * strings and parsed on each use.
     */
    private String mTabUnselectedColor = "#999999";
    private String mTabBackgroundColor = "#f9f9f9";

    /**
     * Scheme under edit. Read from the launching intent's custom_color extra on the first init()
     * pass and still null if that extra is absent; each OK picker result replaces it.
     */
    private ColorScheme mColorScheme;

    private SlidingTabLayout mSlidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_setting);
        init();
    }

    /**
     * Builds or rebuilds the whole screen. onActivityResult calls it again after each picker
     * result so that every view repaints with the returned scheme. Listeners are set again on each
     * call rather than stacked; earlier page-change listeners are cleared before the new one is added.
     */
    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.custom_color_picker);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replace any previously saved custom scheme with the same order
                if(mColorScheme != null){
                    // Matches on account, color order and custom flag "1". Only the first match is
                    // deleted before save() writes the current scheme.
                    List<ColorScheme> colorSchemeList = ColorScheme.find(ColorScheme.class,"account = ? and color_order = ? and custom = ?",
                            mColorScheme.getAccount(),String.valueOf(mColorScheme.getColorOrder()),"1");
                    if(colorSchemeList.size() > 0){
                        colorSchemeList.get(0).delete();
                    }
                    mColorScheme.save();
                }
                // Sends the launching intent back as the result data; the scheme itself goes to
                // storage through save().
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // onActivityResult sets mColorScheme before calling init(), and this guard keeps the
        // returned scheme from being replaced by the original extra.
        if(mColorScheme == null){
            mColorScheme = (ColorScheme)getIntent().getSerializableExtra("custom_color");
        }

        mImageLoader = MyApplication.getImageLoader(this);

        findViewById(R.id.toolbar_header).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.xlistView);

        findViewById(R.id.tabs_layout).setBackgroundColor(Color.parseColor(mTabBackgroundColor));

        mTabImageView1 = (ImageView) findViewById(R.id.tab_image_1);
        mTabImageView2 = (ImageView) findViewById(R.id.tab_image_2);
        mTabImageView3 = (ImageView) findViewById(R.id.tab_image_3);
        mTabImageView4 = (ImageView) findViewById(R.id.tab_image_4);

        mTabTextView1 = (HelveticaTextView) findViewById(R.id.tab_text_1);
        mTabTextView2 = (HelveticaTextView) findViewById(R.id.tab_text_2);
        mTabTextView3 = (HelveticaTextView) findViewById(R.id.tab_text_3);
        mTabTextView4 = (HelveticaTextView) findViewById(R.id.tab_text_4);

        mTabImageView1.setOnClickListener(this);
        mTabImageView2.setOnClickListener(this);
        mTabImageView3.setOnClickListener(this);
        mTabImageView4.setOnClickListener(this);
        mTabTextView1.setOnClickListener(this);
        mTabTextView2.setOnClickListener(this);
        mTabTextView3.setOnClickListener(this);
        mTabTextView4.setOnClickListener(this);

        HelveticaTextView mToolbarTitle = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);

        mToolbarTitle.setText(R.string.custom_color_picker);

        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        // init() runs again on each picker result, so without clearing, every rebuild would stack
        // another page-change listener and one page change would open the picker several times. It
        // also drops any listener left from an earlier setViewPager call.
        mPager.clearOnPageChangeListeners();
        mPager.setAdapter(mPagerAdapter);
        // The stored page is restored before the listener below is added, so this jump does not
        // open the picker; false skips the scroll animation.
        mPager.setCurrentItem(mSelectedPage, false);

        // A new adapter on each pass makes every row repaint with the current scheme.
        mListView.setAdapter(new ListAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row p opens picker slot p + 1, seeded with scheme color p + 2; for example,
                // tapping row 3 passes index 4 with getColor5(), or with ColorUtils.getColor(this,
                // 4) when there is no scheme.
                switch (position) {
                    case 0:
                        if(mColorScheme != null){
                            startColorPickerIntent(1,Color.parseColor(mColorScheme.getColor2()));
                        }else{
                            startColorPickerIntent(1,ColorUtils.getColor(ColorSettingActivity.this,1));
                        }

                        break;
                    case 1:
                        if(mColorScheme != null){
                            startColorPickerIntent(2,Color.parseColor(mColorScheme.getColor3()));
                        }else{
                            startColorPickerIntent(2,ColorUtils.getColor(ColorSettingActivity.this,2));
                        }
                        break;
                    case 2:
                        if(mColorScheme != null){
                            startColorPickerIntent(3,Color.parseColor(mColorScheme.getColor4()));
                        }else{
                            startColorPickerIntent(3,ColorUtils.getColor(ColorSettingActivity.this,3));
                        }
                        break;
                    case 3:
                        if(mColorScheme != null){
                            startColorPickerIntent(4,Color.parseColor(mColorScheme.getColor5()));
                        }else{
                            startColorPickerIntent(4,ColorUtils.getColor(ColorSettingActivity.this,4));
                        }
                        break;
                    case 4:
                        if(mColorScheme != null){
                            startColorPickerIntent(5,Color.parseColor(mColorScheme.getColor6()));
                        }else{
                            startColorPickerIntent(5,ColorUtils.getColor(ColorSettingActivity.this,5));
                        }
                        break;
                    case 5:
                        if(mColorScheme != null){
                            startColorPickerIntent(6,Color.parseColor(mColorScheme.getColor7()));
                        }else{
                            startColorPickerIntent(6,ColorUtils.getColor(ColorSettingActivity.this,6));
                        }
                        break;
                    case 6:
                        if(mColorScheme != null){
                            startColorPickerIntent(7,Color.parseColor(mColorScheme.getColor8()));
                        }else{
                            startColorPickerIntent(7,ColorUtils.getColor(ColorSettingActivity.this,7));
                        }
                        break;
                    case 7:
                        if(mColorScheme != null){
                            startColorPickerIntent(8,Color.parseColor(mColorScheme.getColor9()));
                        }else{
                            startColorPickerIntent(8,ColorUtils.getColor(ColorSettingActivity.this,7));
                        }
                        break;
                }
            }
        });

        // All four tabs are reset to grey first, then the stored tab is highlighted again with the
        // same view and icon pairs that onClick uses.
        initTabViews();

        if (mSelectedTab == 0) {
            setSelectedTab(mTabTextView1, mTabImageView1, R.drawable.icon_home_on);
        } else if (mSelectedTab == 1) {
            setSelectedTab(mTabTextView2, mTabImageView2, R.drawable.icon_fj_on);
        } else if (mSelectedTab == 2) {
            setSelectedTab(mTabTextView3, mTabImageView3, R.drawable.icon_sb_on);
        } else if (mSelectedTab == 3) {
            setSelectedTab(mTabTextView4, mTabImageView4, R.drawable.icon_sz_on);
        }

        // This listener is registered before mSlidingTabLayout is assigned below; it only reads
        // that field when a page event fires.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Tab titles and the indicator are repainted on every page change, from the scheme
                // or from the defaults.
                if(mColorScheme != null){
                    mSlidingTabLayout.setTextColors(mColorScheme);
                    mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor(mColorScheme.getColor1()));
                }else{
                    mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(ColorSettingActivity.this,0));
                    mSlidingTabLayout.setTextColors();
                }

                // Selecting the current page again opens the picker
                if (position == mSelectedPage) {
                    if(mColorScheme != null){
                        startColorPickerIntent(9, Color.parseColor(mColorScheme.getColor1()));
                    }else{
                        startColorPickerIntent(9, ColorUtils.getColor(ColorSettingActivity.this,9));
                    }
                }
                // Updated after the comparison so that the check above sees the page that was
                // selected before this event.
                mSelectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Each tab is inflated from tab_indicator, and its title goes into the view with id text1.
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        if(mColorScheme != null){
            mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor(mColorScheme.getColor1()));
        }else{
            mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this,0));
        }

        mSlidingTabLayout.setDistributeEvenly(true);
        // Bound last, after the pager has its adapter and its restored page.
        mSlidingTabLayout.setViewPager(mPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mSlidingTabLayout != null){
            if(mColorScheme != null){
                mSlidingTabLayout.setTextColors(mColorScheme);
                mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor(mColorScheme.getColor1()));
            }else{
                mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this,0));
                mSlidingTabLayout.setTextColors();
            }
        }

        if(toolbarView != null){
            if(mColorScheme != null){
                toolbarView.setBackgroundColor(Color.parseColor(mColorScheme.getColor1()));
            }else{
                toolbarView.setBackgroundColor(ColorUtils.getColor(this,0));
            }
        }
    }

    /**
     * Highlights one bottom tab in the tab color, which is scheme color10 or ColorUtils index 9.
     * The tinted bitmap from ImageUtils.changeColor replaces the resource set just before it. The
     * color is split into red, green and blue channels; for example, 0xFF3366CC gives 51, 102 and
     * 204.
     */
    private void setSelectedTab(HelveticaTextView selectTV, ImageView selectIV, int image) {
        int color = 0;
        if(mColorScheme != null){
            color = Color.parseColor(mColorScheme.getColor10());
        }else{
            color = ColorUtils.getColor(this, 9);
        }
        selectTV.setTextColor(color);
        selectIV.setImageResource(image);
        selectIV.setImageBitmap(ImageUtils.changeColor(image, Color.red(color), Color.green(color), Color.blue(color), 128, ColorSettingActivity.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // The toolbar header opens slot 0, seeded with color1 or the ColorUtils default 0.
            case R.id.toolbar_header:
                if(mColorScheme != null){
                    startColorPickerIntent(0, Color.parseColor(mColorScheme.getColor1()));
                }else{
                    startColorPickerIntent(0, ColorUtils.getColor(this,0));
                }

                break;

            // Tapping the already selected tab opens the picker for the tab color
            case R.id.tab_text_1:
            case R.id.tab_image_1:
                // The order matters: reset every tab, highlight this one, then compare with the
                // old mSelectedTab before overwriting it. So the first tap only selects the tab
                // and a second tap on the same tab opens slot 9.
                initTabViews();
                setSelectedTab(mTabTextView1, mTabImageView1, R.drawable.icon_home_on);
                if (mSelectedTab == 0) {
                    if(mColorScheme != null) {
                        startColorPickerIntent(9, Color.parseColor(mColorScheme.getColor10()));
                    }else{
                        startColorPickerIntent(9, ColorUtils.getColor(this,9));
                    }
                }
                mSelectedTab = 0;
                break;

            case R.id.tab_text_2:
            case R.id.tab_image_2:
                initTabViews();
                setSelectedTab(mTabTextView2, mTabImageView2, R.drawable.icon_fj_on);
                if (mSelectedTab == 1) {
                    if(mColorScheme != null) {
                        startColorPickerIntent(9, Color.parseColor(mColorScheme.getColor10()));
                    }else{
                        startColorPickerIntent(9, ColorUtils.getColor(this,9));
                    }
                }
                mSelectedTab = 1;
                break;

            case R.id.tab_text_3:
            case R.id.tab_image_3:
                initTabViews();
                setSelectedTab(mTabTextView3, mTabImageView3, R.drawable.icon_sb_on);
                if (mSelectedTab == 2) {
                    if(mColorScheme != null) {
                        startColorPickerIntent(9, Color.parseColor(mColorScheme.getColor10()));
                    }else{
                        startColorPickerIntent(9, ColorUtils.getColor(this,9));
                    }
                }
                mSelectedTab = 2;
                break;

            case R.id.tab_text_4:
            case R.id.tab_image_4:
                initTabViews();
                setSelectedTab(mTabTextView4, mTabImageView4, R.drawable.icon_sz_on);
                if (mSelectedTab == 3) {
                    if(mColorScheme != null) {
                        startColorPickerIntent(9, Color.parseColor(mColorScheme.getColor10()));
                    }else{
                        startColorPickerIntent(9, ColorUtils.getColor(this,9));
                    }
                }
                mSelectedTab = 3;
                break;
        }
    }

    /**
     * Launches the picker for one slot. index names the slot (0 toolbar, 1 to 8 list rows, 9
     * tabs), color seeds the picker, and the current scheme, possibly null, goes along as
     * custom_color; onActivityResult reads a scheme back under the same key.
     */
    private void startColorPickerIntent(int colorType, int color) {
        Intent colorIntent = new Intent(this, ColorPickerActivity.class);
        colorIntent.putExtra("index", colorType);
        colorIntent.putExtra("color", color);
        colorIntent.putExtra("custom_color",mColorScheme);
        startActivityForResult(colorIntent, SET_COLOR_REQUEST_CODE);
    }

    /**
     * Puts all four tabs in the unselected state, with grey text and plain icons. Callers
     * highlight one tab afterwards; calling this after setSelectedTab would undo the highlight.
     */
    private void initTabViews() {
        mTabTextView1.setTextColor(Color.parseColor(mTabUnselectedColor));
        mTabImageView1.setImageResource(R.drawable.icon_home);

        mTabTextView2.setTextColor(Color.parseColor(mTabUnselectedColor));
        mTabImageView2.setImageResource(R.drawable.icon_fj);

        mTabTextView3.setTextColor(Color.parseColor(mTabUnselectedColor));
        mTabImageView3.setImageResource(R.drawable.icon_sb);

        mTabTextView4.setTextColor(Color.parseColor(mTabUnselectedColor));
        mTabImageView4.setImageResource(R.drawable.icon_sz);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SET_COLOR_REQUEST_CODE) {
                mColorScheme = (ColorScheme)data.getSerializableExtra("custom_color");
                init();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Preview list of eight fixed rows, one per device color slot. The count of 8 must match the
     * eight cases here and in the item-click switch in init().
     */
    class ListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; all row content comes from the switch in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            ViewHolder viewHolder;
            if (view == null) {
                // Inflated with a null parent, so the root layout params from the XML are not
                // applied.
                view = LayoutInflater.from(ColorSettingActivity.this).inflate(R.layout.item_device, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceImage = (ImageView) view.findViewById(R.id.img_icon);
                viewHolder.roomTextView = (HelveticaTextView) view.findViewById(R.id.tv_room);
                viewHolder.deviceTextView = (HelveticaTextView) view.findViewById(R.id.tv_device);
                viewHolder.statusTextView = (HelveticaTextView) view.findViewById(R.id.tv_status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The icon's background must be a GradientDrawable or this cast throws; its fill is
            // set to the row color below.
            GradientDrawable backgroundShape = (GradientDrawable) viewHolder.deviceImage.getBackground();

            // These defaults only remain if i falls outside 0 to 7, which getCount rules out.
            int deviceImage = R.drawable.icon_sb_mr;
            int deviceText = R.string.dg;
            int color = Utils.getDeviceColor(ColorSettingActivity.this,"01");

            // Row i uses scheme color i + 2, or Utils.getDeviceColor with the two-digit code of i
            // + 1 when there is no scheme; for example, row 2 uses getColor4() or code "03".
            switch (i){
                case 0:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor2());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"01");
                    }
                    deviceImage = R.drawable.icon_sb_dg;
                    deviceText = R.string.dg;
                    break;
                case 1:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor3());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"02");
                    }
                    deviceImage = R.drawable.button_sb_sdy;
                    deviceText = R.string.dy;
                    break;
                case 2:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor4());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"03");
                    }
                    deviceImage = R.drawable.icon_sb_cl2;
                    deviceText = R.string.cl;
                    break;
                case 3:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor5());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"04");
                    }
                    deviceImage = R.drawable.icon_sb_yy;
                    deviceText = R.string.group_yy;
                    break;
                case 4:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor6());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"05");
                    }
                    deviceImage = R.drawable.icon_sb_hj;
                    deviceText = R.string.group_hj;
                    break;
                case 5:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor7());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"06");
                    }
                    deviceImage = R.drawable.icon_sb_ykq;
                    deviceText = R.string.remote;
                    break;
                case 6:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor8());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"07");
                    }
                    deviceImage = R.drawable.icon_sb_af;
                    deviceText = R.string.group_af;
                    break;
                case 7:
                    if(mColorScheme != null){
                        color = Color.parseColor(mColorScheme.getColor9());
                    }else{
                        color = Utils.getDeviceColor(ColorSettingActivity.this,"08");
                    }
                    deviceImage = R.drawable.icon_sb_jk;
                    deviceText = R.string.group_jk;
                    break;
                default:
                    break;
            }

            // Masks off alpha and prints six uppercase hex digits: 0xFF3366CC becomes "#3366CC",
            // and 0x80000A0B becomes "#000A0B".
            String colorStr = String.format("#%06X", 0xFFFFFF & color);

            viewHolder.roomTextView.setText(colorStr);

            backgroundShape.setColor(color);
            mImageLoader.displayImage("drawable://" + deviceImage, viewHolder.deviceImage);
            viewHolder.deviceTextView.setText(deviceText);

            // Alternate rows preview the "on" and "off" button styles
            if (i % 2 == 0) {
                // Even rows (0, 2, 4, 6) show the filled on button in white text. Its background
                // is tinted with color1 or, through the overload without a color, the default; the
                // last argument is true here and false for the off style.
                viewHolder.statusTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.device_item_btn_open));
                viewHolder.statusTextView.setTextColor(getResources().getColor(R.color.white));
                viewHolder.statusTextView.setText(R.string.on);
                if(mColorScheme != null) {
                    ColorUtils.setDrawableColor(ColorSettingActivity.this, Color.parseColor(mColorScheme.getColor1()), viewHolder.statusTextView.getBackground(), true);
                }else{
                    ColorUtils.setDrawableColor(ColorSettingActivity.this,viewHolder.statusTextView.getBackground(), true);
                }
            } else {
                // Odd rows (1, 3, 5, 7) show the off button, with text in color1 or ColorUtils
                // color 0.
                viewHolder.statusTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.device_item_btn_close));
                if(mColorScheme != null) {
                    viewHolder.statusTextView.setTextColor(Color.parseColor(mColorScheme.getColor1()));
                }else{
                    viewHolder.statusTextView.setTextColor(ColorUtils.getColor(ColorSettingActivity.this,0));
                }
                viewHolder.statusTextView.setText(R.string.off);
                if(mColorScheme != null) {
                    ColorUtils.setDrawableColor(ColorSettingActivity.this, Color.parseColor(mColorScheme.getColor1()), viewHolder.statusTextView.getBackground(), false);
                }else{
                    ColorUtils.setDrawableColor(ColorSettingActivity.this, viewHolder.statusTextView.getBackground(), false);
                }
            }
            return view;
        }

        /**
         * Caches the four child views of one row so that getView can refill them without searching
         * the layout again.
         */
        public class ViewHolder {
            public ImageView deviceImage;
            public HelveticaTextView roomTextView;
            public HelveticaTextView deviceTextView;
            public HelveticaTextView statusTextView;
        }
    }

    /**
     * Four pages whose only visible part is their tab title. createItem returns a plain Fragment,
     * which has no view of its own, so the pager mainly drives the tab strip preview.
     */
    public class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            return new Fragment();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 get an empty title.
            String result = "";
            switch (position) {
                case 0:
                    result = getString(R.string.main_all_device);
                    break;
                case 1:
                    result = getString(R.string.main_all_scene);
                    break;
                case 2:
                    result = getString(R.string.linkage);
                    break;
                case 3:
                    result = getString(R.string.energy);
                    break;
            }
            return result;
        }
    }
}
