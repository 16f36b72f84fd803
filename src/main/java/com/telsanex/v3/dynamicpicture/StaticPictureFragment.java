/*
 * Shows the picture options for one target, named by type and type-number arguments, and carries
 * out each option the user taps. Camera and album go to the host activity's pager adapter. The
 * online library opens PictureSelectorActivity for result on the host. Restoring the default asks
 * for confirmation before DeleteImageTask runs. That task deletes the custom image on the server
 * and, on success, clears the matching local room or floor image before telling the host to
 * refresh.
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

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Floor;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.List;

public class StaticPictureFragment extends BaseFragment {

    private DynamicPictureSettingAdapter mAdapter;
    private DynamicPictureSettingActivity mActivity;
    private String mType, mTypeNo;

    /**
     * Stores type and type number as serializable arguments; init reads them back as strings.
     */
    public static StaticPictureFragment newInstance(String type, String typeNo) {

        StaticPictureFragment f = new StaticPictureFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("type", type);
        bdl.putSerializable("type_no", typeNo);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_static_picture, inflater, container);
    }

    @Override
    public void updateSocketStatus(boolean isLanConnected) {

    }

    @Override
    public void init() {
        // The host must be a DynamicPictureSettingActivity, as the option handlers read its pager
        // state, adapter and image type.
        mActivity = (DynamicPictureSettingActivity) getActivity();
        mType = getArguments().getString("type");
        mTypeNo = getArguments().getString("type_no");
        listView = (ObservableListView) rootView.findViewById(R.id.scroll);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        activity.hasSceneDevice = true;
        setPadding();
        mAdapter = new DynamicPictureSettingAdapter(activity, mType, mTypeNo, false, false);
        listView.setAdapter(mAdapter);
        // Pull to refresh and load more are turned off and the header hidden, leaving a plain
        // option list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(null);
        listView.getHeaderView().setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Options are told apart by the setting adapter's item ids 0 to 3; any other id
                // does nothing.
                int itemId = (int) parent.getAdapter().getItemId(position);
                switch (itemId) {
                    case 0: {
                        // Camera and album are ignored unless the host's imagePagerState is 0.
                        if (mActivity.imagePagerState == 0) {
                            mActivity.homeViewpagerAdapter.takePicture();
                        }
                    }
                    break;
                    case 1: {
                        if (mActivity.imagePagerState == 0) {
                            mActivity.homeViewpagerAdapter.takeFromAlbum();
                        }
                    }
                    break;
                    case 2: {
                        //在线资源库
                        Intent intent = new Intent(mActivity, PictureSelectorActivity.class);
                        // Passes the host's imageType and typeNo, not this fragment's arguments,
                        // together with the current old image, which the selector forwards to the
                        // preview for the upload.
                        intent.putExtra("old_image_name", mActivity.homeViewpagerAdapter.getOldImage());
                        intent.putExtra("type", mActivity.imageType);
                        intent.putExtra("type_no", mActivity.typeNo);
                        // Started from the host with code 123, so the chosen image name arrives in
                        // the host's onActivityResult.
                        mActivity.startActivityForResult(intent, 123);
                    }
                    break;
                    case 3: {
                        //恢复默认
                        AlertUtil.showDialog(mActivity, R.string.restore_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                new DeleteImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                    break;
                }
            }
        });
    }

    class DeleteImageTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mActivity).getUser();
            // As with uploads, type "0" is sent as type "1" with the overall room's number; other
            // types use their own type and type number.
            return mType.equals("0") ?
                    new DeviceAct(mActivity).deleteHomeImage(user.getUserAccount(), user.getPassword(), "1",
                            new RoomAct(mActivity).getOverallRoom().getRoomNo()) :
                    new DeviceAct(mActivity).deleteHomeImage(user.getUserAccount(), user.getPassword(), mType, mTypeNo);
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            if (result != 200) {
                AlertUtil.showDialog(mActivity, result);
            } else {

                // On 200 the local copy is cleared to match: type 0 the overall room, type 1 the
                // room loaded by mTypeNo, type 2 the first floor whose floor equals mTypeNo; other
                // types change nothing locally.
                if (mType.equals("0")) {
                    Room room = new RoomAct(mActivity).getOverallRoom();
                    room.setCustomAreaImg("");
                    new RoomAct(activity).updateRoom(room);
                } else if (mType.equals("1")) {
                    Room room = new RoomAct(mActivity).getRoomFromDB(mTypeNo);
                    room.setCustomAreaImg("");
                    new RoomAct(activity).updateRoom(room);
                } else if (mType.equals("2")) {
                    List<Floor> floorList = Floor.find(Floor.class, "floor = ?", mTypeNo);
                    // A missing floor row is skipped without error.
                    if (floorList != null && floorList.size() > 0) {
                        Floor floor = floorList.get(0);
                        floor.setCustomImage("");
                        floor.save();
                    }
                }
                // Runs after each successful delete, whatever the type.
                mActivity.setHasDynamicImage();
            }
        }
    }
}
