/*
 * Lets the user page through dynamic picture templates passed in the launching intent and confirm
 * one. initView reads the room, the template list and a starting index. When the list is present,
 * it adds an OK toolbar action and builds the ViewPager. currentIndex starts at the passed index
 * and then follows each page selection. The OK action sends the template at that index, with the
 * room, to DynamicPictureDeviceSettingActivity.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.List;

public class DynamicTemplatesPreviewActivity extends BaseSmallToolbarActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.vp_template)
    ViewPager vpTemplate;
    PreviewPageAdapter pageAdapter;
    TbRoom room;
    /**
     * Position in templates of the page on screen, shared by the pager setup, onPageSelected and
     * the OK action.
     */
    int currentIndex = 0;
    List<TbDynamicBgTemplate> templates;
    private void initViewPager(){
        pageAdapter = new PreviewPageAdapter();
        vpTemplate.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        // The listener is added after this jump, so currentIndex already holds the starting index
        // instead of getting it from onPageSelected.
        vpTemplate.setCurrentItem(currentIndex);
        vpTemplate.addOnPageChangeListener(this);
    }
    @Override
    protected void initView() {
        room = getIntent().getParcelableExtra("room");
        templates = getIntent().getParcelableArrayListExtra("dymanic_picture_templates_list");
        // Defaults to the first page when the extra is absent.
        currentIndex = getIntent().getIntExtra("index",0);
        // With no list there is neither an OK action nor a pager, so toShowDeviceSettingActivity
        // can't run against a null list.
        if(templates != null){
            setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  toShowDeviceSettingActivity();
                }
            });
            initViewPager();
        }

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.dynamic_picture_template_preview_title);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_templates_preview;
    }

    @Override
    protected void initData() {

    }

    private void toShowDeviceSettingActivity(){
        Intent intent = new Intent(this,DynamicPictureDeviceSettingActivity.class);
        intent.putExtra("room",room);
        // Sends the template of the last selected page. For example, after swiping from page 0 to
        // page 2 the third template is sent.
        intent.putExtra("dymanic_picture_template",templates.get(currentIndex));
        startActivity(intent);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Makes one page per template. Each page is a newly inflated view added to the container and
     * returned as its own key object. That is why isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    public class PreviewPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return templates.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent, then attached by addView below.
            View pager = LayoutInflater.from(DynamicTemplatesPreviewActivity.this).inflate(R.layout.item_dynamic_vp, null);
            ImageView iv_image = pager.findViewById(R.id.iv_image);
            TextView tvIndex = pager.findViewById(R.id.tv_index);
            TbDynamicBgTemplate template = templates.get(position);
            Glide.with(DynamicTemplatesPreviewActivity.this)
                    .load(template.getMapURL())
                    .into(iv_image);
            // Shows a 1-based position over the total, for example "2/5" for position 1 of five
            // templates.
            tvIndex.setText((position+1)+"/"+templates.size());
            container.addView(pager);
            return pager;
        }
    }
}
