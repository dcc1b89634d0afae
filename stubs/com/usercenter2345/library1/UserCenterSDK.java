// Stand-in for the sign-in SDK's sign-in service (the SDK and its user-center server are not
// served, and the service is not rebuilt). It signs the device's user in at once, with an account
// id that it makes on the first sign-in and keeps, and a new ticket each time; it signs out by
// dropping the session. It knows nothing of VIP: it never makes a user VIP. The session is kept in
// the SDK's store (DataUtil): "uid", "ticketV4" and "Cookie", the header the app sends to its
// server. Answers come on the main thread, as from the SDK's sign-in page.
package com.usercenter2345.library1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.usercenter2345.library1.util.DataUtil;

import java.security.SecureRandom;
import java.util.UUID;

public class UserCenterSDK {

    public interface LoginCallback {
        void onSuccess(String uid);

        void onFail(int code, String message);
    }

    public static final int CODE_NOT_SIGNED_IN = 401;

    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_UID = "uid";
    private static final String KEY_TICKET = "ticketV4";
    private static final String KEY_COOKIE = "Cookie";

    /**
     * Signs the device's user in: the kept account id (made now on the first sign-in) with a new
     * ticket.
     */
    public static void login(Context context, LoginCallback callback) {
        String accountId = DataUtil.getSharePreData(context, KEY_ACCOUNT_ID);
        if (TextUtils.isEmpty(accountId)) {
            accountId = String.valueOf(100000000 + new SecureRandom().nextInt(900000000));
            DataUtil.setSharePreData(context, KEY_ACCOUNT_ID, accountId);
        }
        String uid = accountId;
        startSession(context, uid);
        main().post(() -> callback.onSuccess(uid));
    }

    /**
     * A new ticket for the signed-in user; fails when nobody is signed in.
     */
    public static void refreshTicket(Context context, LoginCallback callback) {
        String uid = DataUtil.getSharePreData(context, KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            main().post(() -> callback.onFail(CODE_NOT_SIGNED_IN, "not signed in"));
            return;
        }
        startSession(context, uid);
        main().post(() -> callback.onSuccess(uid));
    }

    public static void logout(Context context) {
        DataUtil.setSharePreData(context, KEY_UID, "");
        DataUtil.setSharePreData(context, KEY_TICKET, "");
        DataUtil.setSharePreData(context, KEY_COOKIE, "");
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void startSession(Context context, String uid) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        DataUtil.setSharePreData(context, KEY_UID, uid);
        DataUtil.setSharePreData(context, KEY_TICKET, ticket);
        DataUtil.setSharePreData(context, KEY_COOKIE, "uid=" + uid + "; ticket=" + ticket);
    }
}
