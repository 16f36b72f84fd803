/*
 * Checks HttpUtils.getJsonData: a pushed JSON message maps onto SimpleResponse, while a keep-alive
 * string gives null.
 */
package com.telsanex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telsanex.core.model.SimpleResponse;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void pushedJsonIsReadAndAnythingElseIsNull() throws Exception {
        SimpleResponse push = HttpUtils.getJsonData("{\"head\":{\"code\":\"100005\",\"status\":\"200\"},"
                + "\"body\":{\"reloading\":{\"FIsReload\":\"1\"}}}", SimpleResponse.class);
        assertEquals("100005", push.getHead().getCode());
        assertEquals("1", push.getBody().getJSONObject("reloading").getString("FIsReload"));
        assertNull(HttpUtils.getJsonData("#KEEPALIVE##", SimpleResponse.class));
    }
}
