package com.telsanex.v3.main.pattern;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.V3Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalPatternSyncJobTest {

    @Test
    public void aLocalSceneSyncedToItsCoordinatorShowsAsSyncedOnReopen() throws Exception {
        V3Session.login();
        LocalPatternSyncActivity sync = V3Session.open(LocalPatternSyncActivity.class, V3Session.device("D1"));
        View needSync = sync.findViewById(R.id.need_sync_layout);
        V3Session.until(() -> needSync.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, needSync.getVisibility());

        sync.findViewById(R.id.btn_add_local_scene).performClick();
        V3Session.until(() -> sync.findViewById(R.id.syncing_layout).getVisibility() == View.VISIBLE);
        // the screen stays at syncing; the coordinator's state at the cloud turns to synced
        User user = new UserAct(sync).getUser();
        V3Session.until(() -> new PatternAct(sync).checkLocalPatternSyncFromServer(user.getUserAccount(), user.getPassword(),
                sync.getPatternNo()).getMessage().contains("\"FState\":\"0\""));

        View synced = V3Session.open(LocalPatternSyncActivity.class, V3Session.device("D1")).findViewById(R.id.tv_synced);
        V3Session.until(() -> synced.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, synced.getVisibility());
    }
}
