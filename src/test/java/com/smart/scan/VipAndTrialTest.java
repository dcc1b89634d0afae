/*
 * Checks how the server's answer to a feature-auth request depends on the user, using a server
 * started before and stopped after each test. A free feature passes while signed out, and a VIP
 * feature needs either a VIP flag set at the server or a running trial. The trial test drives
 * TrialDialogs.TrialLogic in order: configure it, show its dialog, which records the trial start,
 * then move that start back in Prefs to expire it. Button clicks are read back both from the
 * dialog callbacks and from the statistics reporter's log lines.
 */
package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.LoginManager;
import com.smart.scan.homepage.home.api.HomeApi;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.phone.PhoneUtil;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.processor.TrialDialogs;
import com.smart.scan.third.wx.WxPayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * VIP features at the app server, the trial and WeChat Pay.
 */
@RunWith(RobolectricTestRunner.class)
public class VipAndTrialTest {

    /**
     * A new server each test; the app's server URL setting points at whichever one setUp started.
     */
    private AppServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The outcome of HomeApi.fetchFeatureAuth for a feature type. */
    private static String featureAuth(String type) {
        // Filled by whichever callback fires. idleUntil polls until it is non-empty, and only the
        // first outcome is returned.
        List<String> outcome = new ArrayList<>();
        // The second argument is the lower-cased type, for example "TEXT" gives "text".
        HomeApi.fetchFeatureAuth(type, type.toLowerCase(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The data is read as a map and its access entry reported, giving strings such as
                // "ok free", "ok vip" or "ok trial".
                outcome.add("ok " + ((java.util.Map<?, ?>) data).get("access"));
            }

            @Override
            public void onFail(int code, String message) {
                // A refusal reports its code, for example "refused 403" for a VIP feature with
                // neither VIP nor a trial.
                outcome.add("refused " + code);
            }
        });
        TestServer.idleUntil(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    private static List<String> trialClicks() {
        List<String> labels = new ArrayList<>();
        // Keeps only reporter lines for clicks in the try scope and extracts each line's label in
        // log order. A message containing "label":"vip" yields vip.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("StatisticReporter")) {
            if (log.msg.contains("\"scope\":\"try\"") && log.msg.contains("\"click\"")) {
                labels.add(log.msg.replaceAll(".*\"label\":\"(\\w+)\".*", "$1"));
            }
        }
        return labels;
    }

    @Test
    public void aVipFeatureIsRefusedToAUserWhoIsNotVip() {
        // FILE passes while signed out; TEXT is refused with 403 until VIP is granted.
        assertEquals("ok free", featureAuth("FILE"));
        assertEquals("refused 403", featureAuth("TEXT"));

        LoginManager.getInstance().signIn();
        TestServer.idleUntil(AccountManager::isLoggedIn);
        // Signing in alone does not grant VIP.
        assertEquals("refused 403", featureAuth("TEXT"));

        // VIP is stored at the server per uid, so this relies on the uid set by the sign-in above.
        server.setVip(PhoneUtil.getUid(), true);
        assertEquals("ok vip", featureAuth("TEXT"));
    }

    @Test
    public void theTrialDialogStartsTheTrialWhichPassesVipFeaturesUntilItExpires() {
        // The trial's switch and length come from outside the code; without them there is none.
        assertEquals(0, TrialDialogs.TrialLogic.getTrialMode());
        // Enables the trial with a length of 600, which the dialog below shows as ten minutes, so
        // the length is in seconds.
        TrialDialogs.TrialLogic.setTrialConfig(true, 600);
        // Configuring the trial does not start it, so TEXT is still refused.
        assertEquals("refused 403", featureAuth("TEXT"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> buttons = new ArrayList<>();
        // The first callback belongs to the negative button and the second to the positive one, as
        // the clicks below show.
        TrialDialogs.TrialLogic.showTrialDialog(activity, dialog -> buttons.add("buy vip"), dialog -> buttons.add("free trial"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("试用福利", shadow.getTitle().toString());
        // The time left is counted from the start just recorded, to the second below.
        assertTrue(shadow.getMessage().toString().matches("您有10分钟的免费试用机会\n也可开通终身会员使用\n试用时间剩余(10分钟|9分钟59秒)"));
        // Showing the dialog started the trial, so the mode becomes 1 and the server lets TEXT
        // through as a trial.
        assertEquals(1, TrialDialogs.TrialLogic.getTrialMode());
        assertEquals("ok trial", featureAuth("TEXT"));

        // The negative button runs the first callback and logs a click labelled vip.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the click's callback and its report.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("buy vip"), buttons);
        assertEquals(List.of("vip"), trialClicks());

        // Ten minutes on, the trial has expired: VIP features are refused again, and the dialog
        // shows no time left rather than a new trial.
        Prefs.putLong("key_trial_start_time", System.currentTimeMillis() - 601_000L);
        // A start 601 seconds back is one second past the 600-second length, so the mode drops to
        // 0 and the server refuses TEXT again.
        assertEquals(0, TrialDialogs.TrialLogic.getTrialMode());
        assertEquals("refused 403", featureAuth("TEXT"));
        // The time left is held at zero seconds rather than going negative.
        TrialDialogs.TrialLogic.showTrialDialog(activity, d -> buttons.add("buy vip"), d -> buttons.add("free trial"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("试用时间剩余0秒"));
        // The positive button runs the second callback and logs a click labelled yes, after the
        // earlier vip.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("buy vip", "free trial"), buttons);
        assertEquals(List.of("vip", "yes"), trialClicks());
    }

    @Test
    public void weChatPayAnswersUnpaid() {
        // A minimal order holding only a prepay id and a sign. Paying it leads to the toast
        // checked below.
        JsonObject order = new JsonObject();
        order.addProperty("prepayid", "wx1");
        order.addProperty("sign", "s");
        WxPayHelper.pay(order);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // A null order is rejected at once with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> WxPayHelper.pay(null));
    }
}
