/*
 * Shows floor plan template images in a swipeable pager and returns the image the user confirms.
 * The launcher passes "images" as "group,imageName" entries, along with the starting "image_name"
 * and a "title". Each entry becomes a full URL by prefixing the template base URL from the first
 * stored Config. Swiping updates the counter, the toolbar title and mImageName. Confirm sends
 * mImageName back with RESULT_OK.
 */
package com.telsanex.v3.main.room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telsanex.core.model.Config;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.dynamicpicture.StaticPicturesViewPagerAdapter;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class FloorPlanPicturePreviewActivity extends ToolbarActivity {

    /**
     * Image name of the current page; starts from the intent extra, is replaced on every page
     * change, and is what confirm returns.
     */
    private String mImageName;
    private ArrayList<CharSequence> mImageUrls;

    private ViewPager mViewPager;
    private StaticPicturesViewPagerAdapter mAdapter;
    private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_picture_preview);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        // Each entry must contain a comma: index 0 is the group name used as the title, index 1 is
        // the image name.
        final ArrayList<CharSequence> imageUrls = getIntent().getCharSequenceArrayListExtra("images");
        mImageUrls = new ArrayList<CharSequence>();
        String header = (Config.listAll(Config.class).get(0)).getFpTemplateUrl();

        for (CharSequence imageUrl : imageUrls) {
            // With base URL H, the entry "Kitchen,a.png" becomes H + "a.png". Order is kept, so a
            // position means the same entry in both lists.
            mImageUrls.add(header + imageUrl.toString().split(",")[1]);
        }
        mImageName = getIntent().getStringExtra("image_name");

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new StaticPicturesViewPagerAdapter(this, mImageUrls);
        mViewPager.setAdapter(mAdapter);
        // The start page is found by rebuilding the full URL of the passed name; if nothing
        // matches, indexOf gives -1.
        mViewPager.setCurrentItem(mImageUrls.indexOf(header + mImageName));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mWidth = size.x;

        final HelveticaTextView countTextView = (HelveticaTextView) findViewById(R.id.tv_count);
        // One-based position, e.g. page index 2 of 5 entries reads "3/5".
        countTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + imageUrls.size());

        ViewTreeObserver viewTreeObserver = mViewPager.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run once, since setting new layout
                // params triggers another layout pass.
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Makes the pager a square as wide as the screen, centred in its parent; -1 is the
                // value of RelativeLayout.TRUE.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mWidth, mWidth);
                param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                mViewPager.setLayoutParams(param);
            }
        });

        setToolbarTitle(getIntent().getStringExtra("title"));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                countTextView.setText((mViewPager.getCurrentItem() + 1) + "/" + imageUrls.size());
                String[] temp = imageUrls.get(position).toString().split(",");
                setToolbarTitle(temp[0]);
                mImageName = temp[1];
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setRightTextColor(true);
        setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting intent is reused, so its other extras go back unchanged, with
                // image_name overwritten.
                Intent i = getIntent();
                i.putExtra("image_name", mImageName);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
