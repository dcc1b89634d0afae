/*
 * Makes sure the model and class files for a model type sit in the model directory and match their
 * stored MD5 values, downloading and unpacking a zip when they do not. loadModel sets the shared
 * callback and calls checkAndDownload. That either reports success at once or starts a download
 * whose ModelDownloadCallback finishes the work. One callback is held for the whole object, so a
 * later loadModel replaces the listener of a download already running. Each finishing path in the
 * download callback reports onCompleted and then clears it.
 */
package com.smart.count.request

import android.content.Context
import android.text.TextUtils
import com.lib.service.ServicesProvider
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.smart.count.CountModelStore
import com.smart.scan.library.http.Md5Utils
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.Logger
import com.smart.scan.library.util.ZipUtils
import java.io.File

object ModelLoader {

  private const val tag = "ModelLoader"

  /**
   * Names the files expected inside the zip, which are also the names kept at the top of the model
   * directory.
   */
  private const val modelFileName = "model.tflite"

  private const val classFileName = "classes.txt"

  private fun downloadModel(url: String, modelType: String, dir: String) {
    val zipPath = dir + File.separator + modelType + ".zip"
    val downloadService = ServicesProvider.getDownloadService()
    val downloadCallback = ModelDownloadCallback(dir, modelType, zipPath)
    downloadService?.downloadToPath(url, zipPath, downloadCallback)
  }

  private class ModelDownloadCallback(
    private val dir: String,
    private val modelType: String,
    private val zipPath: String
  ) : IDownloadCallback {

    /**
     * Cancel and failure both report code -1, while the unzip, missing-file, MD5 and move failures
     * in onSuccessful use -3.
     */
    override fun onCanceled() {
      callback?.onFail(-1, "下载已取消")
      callback?.onCompleted()
      callback = null
      Logger.d(tag, "down Failure")
    }

    override fun onFailed() {
      callback?.onFail(-1, "下载失败")
      callback?.onCompleted()
      callback = null
      Logger.d(tag, "down Failure")
    }

    // Unzips the download, checks the MD5 of both files and moves them into the model directory.
    override fun onSuccessful() {
      // Old unpacked files are removed first so that files left from an earlier archive cannot
      // pass the existence check below.
      val unzipFilePath = dir +"/" +  modelType
      Logger.d(tag, "delete old file")
      FileUtils.deleteFile(File(unzipFilePath))
      Logger.d(tag, "open zip file")
      val zipFile = File(zipPath)
      val fileList = ZipUtils.unzip(zipFile.absolutePath, unzipFilePath)

      // A null list means the unzip failed, and the zip is deleted on this path too.
      if (fileList == null) {
        if (zipFile.isFile && zipFile.exists()) {
          zipFile.delete()
        }
        Logger.d(tag, "open zip file failed")
        callback?.onFail(-3, "zip failed")
        callback?.onCompleted()
        callback = null
        return
      }
      Logger.d(tag, "delete zip file")
      if (zipFile.isFile && zipFile.exists()) {
        zipFile.delete()
      }

      Logger.d(tag, "replace model and class file")
      val modelFile = File(unzipFilePath + "/" + modelFileName)
      val classFile = File(unzipFilePath + "/" + classFileName)
      if (!modelFile.exists() || !classFile.exists()) {
        Logger.d(tag, "model or class file no found")
        callback?.onFail(-3, "model or class file no found")
        callback?.onCompleted()
        callback = null
        return;
      }


      Logger.d(tag, "checkMD5FromRemote")
      // The expected MD5 values must already be stored through putFileMd5; if either is missing
      // the check fails and nothing is moved.
      if (!matchesMd5(modelType, modelFile.absolutePath, classFile.absolutePath)) {
        callback?.onFail(-3, "down file md5 check false")
        Logger.d(tag, "down file md5 check false")
        callback?.onCompleted()
        callback = null
        return
      }
      Logger.d(tag, "model or class file move to cache dir")
      val destModelFile = File("$dir//$modelFileName")
      val destClassFile = File("$dir//$classFileName")
      // Existing targets are deleted so the renames below have no file in the way. The stored
      // names are updated only when both renames succeed; otherwise a write failure is reported.
      if (destModelFile.isFile && destModelFile.exists()) {
        destModelFile.delete()
      }
      if (destClassFile.isFile && destClassFile.exists()) {
        destClassFile.delete()
      }
      val copyModel = modelFile.renameTo(destModelFile)
      val copyClass = classFile.renameTo(destClassFile)
      if (copyModel && copyClass) {
        CountModelStore.putFileName(modelType, CountModelStore.MODEL_TYPE, destModelFile.name)
        CountModelStore.putFileName(modelType, CountModelStore.CLASS_TYPE, destClassFile.name)
        callback?.onSuccess("")
        Logger.d(tag, "model or class file move to cache dir success")
      } else {
        callback?.onFail(-3, "write failed")
        Logger.d(tag, "model or class file move to cache dir failed")
      }
      callback?.onCompleted()
      callback = null
    }
  }

