/*
 * Shows a swipeable pager of image URLs from the launch intent and lets the user confirm the page
 * on screen. The intent also carries a type, a type number and the previous image name, which are
 * kept in fields and used only when confirming. In template mode, confirming opens a template
 * selection screen and passes its OK result back. Otherwise UploadImageTask downloads the chosen
 * image, encodes it and uploads it, then returns the generated file name to the caller. Both paths
 * answer with the activity's own launch intent as the result data.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class PicturePreviewActivity extends ToolbarActivity {

    private StaticPicturesViewPagerAdapter mAdapter;
    /**
     * Passed to the pager adapter, so a pager position is also an index into this list; the
     * counter and both confirm actions read it that way.
     */
    private ArrayList<CharSequence> mImageUrls;
    /**
     * False when is_template is absent; it decides where the counter shows and what confirming
     * does.
     */
    private boolean mIstemplate;
    private String mImageName;
    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private String mOldImageName, mType, mTypeNo;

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
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImageUrls = getIntent().getCharSequenceArrayListExtra("images");
        mIstemplate = getIntent().getBooleanExtra("is_template", false);
        mImageName = getIntent().getStringExtra("image_name");
        mOldImageName = getIntent().getStringExtra("old_image_name");
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new StaticPicturesViewPagerAdapter(this, mImageUrls);
        mViewPager.setAdapter(mAdapter);
        // image_name must equal one URL of the list exactly; e.g. with three URLs and image_name
        // equal to the second, the pager opens at index 1 and the counter reads 2/3.
        mViewPager.setCurrentItem(mImageUrls.indexOf(mImageName));
        // Template mode shows the 1-based counter in tv_count under a fixed title; otherwise the
        // counter becomes the title and tv_count is blanked. onPageSelected repeats this split on
        // every page change.
        if (mIstemplate) {
            ((HelveticaTextView) findViewById(R.id.tv_count)).setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
            setToolbarTitle(R.string.dynamic_picture_template_preview_title);
        } else {
            ((HelveticaTextView) findViewById(R.id.tv_count)).setText("");
            setToolbarTitle((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mIstemplate) {
                    ((HelveticaTextView) findViewById(R.id.tv_count)).setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
                    setToolbarTitle(R.string.dynamic_picture_template_preview_title);
                } else {
                    ((HelveticaTextView) findViewById(R.id.tv_count)).setText("");
                    setToolbarTitle((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (mIstemplate) {
            setRightTextColor(true);
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PicturePreviewActivity.this, DynamicPictureTemplateSelectionActivity.class);
                    intent.putExtra("type", mType);
                    intent.putExtra("type_no", mTypeNo);
                    // Sends the URL of the page showing when confirm is tapped; the OK result
                    // comes back to onActivityResult under code 123.
                    intent.putExtra("image_name", mImageUrls.get(mViewPager.getCurrentItem()).toString());
                    startActivityForResult(intent, 123);
                }
            });
            setRightTextColor(true);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a new upload; the task fixes its URL and file name when it
                    // is created here on the UI thread.
                    new UploadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            ColorUtils.setDrawableColor(this, findViewById(R.id.btn_confirm).getBackground(), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK template result ends this screen with OK and the launch intent, adding no
        // select_image on this path.
        if (resultCode == RESULT_OK && requestCode == 123) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Without setResult the caller gets the default cancelled result.
        finish();
    }

    class UploadImageTask extends AsyncTask<Void, Integer, Integer> {

        String base64;
        Bitmap bitmap;
        String imageUrl = mImageUrls.get(mViewPager.getCurrentItem()).toString();
        /**
         * The current millisecond count plus a suffix; the same name goes to the server and back
         * to the caller as select_image.
         */
        String fileName = System.currentTimeMillis() + "_home_image.jpg";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(PicturePreviewActivity.this).getUser();
            // On IOException base64 stays null, which is returned as 10001 below without uploading
            // anything.
            try {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                base64 = ImageUtils.imgToBase64(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Type "0" is uploaded as type "1" with the overall room's number; other types use
            // their own type and type number. Both send the file name, the encoded image, an empty
            // string and the previous image name.
            return base64 == null ? 10001 : mType.equals("0") ?
                    new DeviceAct(PicturePreviewActivity.this).uploadHomeImage(user.getUserAccount(), user.getPassword(), "1",
                            new RoomAct(PicturePreviewActivity.this).getOverallRoom().getRoomNo(), fileName, base64, "", mOldImageName) :
                    new DeviceAct(PicturePreviewActivity.this).uploadHomeImage(user.getUserAccount(), user.getPassword(), mType, mTypeNo, fileName, base64, "", mOldImageName);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // Any code but 200, including 10001, is shown by AlertUtil and the screen stays open;
            // on 200 the file name is added to the launch intent, which is returned as OK.
            if (result != 200) {
                AlertUtil.showDialog(PicturePreviewActivity.this, result);
            } else {
                Intent intent = getIntent();
                intent.putExtra("select_image", fileName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
