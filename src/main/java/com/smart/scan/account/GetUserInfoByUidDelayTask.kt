/*
 * Waits, then repeatedly checks for a uid through a main-looper Handler, reporting a failure
 * statistic for each attempt that finds none and launching login when the account is not logged
 * in. schedule posts run after 3000 ms on the background executor. run resets the counter and
 * makes the first attempt on that thread. Each later attempt arrives as a MSG_CHECK_USER message
 * 3000 ms after a failed one, so mCurCount is shared between the background thread and the main
 * thread.
 */
package com.smart.scan.account

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.smart.scan.library.log.AppLogger
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.phone.PhoneUtil
import com.smart.scan.library.thread.BackgroundExecutor

 class GetUserInfoByUidDelayTask(private val mPage:String? = "") : Runnable {

    private var mCurCount = 0

    companion object {
        private const val DELAY_DURATION = 3000L
        private const val MSG_CHECK_USER = 2184
        private const val MAX_COUNT = 6

        @JvmStatic
        fun schedule(p: String?) {
            val task = GetUserInfoByUidDelayTask(p)
            BackgroundExecutor.executeDelayed(task,
                DELAY_DURATION
            )
        }
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CHECK_USER) {
                retryCheckUid()
            }
        }
    }

    private fun retryCheckUid() {
        // After six attempts, the next message clears any queued messages and stops, capping the
        // retries at six.
        if (mCurCount >= MAX_COUNT) {
            cancelPendingChecks()
            return
        }

        mCurCount++
        AppLogger.debug("GetUserInfoByUidDelayTask","optUid: mCurCount = ${mCurCount}, page = $mPage")
        // On the first attempt the login check runs whether or not a uid exists, and a retry is
        // queued only when it is missing. Later attempts check login only once a uid is present.
        if (mCurCount == 1) {
            val uid = PhoneUtil.getUid()
            if (uid.isNullOrEmpty()) {
                reportFailure()
                handler.sendEmptyMessageDelayed(MSG_CHECK_USER, DELAY_DURATION)
            }
            requestUserInfo()
        } else {
            val uid = PhoneUtil.getUid()
            if (uid.isNullOrEmpty()) {
                reportFailure()
                handler.sendEmptyMessageDelayed(MSG_CHECK_USER, DELAY_DURATION)
            } else {
                requestUserInfo()
            }
        }
    }

    private fun requestUserInfo() {
        if (!AccountManager.isLoggedIn()) {
            LoginLauncher.launch()
        }
    }

    private fun cancelPendingChecks() {
        // A null token removes every pending callback and message from this handler.
        handler.removeCallbacksAndMessages(null)
    }

    private fun reportFailure() {
        StatisticReporter.report(StatisticEvent.Builder()
            .setAction("fail")
            .setModule("optuid")
            .setPage(mPage)
            .setStatisticsType("$mCurCount")
            .build())
    }

    override fun run() {
        // Resetting the counter gives each run a fresh budget of six attempts.
        mCurCount = 0
        retryCheckUid()
    }


}
