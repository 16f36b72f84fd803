/*
 * Lists image categories with their pictures and relays the picture chosen on the preview screen
 * back to its own caller. It first fills the adapter from locally stored GalleryType rows for the
 * current user. GetImagesTask then asks the server for the gallery and refills the list from the
 * local store when the call returns, whether or not it succeeded. Tapping a picture starts
 * PicturePreviewActivity from the adapter, and the OK result of that screen comes back here.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.GalleryType;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;

import java.util.List;

public class PictureSelectorActivity extends ToolbarActivity {


    private RecyclerView mRecyclerView;
    private StaticImageRecycleViewAdapter mAdapter;
    private User mUser;
    private UserAct mUserAct;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selector);

        init();
    }

    @Override
    public void init() {

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.picture_selector_title);
        mUserAct = new UserAct(this);
        mUser = mUserAct.getUser();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(this, R.dimen.picture_selector_space));
        mAdapter = new StaticImageRecycleViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Cached data shows at once; mUser and mAdapter must already be set, because setImages
        // reads both.
        setImages();
        new GetImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setImages() {
        // Filters on the user column by account, so each account sees just its own categories.
        List<GalleryType> galleryTypes = GalleryType.find(GalleryType.class, "user = ?", mUser.getUserAccount());
        mAdapter.setImageGalleryType(galleryTypes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 123) {
            Intent intent = getIntent();
            // Copies select_image from the preview result into this activity's launch intent and
            // returns it as OK; a missing name is passed on as null.
            String imageName = data.getStringExtra("select_image");
            intent.putExtra("select_image", imageName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    class GetImagesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return mUserAct.getImageGallery(mUser.getUserAccount(), mUser.getPassword());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // A non-200 code is reported, but setImages still runs so the list reflects whatever
            // is now stored locally.
            if (integer != 200) {
                AlertUtil.showDialog(PictureSelectorActivity.this, integer);
            }
            setImages();
        }
    }
}
