/*
 * Turns an AR-measure screenshot into a saved scan result and opens the share UI for it, and
 * reports share-button show and click statistics. The screenshot path shows a loading dialog and
 * parses the params on the calling thread. It then scans and saves on a background executor and
 * returns to the main thread to dismiss the dialog and launch sharing. Every params string is
 * parsed into a Gson JsonObject, and each field is read with a fallback value, most of them based
 * on the MEASURE group.
 */
package com.smart.scan

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.lib.service.services.IMainService
import com.smart.scan.armeasure.ArMeasurePromptDialog
import com.smart.scan.camera.ScanDataManager
import com.smart.scan.camera.TmpData
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.thread.BackgroundExecutor
import com.smart.scan.library.util.GsonUtils
import com.smart.scan.os.AppContext
import com.smart.scan.share.ui.ShareUiLauncher
import java.util.Locale
import label.LabelProvider

class MainServiceImpl : IMainService {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun onArMeasureScreenShot(activity: FragmentActivity, originalBitmap: Bitmap?, params: String?) {
        // The dialog is created before the background work starts so it stays up for the whole
        // scan, and it is handed along until openShareAfterDismiss closes it.
        val loadingDialog = LoadingDialog.show(activity)
        val jsonObject = GsonUtils.fromJson(params, JsonObject::class.java)

        // Scanning and saving run off the main thread; the UI steps come back through runOnMain in
        // scanAndShowResult.
        BackgroundExecutor.execute {
            scanAndShowResult(originalBitmap, jsonObject, loadingDialog, activity)
        }
    }

    override fun onShareShown(params: String?) {
        val jsonObject = GsonUtils.fromJson(params, JsonObject::class.java)
        // This event differs from the click event only in its action; statisticsType and tabType
        // fall back to an empty string.
        val event = StatisticEvent.Builder()
            .setAction("show")
            .setModule("share")
            .setPage("button")
            .setStatisticsType(GsonUtils.getString(jsonObject, "statisticsType", ""))
            .setTabType(GsonUtils.getString(jsonObject, "tabType", ""))
            .build()
        StatisticReporter.report(event)
    }

    override fun onShareClicked(params: String?) {
        val jsonObject = GsonUtils.fromJson(params, JsonObject::class.java)
        val event = StatisticEvent.Builder()
            .setAction("click")
            .setModule("share")
            .setPage("button")
            .setStatisticsType(GsonUtils.getString(jsonObject, "statisticsType", ""))
            .setTabType(GsonUtils.getString(jsonObject, "tabType", ""))
            .build()
        StatisticReporter.report(event)
    }

    /**
     * Each TmpData field falls back to a MEASURE-based default. For example, params without
     * "statisticsType" give "measure", lowercased with Locale.ROOT so the device locale cannot
     * change the result.
     */
    private fun scanAndShowResult(originalBitmap: Bitmap?, params: JsonObject?, loadingDialog: LoadingDialog?, activity: FragmentActivity) {
        val context = AppContext.getContext()
        val groupType = GsonUtils.getString(params, "groupType", "MEASURE")
        val name = GsonUtils.getString(params, "groupName", LabelProvider.getGroupName("MEASURE"))
        val featureName = GsonUtils.getString(params, "featureName", LabelProvider.getFeatureName("MEASURE"))
        val type = GsonUtils.getString(params, "type", "MEASURE")
        val statisticsType = GsonUtils.getString(params, "statisticsType", "MEASURE".lowercase(Locale.ROOT))
        val tabType = GsonUtils.getString(params, "tabType", "")

        val tmc = TmpData(groupType, name, featureName, type, null, null, statisticsType, tabType)
        val result = ScanDataManager.scan(context, originalBitmap, tmc, 2)
        // The result is saved under its own path before the share UI is launched, so sharing
        // always receives a result that has already been saved.
        ScanDataManager.saveResult(result, result.path, 3)
        // Dismissing the dialog and launching the share activity are UI calls, so they are posted
        // back to the main thread.
        BackgroundExecutor.runOnMain {
            openShareAfterDismiss(loadingDialog, activity, result)
        }
    }

    /**
     * 在 Loading 关闭后打开分享
     */
    private fun openShareAfterDismiss(loadingDialog: LoadingDialog?, activity: FragmentActivity, result: ScanResultBean) {
        // A null dialog skips only the dismiss, and the share screen still opens.
        loadingDialog?.dismiss()
        ShareUiLauncher.launch(activity, result)
    }

    override fun showArMeasurePromptDialog(autoShow: Boolean) {
        ArMeasurePromptDialog.show(autoShow)
    }


}