  /**
   * Shared by loadModel, checkAndDownload and every ModelDownloadCallback, which read it when they
   * fire rather than when they are created.
   */
  private var callback: RequestCallback<String>? = null

  private fun isUpToDate(context: Context, modelType: String): Boolean {
    val classPath = CountModelStore.getFilePath(context, CountModelStore.CLASS_TYPE, modelType)
    val modelPath = CountModelStore.getFilePath(context, CountModelStore.MODEL_TYPE, modelType)
    val classMd5 = CountModelStore.getFileMd5(CountModelStore.CLASS_TYPE, modelType)
    val modelMd5 = CountModelStore.getFileMd5(CountModelStore.MODEL_TYPE, modelType)
    Logger.d(tag, "classPath=$classPath modelPath=$modelPath classMd5=$classMd5 modelMd5=$modelMd5")
    // Up to date means both stored names and both stored MD5 values are non-empty and each file's
    // computed MD5 equals its stored value; any missing entry forces a download.
    return !TextUtils.isEmpty(classPath)
        && !TextUtils.isEmpty(modelPath)
        && !TextUtils.isEmpty(classMd5)
        && !TextUtils.isEmpty(modelMd5)
        && (TextUtils.equals(classMd5, Md5Utils.fileMd5(classPath))
        && TextUtils.equals(modelMd5, Md5Utils.fileMd5(modelPath)))
  }

  /**
   * Checks the freshly unpacked files by path before they are moved, so the same stored MD5 values
   * guard both installed and downloaded copies.
   */
  private fun matchesMd5(modelType: String, modelPath: String, classPath: String): Boolean {
    val classMd5 = CountModelStore.getFileMd5(CountModelStore.CLASS_TYPE, modelType)
    val modelMd5 = CountModelStore.getFileMd5(CountModelStore.MODEL_TYPE, modelType)
    Logger.d(tag, "classPath=$classPath modelPath=$modelPath classMd5=$classMd5 modelMd5=$modelMd5")
    if (TextUtils.isEmpty(classPath)
      || TextUtils.isEmpty(modelPath)
      || TextUtils.isEmpty(classMd5)
      || TextUtils.isEmpty(modelMd5)
    ) {
      return false
    }
    val localClassMd5 = Md5Utils.fileMd5(classPath)
    val localModelMd5 = Md5Utils.fileMd5(modelPath)
    Logger.d(tag, "classMd5=$classMd5 modelMd5=$modelMd5 localClassMd5=$localClassMd5 localModelMd5=$localModelMd5")
    return TextUtils.equals(classMd5, localClassMd5)
        && TextUtils.equals(modelMd5, localModelMd5)
  }

  private fun checkAndDownload(context: Context, modelType: String) {
    Logger.d(tag, "checkMD5  modelType = $modelType")
    if (isUpToDate(context, modelType)) {
      Logger.d(tag, "not need update modelType = $modelType")
      callback?.onSuccess("not need update")
      return
    }
    val modelDownUrl = CountModelStore.getDownloadUrl(modelType)
    val downloadService = ServicesProvider.getDownloadService()
    // A download already running for this URL is left to finish, and its callback reports to
    // whatever listener the shared field holds by then.
    if (downloadService != null && downloadService.isDownloading(modelDownUrl)) {
      Logger.d(tag, "in downloading return modelType = $modelType")
      return
    }
    // With no URL stored there is nothing to fetch, and this is still reported as success.
    if (TextUtils.isEmpty(modelDownUrl)) {
      Logger.d(tag, "not down url")
      callback?.onSuccess("not down url")
      return
    }
    val dir = CountModelStore.getModelDir(context, modelType)
    Logger.d(tag, "down start")
    downloadModel(modelDownUrl, modelType, dir)
  }

  fun loadModel(context: Context, modelType: String, requestCallback: RequestCallback<String>?) {
    callback = requestCallback
    Logger.d(tag, " load model start modelType = $modelType")
    checkAndDownload(context, modelType)
  }

  /**
   * Does not set the callback, so results go to the listener a previous loadModel left in place,
   * or to none once that one was cleared.
   */
  fun updateModel(context: Context, modelType: String) {
    checkAndDownload(context, modelType)
  }
}
