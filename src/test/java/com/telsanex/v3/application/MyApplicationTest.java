/*
 * Checks the handshake JSON that MyApplication builds: a head code of "100000" and, under
 * body.authentication.FUserAccount, the account of the user saved beforehand.
 */
package com.telsanex.v3.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.orm.SugarContext;
import com.telsanex.core.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyApplicationTest {

    @Test
    public void pushLinkSignsInWithCode100000AndTheStoredUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("DOMAIN_PACKAGE_NAME", "com.telsanex.core.model");
        // SugarContext finds its model classes through the DOMAIN_PACKAGE_NAME metadata, so the
        // metadata is set on the package info before init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        SugarContext.init(app);
        User user = new User();
        user.setUserAccount("13800000000");
        user.setPassword("pw");
        // The handshake's account must match this saved row, which the second assert checks.
        user.save();

        JSONObject handshake = new JSONObject(new MyApplication().makeHandShakeJsonStr());
        assertEquals("100000", handshake.getJSONObject("head").getString("code"));
        assertEquals("13800000000", handshake.getJSONObject("body").getJSONObject("authentication").getString("FUserAccount"));
        // Closes the Sugar context that init opened.
        SugarContext.terminate();
    }
}
