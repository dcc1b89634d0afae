/*
 * Follows GetUserInfoByUidDelayTask on the main looper's virtual clock. Scheduling runs a check
 * after three seconds and, while the uid is missing, again every three seconds, up to six times.
 * Each failed check logs a statistics line carrying optuid and its attempt number, which
 * failedChecks collects. Without a user, the first failed check starts a sign-in, and the next
 * check finds the uid. With a user but no session, the checks run to the limit.
 */
package com.smart.scan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.smart.scan.TestServer;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.phone.PhoneUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GetUserInfoByUidDelayTaskTest {

    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The statistics types ("1", "2", ...) of the reported failed uid checks. */
    private static List<String> failedChecks() {
        // Extracts each matching line's statisticsType digits; a line with "statisticsType":"3"
        // yields "3".
        return ShadowLog.getLogsForTag("StatisticReporter").stream()
                .filter(log -> log.msg.contains("\"optuid\""))
                .map(log -> log.msg.replaceAll(".*\"statisticsType\":\"(\\d+)\".*", "$1"))
                .collect(Collectors.toList());
    }

    private static void waitSeconds(int seconds) {
        // Advances the looper's clock by the given seconds and runs delayed tasks that fall due,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void withoutAUidTheFirstCheckSignsInAndTheNextFindsTheUid() {
        GetUserInfoByUidDelayTask.schedule("home");
        // At two seconds the first check has not run yet.
        waitSeconds(2);
        assertTrue(failedChecks().isEmpty());

        waitSeconds(1);
        // The sign-in it starts goes to the server, so the looper runs until it completes.
        TestServer.idleUntil(AccountManager::isLoggedIn);
        assertEquals(List.of("1"), failedChecks());
        assertFalse(PhoneUtil.getUid().isEmpty());

        // The second check finds the uid and a signed-in user: no more checks.
        waitSeconds(30);
        assertEquals(List.of("1"), failedChecks());
    }

    @Test
    public void aUidThatNeverComesIsCheckedSixTimesThreeSecondsApart() {
        // The app holds a user but the sign-in SDK has no session, so no sign-in is launched and
        // the uid stays empty.
        AccountManager.saveUserInfo(new Gson().fromJson("{\"uid\":\"42\"}", UserInfoEntity.class));
        GetUserInfoByUidDelayTask.schedule("home");
        waitSeconds(3);
        // Three seconds brings the first check, and the looper is polled until its report appears.
        TestServer.idleUntil(() -> failedChecks().size() == 1);

        // Each later check is due three seconds after the previous one: absent at two seconds,
        // present at three. This gives checks 2 to 6.
        for (int i = 2; i <= 6; i++) {
            waitSeconds(2);
            assertEquals(i - 1, failedChecks().size());
            waitSeconds(1);
            assertEquals(i, failedChecks().size());
        }
        // A further minute adds nothing, because six is the limit and the uid is still empty.
        waitSeconds(60);
        assertEquals(List.of("1", "2", "3", "4", "5", "6"), failedChecks());
        assertEquals("", PhoneUtil.getUid());
    }
}
