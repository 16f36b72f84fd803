/*
 * Checks ThreadPoolUtils' singleton: tasks posted with postSingle run in submission order, and
 * both post paths still work after releaseNow().
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolUtilsTest {

    @Test
    public void singleRunsInOrderAndPoolsWorkAgainAfterRelease() throws Exception {
        ThreadPoolUtils pools = ThreadPoolUtils.getInstance();
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // The latch waits for all five tasks. The list is synchronized because the tasks add to it
        // from a pool thread.
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            pools.postSingle(() -> {
                order.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);

        pools.releaseNow();
        // A count of 2 needs both post() and postSingle() to run, so each pool must come back
        // after the release.
        CountDownLatch again = new CountDownLatch(2);
        pools.post(again::countDown);
        pools.postSingle(again::countDown);
        assertTrue(again.await(5, TimeUnit.SECONDS));
    }
}
