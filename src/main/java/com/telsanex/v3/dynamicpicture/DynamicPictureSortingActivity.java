/*
 * Shows the user's dynamic pictures in a drag-and-drop list so they can be reordered, moved to the
 * top, or hidden and shown again. The intent supplies image file paths and a type number, and each
 * path is resolved to a stored DynamicPicture by file name. The same list object is handed to
 * DynamicPictureSortingAdapter, which reorders it in place and calls back through SortInterface.
 * Any reorder, by drag or by move-to-top, runs SortDynamicPicturesInfoTask, which writes each
 * item's index as its sequence locally and then sends the whole list to the server. Hiding runs
 * HideDynamicPicturesInfoTask, which sends one item and flips its local flag only when the server
 * answers HTTP 200.
 */
package com.telsanex.v3.dynamicpicture;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DynamicPictureSortingActivity extends ToolbarActivity implements DynamicPictureSortingAdapter.SortInterface {
    /**
     * Image file paths passed in through the "images" extra.
     */
    private ArrayList<CharSequence> mImages;
    /**
     * This list is shared with the adapter rather than copied, so the adapter's swaps and moves
     * are exactly what the sort task later saves and uploads.
     */
    private List<DynamicPicture> mDynamicPictures;
    private DynamicPictureSortingAdapter mAdapter;
    private XListView mListView;
    private ProgressBar mProgressBar;

    private String mTypeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_sorting);
        init();
    }

    @Override
    public void init() {
        // Set toolbar
        initToolbar();
        setToolbarTitle(R.string.sort_dynamic_picture);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTypeNo = getIntent().getStringExtra("type_no");

        setRightTextColor(true);
        toolbarRightTextView.setTextColor(getResources().getColor(R.color.confirm_light));

        mImages = getIntent().getCharSequenceArrayListExtra("images");
        mDynamicPictures = new ArrayList<>();

        // Lookup uses only the file name and takes the first match. A path with no stored record
        // is skipped, so this list can be shorter than mImages.
        for (CharSequence imagePath : mImages) {
            List<DynamicPicture> dynamicPicture = DynamicPicture.find(DynamicPicture.class, "image_name = ?",
                    new File(imagePath.toString()).getName());
            if (dynamicPicture.size() > 0) {
                mDynamicPictures.add(dynamicPicture.get(0));
            }
        }

        HelveticaTextView txt = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        txt.setText(R.string.sort_dynamic_picture);

        mListView = (XListView) findViewById(R.id.scroll);
        // Pull-to-refresh and load-more are switched off because the list is fixed to the pictures
        // passed in.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mListView.enableDragAndDrop();

        MyOnItemMovedListener onItemMovedListener = new MyOnItemMovedListener(mListView);
        mAdapter = new DynamicPictureSortingAdapter(this, mDynamicPictures, mTypeNo, this);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemMovedListener(onItemMovedListener);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press starts a drag by hand. The list position counts header views, but
                // startDragging expects an adapter index, so with one header a press at position 3
                // drags item 2.
                if (mListView.isDragAndDropEnabled()) {
                    mListView.disableMove();
                }
                mListView.startDragging(position-mListView.getHeaderViewsCount());
                return true;
            }
        });
    }

    @Override
    public void topImage(int position) {
        SortDynamicPicturesInfoTask task = new SortDynamicPicturesInfoTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void hide(DynamicPicture dynamicPicture) {
        // Counts visible pictures but stops once it reaches 2, since the check below only needs to
        // know whether more than one is visible.
        int count = 0;
        for (DynamicPicture df : mDynamicPictures) {
            if (!df.isHidden()) {
                count++;
                if (count > 1) {
                    break;
                }
            }
        }
        // Refuses to hide the last visible picture. For example, if there are three pictures and
        // only the tapped one is visible, the count is 1 and the alert is shown. Un-hiding a
        // hidden picture always goes ahead, because the second condition is then false.
        if (count <= 1 && !dynamicPicture.isHidden()) {
            AlertUtil.showAlert(this, R.string.at_leaset_one_picture);
        } else {
            HideDynamicPicturesInfoTask task = new HideDynamicPicturesInfoTask(dynamicPicture);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends one picture's hidden-state change to the server and updates the local record only
     * after a successful reply.
     */
    class HideDynamicPicturesInfoTask extends AsyncTask<Void, Void, Integer> {
        DynamicPicture dynamicPicture;

        public HideDynamicPicturesInfoTask(DynamicPicture dynamicPicture) {
            this.dynamicPicture = dynamicPicture;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs off the main thread, where the user lookup and the blocking server call are
            // done together with the stored credentials.
            UserAct act = new UserAct(DynamicPictureSortingActivity.this);
            User user = act.getUser();

            List<DynamicPicture> dysp = new ArrayList<>();
            dysp.add(dynamicPicture);

            // The server call takes a list, so the single item is wrapped. The returned integer is
            // handled as an HTTP status code.
            return act.hideDynamicPictureInfo(user.getUserAccount(),user.getPassword(), dysp);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // On a non-200 status the code is shown in a dialog and the local flag is left as it
            // was, so the screen still shows the last confirmed state.
            if (integer != HttpURLConnection.HTTP_OK) {
                AlertUtil.showDialog(DynamicPictureSortingActivity.this, integer);
            } else {
                // Stores the flipped flag as the string "0" or "1", saves it, and refreshes the
                // rows so the toggle background changes.
                dynamicPicture.setIsHidden(dynamicPicture.isHidden()?"0":"1");
                dynamicPicture.save();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Persists the current order of the shared list, both locally and on the server.
     */
    class SortDynamicPicturesInfoTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct act = new UserAct(DynamicPictureSortingActivity.this);
            User user = act.getUser();
            // Each sequence is the item's 0-based list index, so [c, a, b] becomes c=0, a=1, b=2.
            // These are saved locally before the request, so the local order stays saved even if
            // the server call fails.
            for (int i = 0; i < mDynamicPictures.size(); i++) {
                mDynamicPictures.get(i).setSequence(i);
                mDynamicPictures.get(i).save();
            }
            return act.sortDynamicPictureInfo(user.getUserAccount(), user.getPassword(), mDynamicPictures);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != HttpURLConnection.HTTP_OK) {
                AlertUtil.showDialog(DynamicPictureSortingActivity.this, integer);
            } else {
                // Refreshing renumbers the rows to match the new order.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class MyOnItemMovedListener implements OnItemMovedListener {

        private XListView listView;

        public MyOnItemMovedListener(XListView listView) {
            this.listView = listView;
        }

        /**
         * Fires after a drag ends. The adapter's swapItems has already reordered the shared list,
         * so both positions are only logged and the whole list is persisted.
         */
        @Override
        public void onItemMoved(int originalPosition, int newPosition) {
            Log.d("onItemMoved", "originalPosition: " + originalPosition + ", " + newPosition);

            SortDynamicPicturesInfoTask task = new SortDynamicPicturesInfoTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        public void onNothing(int originalPosition, int newPosition) {

        }
    }
}
