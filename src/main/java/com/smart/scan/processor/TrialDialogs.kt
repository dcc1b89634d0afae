/*
 * Runs a time-limited free trial whose state lives in Prefs, and shows the dialog that offers it.
 * setTrialConfig stores the switch and a duration in seconds. Showing the dialog records the start
 * time once. Expiry is then judged from the wall-clock time elapsed since that start. A trial is
 * available only when the switch is on, the user is not VIP and the trial has not expired. Dialog
 * button clicks first call the caller's listener and then report a statistic under scope "try".
 */
package com.smart.scan.processor

import android.app.Activity
import com.smart.scan.account.AccountManager
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.util.Prefs
import com.smart.scan.library.util.TimeFormat
import com.smart.scan.widget.TwoButtonDialog

class TrialDialogs {

    companion object TrialLogic {
        fun isTrialAvailable(): Boolean {
            // The switch and VIP checks return false before any expiry arithmetic is done.
            return if (Prefs.getBoolean("key_trial_switch", false) == false) false
            else if (AccountManager.isVip()) false
            else !isTrialExpired()
        }

        fun setTrialConfig(enable: Boolean, durationSecond: Long) {
            Prefs.putBoolean("key_trial_switch", enable)
            // The duration is stored in seconds, and getTrialDurationMs converts it to
            // milliseconds.
            Prefs.putLong("key_trial_time", durationSecond)
        }

        fun clearTrialStart() {
            // Without a start time, elapsed reads as 0 and getTrialMode returns 0. The next
            // showTrialDialog then records a new start, giving a full trial again.
            Prefs.remove("key_trial_start_time")
        }

        /** 记录试用开始时间（已记录过则不覆盖） */
        private fun markTrialStarted() {
            if (Prefs.contains("key_trial_start_time") == false) {
                Prefs.putLong("key_trial_start_time", System.currentTimeMillis())
            }
        }

        fun getTrialStartTime(): Long {
            return Prefs.getLong("key_trial_start_time", 0L)
        }

        /** 1 while a started trial still runs, else 0; feature requests send it to the server. */
        fun getTrialMode(): Int {
            return if (getTrialStartTime() > 0L && isTrialAvailable()) 1 else 0
        }

        private fun isTrialExpired(): Boolean {
            val trialDurationMs = getTrialDurationMs()
            // A missing or zero duration counts as expired, so turning the switch on without a
            // positive duration still yields no trial.
            if (trialDurationMs <= 0L) return true
            val elapsedTrialMs = getElapsedTrialMs()
            // Before any start is recorded, elapsed is 0, so a positive duration is not yet
            // expired. For example, 3600 s becomes 3,600,000 ms, and expiry comes once more than
            // that has passed since the start.
            return elapsedTrialMs > trialDurationMs
        }

        private fun getTrialDurationMs(): Long {
            if (Prefs.contains("key_trial_time") == false) return 0L
            // For example, a stored value of 86400 gives 86,400,000 ms.
            return 1000 * Prefs.getLong("key_trial_time", 0L)
        }

        private fun getElapsedTrialMs(): Long {
            if (Prefs.contains("key_trial_start_time") == false) return 0L
            val trialStartTime = getTrialStartTime()
            if (trialStartTime <= 0L) return 0L
            return System.currentTimeMillis() - trialStartTime
        }

        private fun handleSubscribeClick(
            listener: TwoButtonDialog.NegativeClickListener?, impl: TwoButtonDialog
        ) {
            // The caller's listener runs before the "vip" click is reported.
            listener?.onButtonClicked(impl)
            StatisticReporter.report(
                StatisticEvent.Builder()
                    .setAction("click")
                    .setLabel("vip")
                    .setScope("try").build()
            )
        }

        private fun handleFreeTrialClick(
            listener: TwoButtonDialog.PositiveClickListener?,
            impl: TwoButtonDialog
        ) {
            // This mirrors handleSubscribeClick, but reports the label "yes" for the free-trial
            // button.
            listener?.onButtonClicked(impl)
            StatisticReporter.report(
                StatisticEvent.Builder()
                    .setAction("click")
                    .setLabel("yes")
                    .setScope("try").build()
            )
        }

        fun showTrialDialog(
            activity: Activity?,
            negativeListener: TwoButtonDialog.NegativeClickListener?, // 开通会员
            positiveListener: TwoButtonDialog.PositiveClickListener? // 免费试用
        ) {
            // A null activity returns before markTrialStarted, so no start time is recorded
            // without a dialog.
            if (activity == null) return
            // Opening the dialog is what starts the trial clock, and only the first time, because
            // an existing start time is kept.
            markTrialStarted()
            val totalDuration = getTrialDurationMs()
            val totalDurationLabel = TimeFormat.formatDuration(totalDuration)
            // Remaining time is the duration minus the elapsed time. For example, 7,200,000 ms
            // total with 1,800,000 ms elapsed gives 5,400,000 ms.
            val remainingDurationLabel = TimeFormat.formatDuration(
                totalDuration - getElapsedTrialMs()
            )
            TwoButtonDialog.create(activity)
                .setTitle("试用福利")
                .setMessage(
                    "您有" + totalDurationLabel + "的免费试用机会\n也可开通终身会员使用\n试用时间剩余" + remainingDurationLabel
                )
                .setCancelable(true)
                .setNegativeText("开通会员")
                .setNegativeClickListener { impl -> handleSubscribeClick(negativeListener, impl) }
                .setPositiveText("免费试用")
                .setPositiveClickListener { impl -> handleFreeTrialClick(positiveListener, impl) }.show()

            // The show event is reported after show() has been called on the dialog.
            StatisticReporter.report(
                StatisticEvent.Builder()
                    .setAction("show")
                    .setLabel("window")
                    .setScope("try").build()
            )
        }
    }
}
