/*
 * Fetches an access token for the stored user in the background and, on success, opens
 * AddXZapDescriptionActivity. onPreExecute shows the progress bar, doInBackground calls
 * getXZAccessToken with the user's account and password, and onPostExecute hides the bar and reads
 * the response message as JSON. The context must be an Activity, because the next screen is
 * started for a result with request code 100 and that result reaches that activity's
 * onActivityResult.
 */
package com.telsanex.v3.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取小智授权码
 */
public class GetXZAccessTokenTask extends AsyncTask<Void, Void, BaseResponse> {
    private Context mContext;
    private ProgressBar mProgressBar;
    private Room mRoom;
    private CoordResult mCoordResult;

    /**
     * The progress bar must be non-null, since onPreExecute and onPostExecute use it unchecked.
     */
    public GetXZAccessTokenTask(Context context, ProgressBar progressBar, Room room, CoordResult coordResult) {
        mContext = context;
        mProgressBar = progressBar;
        mRoom = room;
        mCoordResult = coordResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        User u = new UserAct(mContext).getUser();
        return new UserAct(mContext).getXZAccessToken(u.getUserAccount(), u.getPassword());
    }

    @Override
    protected void onPostExecute(BaseResponse baseResponse) {
        super.onPostExecute(baseResponse);
        mProgressBar.setVisibility(View.GONE);
        // The code is checked first and the JSON only on 200. FType "1" leads to the next screen,
        // any other FType or a parse error shows the same failure alert, and a non-200 code goes
        // to showDialog with that code.
        if (baseResponse.getCode() == 200) {
            try {
                JSONObject jb = new JSONObject(baseResponse.getMessage());
                if (jb.getString("FType").equals("1")) {
                    String access_token = jb.getString("FAccessToken");
                    Intent intent = new Intent(mContext, AddXZapDescriptionActivity.class);
                    intent.putExtra("coordinator_result", mCoordResult);
                    // The token is stored under "ThinkID", where AddXZapDescriptionActivity reads
                    // it as its device id.
                    intent.putExtra("ThinkID", access_token);
                    intent.putExtra("room", mRoom);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                } else {
                    AlertUtil.showAlert(mContext, R.string.get_xz_access_token_failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AlertUtil.showAlert(mContext, R.string.get_xz_access_token_failed);
            }
        } else {
            AlertUtil.showDialog(mContext, baseResponse.getCode());
        }
    }
}
