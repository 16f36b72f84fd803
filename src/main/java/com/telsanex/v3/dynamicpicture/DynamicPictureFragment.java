/*
 * Shows the settings list for the dynamic pictures of one type and type number, and turns each tap
 * into an action: the make, template, download, sort, included-devices or preview screen, or
 * clearing all pictures. init wires up the list and starts a background request that asks the
 * server whether pictures already exist. onResume rebuilds the adapter from the local database
 * rows with usage "1". Both paths feed the same adapter flag, and mHasImageInServer carries the
 * server's answer across resumes. Screens that return results are started through the host
 * activity, so their results reach the activity and not this fragment.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.DynamicPictureResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicPictureFragment extends BaseFragment {

    /**
     * Recreated on every resume and after a successful clear; the server check and the clear task
     * both act on whichever instance is current.
     */
    public DynamicPictureSettingAdapter adapter;

    /**
     * Type and type number read from the arguments in init; they scope every database query and
     * are passed on to each screen this fragment starts.
     */
    private String mType;
    private String mTypeNo;
    /**
     * Host activity cast in init, so init throws ClassCastException inside any other activity. The
     * make, download and clear paths use its imageType and typeNo fields, not mType and mTypeNo.
     */
    private DynamicPictureSettingActivity mActivity;
    /**
     * Set only by DownloadDynamicPicturesInfoTask after a 200 response, and kept so onResume can
     * show pictures as present even when none are stored locally.
     */
    private boolean mHasImageInServer;

    /**
     * Both values are stored as Serializable and read back with getString in init, which works
     * because they are Strings.
     */
    public static DynamicPictureFragment newInstance(String type, String typeNo) {
        DynamicPictureFragment fragment = new DynamicPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("type_no", typeNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_dynamic_picture, inflater, container);
    }

    @Override
    public void init() {
        mActivity = (DynamicPictureSettingActivity) getActivity();
        mType = getArguments().getString("type");
        mTypeNo = getArguments().getString("type_no");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        listView = (ObservableListView) rootView.findViewById(R.id.scroll);
        // Pull-to-refresh and load-more are off and the header is hidden, so the list acts as a
        // fixed menu.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(null);
        listView.getHeaderView().setVisibility(View.INVISIBLE);
        activity.hasSceneDevice = true;
        setPadding();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch keys on the adapter's item id, not the row position; an id outside 0
                // to 6 matches no case and does nothing.
                int lid = (int) parent.getAdapter().getItemId(position);
                switch (lid) {
                    case 0: {
                        // Make pictures.
                        makeDynamicPictures();
                        break;
                    }
                    case 1: {
                        // Use template.
                        Intent intent = new Intent(activity,
                                DynamicPictureTemplateSelectorActivity.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("type_no", mTypeNo);
                        // Request code 888 marks the template result; the other launches here
                        // share 666, so the activity cannot tell those apart by request code
                        // alone.
                        mActivity.startActivityForResult(intent, 888);
                        break;
                    }
                    case 2: {
                        // Download from server.
                        if (Utils.isValidStorage(activity)) {
                            AlertUtil.showDialog(activity,
                                    R.string.dynamic_pictures_download_alert,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadDynamicPictures();
                                        }
                                    });
                        }
                        break;
                    }
                    case 3: {
                        // Sorting pictures.
                        ArrayList<CharSequence> mUrls = new ArrayList<>();
                        // Rows are filtered by the current account, type, type number and usage
                        // "1", and ordered by the sequence column, so the path list keeps the
                        // saved order.
                        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                                "user_account = ? and type = ? and type_no = ? and usage = ?",
                                new String[]{new UserAct(mActivity).getUser().getUserAccount(),
                                        mType, mTypeNo, "1"}, null, "sequence", null);
                        if (dynamicPictures.size() > 0) {
                            for (DynamicPicture dy : dynamicPictures) {
                                // Each path is the dynamic image directory, then the account, then
                                // the stored file name; for example, account u1 and image a.jpg
                                // give dir/u1/a.jpg.
                                mUrls.add(Constants.getDynamicImagePath(mActivity) + "/" +
                                        new UserAct(mActivity).getUser().getUserAccount() + "/" +
                                        dy.getImageName());
                            }
                        }
                        Intent intent = new Intent(mActivity, DynamicPictureSortingActivity.class);
                        intent.putCharSequenceArrayListExtra("images", mUrls);
                        intent.putExtra("type_no", mTypeNo);
                        mActivity.startActivityForResult(intent, 666);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(mActivity, DynamicPictureIncludingActivity.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("type_no", mTypeNo);
                        ArrayList<CharSequence> deviceNumbers = new ArrayList<>();
                        // This query passes its arguments as varargs and has no ordering; only the
                        // device list is taken from it.
                        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                                "user_account = ? and type = ? and type_no = ? and usage = ?",
                                new UserAct(mActivity).getUser().getUserAccount(),
                                mType, mTypeNo, "1");
                        if (dynamicPictures.size() > 0) {
                            for (DynamicPicture dynamicPicture : dynamicPictures) {
                                // Only the first row whose db type is "R" is used: its
                                // semicolon-separated list "12;34" becomes ["12", "34"], and the
                                // break ends the scan. With no such row the extra stays an empty
                                // list.
                                if (dynamicPicture.getDbType().equals("R")) {
                                    String[] numbers = dynamicPicture.getDeviceList().split(";");
                                    for (String number : numbers) {
                                        deviceNumbers.add(number);
                                    }
                                    break;
                                }
                            }
                        }
                        intent.putCharSequenceArrayListExtra("device_no_list", deviceNumbers);
                        // Started without a request code, since the included-devices screen only
                        // displays the list.
                        mActivity.startActivity(intent);
                        break;
                    }
                    case 5: {
                        // Edit single image data.
                        String account = new UserAct(mActivity).getUser().getUserAccount();
                        ArrayList<CharSequence> deviceNumbers = new ArrayList<>();
                        ArrayList<CharSequence> mUrls = new ArrayList<>();
                        // Same ordered query as the sorting case. Image paths are collected only
                        // when an "R" row exists, and then for every row, not just that one, so
                        // with no "R" row both lists reach the preview empty.
                        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                                "user_account = ? and type = ? and type_no = ? and usage = ?",
                                new String[]{new UserAct(mActivity).getUser().getUserAccount(),
                                        mType, mTypeNo, "1"}, null, "sequence", null);
                        if (dynamicPictures.size() > 0) {
                            for (DynamicPicture dynamicPicture : dynamicPictures) {
                                if (dynamicPicture.getDbType().equals("R")) {
                                    String[] numbers = dynamicPicture.getDeviceList().split(";");
                                    for (String number : numbers) {
                                        deviceNumbers.add(number);
                                    }
                                    for (DynamicPicture dynamic : dynamicPictures) {
                                        mUrls.add(Constants.getDynamicImagePath(mActivity) +
                                                "/" + account + "/" + dynamic.getImageName());
                                    }
                                    break;
                                }
                            }
                        }
                        Intent intent = new Intent(mActivity, DynamicPicturePreviewGridActivity.class);
                        intent.putCharSequenceArrayListExtra("images", mUrls);
                        intent.putExtra("dynamic_single_edit", true);
                        intent.putExtra("type", mType);
                        intent.putExtra("type_no", mTypeNo);
                        intent.putCharSequenceArrayListExtra("device_no_list", deviceNumbers);
                        mActivity.startActivityForResult(intent, 666);
                        break;
                    }
                    case 6: {
                        // Clear dynamic picture.
                        AlertUtil.showDialog(activity, R.string.clear_dynamic_pictures_message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On the thread pool executor the clear can run alongside
                                        // the info download instead of waiting behind it on the
                                        // serial executor.
                                        new ClearDynamicPicturesInfoTask().executeOnExecutor
                                                (AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                        break;
                    }
                }
            }
        });

        // Started after the click listener is in place; its result changes the adapter only when
        // the server answers 200.
        new DownloadDynamicPicturesInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Collects dbValues from rows typed "P" or "A" in the home pager adapter, and returns an empty
     * list when that adapter has no list. The cast needs activity to be a HomeActivity.
     */
    private ArrayList<CharSequence> getSelectedSceneValue() {
        ArrayList<CharSequence> scenesValue = new ArrayList<>();
        List<DynamicPicture> dynamicPictures = ((HomeActivity) activity).
                homeViewpagerAdapter.getDynamicPictures();
        if (dynamicPictures != null) {
            for (DynamicPicture dynamicPicture : dynamicPictures) {
                if (dynamicPicture.getDbType().equals("P")
                        || dynamicPicture.getDbType().equals("A"))
                    scenesValue.add(dynamicPicture.getDbValues());
            }
        }
        return scenesValue;
    }

    @Override
    public void updateSocketStatus(boolean status) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying again on each resume picks up rows added or removed while another screen was in
        // front.
        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                "user_account = ? and type = ? and type_no = ? and usage = ?",
                new String[]{new UserAct(mActivity).getUser().getUserAccount(),
                        mType, mTypeNo, "1"}, null, "sequence", null);
        // The last adapter flag is true when local rows exist or the last server check found
        // pictures; for example, no local rows and a server array of length 3 still give true.
        if (dynamicPictures.size() > 0 || mHasImageInServer) {
            adapter = new DynamicPictureSettingAdapter(activity, mType, mTypeNo, true, true);
            listView.setAdapter(adapter);
        } else {
            adapter = new DynamicPictureSettingAdapter(activity, mType, mTypeNo, true, false);
            listView.setAdapter(adapter);
        }
    }

    class DownloadDynamicPicturesInfoTask extends AsyncTask<Void, Void, DynamicPictureResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DynamicPictureResult doInBackground(Void... params) {
            // Runs off the UI thread and sends the stored account and password with the type and
            // type number.
            UserAct userAct = new UserAct(mActivity);
            User user = userAct.getUser();
            return userAct.downloadDynamicPictureInfo(user.getUserAccount(),
                    user.getPassword(), mType, mTypeNo);
        }

        @Override
        protected void onPostExecute(DynamicPictureResult info) {
            super.onPostExecute(info);

            // Any code other than 200, or a null array, leaves the flag and adapter unchanged,
            // while a 200 with an empty array sets the flag to false. adapter is used here, so
            // onResume must already have set it.
            if (info.getCode() == 200 && info.getDynamicPictures() != null) {
                if (info.getDynamicPictures() != null && info.getDynamicPictures().length > 0) {
                    mHasImageInServer = true;
                } else {
                    mHasImageInServer = false;
                }
                adapter.setHasDynamicPicture(mHasImageInServer);
            }
        }
    }

    class ClearDynamicPicturesInfoTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and hidden in onPostExecute whatever the result.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(mActivity);
            User user = userAct.getUser();
            return userAct.clearDynamicPictures(user.getUserAccount(),
                    user.getPassword(), mType, mTypeNo);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            progressBar.setVisibility(View.GONE);
            // Codes 1 and 274 are both handled as success; any other code goes to
            // AlertUtil.showDialog for display.
            if (code == 1 || code == 274) {
                User user = new UserAct(activity).getUser();
                // This query uses the activity's imageType and typeNo and has no usage filter, so
                // rows of every usage for that type are removed.
                List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class,
                        "user_account = ? and type = ? and type_no = ?",
                        user.getUserAccount(),
                        mActivity.imageType, mActivity.typeNo);
                // Files go first because each path is built from its row's image name. The delete
                // result is not checked, so a file that stays does not stop its row from being
                // removed.
                for (DynamicPicture dynamic : dynamicPictures) {
                    File file = new File(Constants.getDynamicImagePath(activity) + "/" +
                            user.getUserAccount() + "/" + dynamic.getImageName());
                    file.delete();
                }
                for (DynamicPicture dynamic : dynamicPictures) {
                    dynamic.delete();
                }
                AlertUtil.showAlert(activity, R.string.clear_dynamic_picture_success);
                mActivity.setHasDynamicImage();
                // The list is rebuilt with the picture flag set to false.
                adapter = new DynamicPictureSettingAdapter(activity, mType, mTypeNo, true, false);
                listView.setAdapter(adapter);
            } else {
                AlertUtil.showDialog(activity, code);
            }
        }
    }

    /**
     * Uses the host activity's type fields and starts the download screen through it with request
     * code 666; the storage check runs in the click handler before the dialog.
     */
    private void downloadDynamicPictures() {
        Intent intent = new Intent(activity, DynamicPictureDownloadActivity.class);
        intent.putExtra("type", mActivity.imageType);
        intent.putExtra("type_no", mActivity.typeNo);
        activity.startActivityForResult(intent, 666);
    }

    /**
     * Does nothing when storage is not usable; otherwise opens the introduction screen through the
     * host activity with request code 666.
     */
    private void makeDynamicPictures() {
        if (Utils.isValidStorage(activity)) {
            Intent intent = new Intent(activity, DynamicPictureIntroductionsActivity.class);
            intent.putExtra("type", mActivity.imageType);
            intent.putExtra("type_no", mActivity.typeNo);
            activity.startActivityForResult(intent, 666);
        }
    }

}
