/*
 * Keeps per-model-type bookkeeping in the Prefs store NAME_COUNT_MODEL. Each model type has a map
 * of file names keyed by file type, a map of expected MD5 values keyed by file type, and a
 * download URL. For model type "coin" these sit under the keys "coin", "coin_md5" and "coin_down".
 * Readers return null or an empty string when nothing is stored. Writers read the current map, add
 * one entry and write the whole map back.
 */
package com.smart.count

import android.content.Context
import com.smart.scan.library.util.Prefs
import java.io.File
import java.util.HashMap

object CountModelStore {

  private const val STORE_NAME = "NAME_COUNT_MODEL"

  private const val MD5_SUFFIX = "_md5"

  private const val DOWN_SUFFIX = "_down"

  const val MODEL_TYPE = "model"

  const val CLASS_TYPE = "class"

  /**
   * The argument order here is file type first, the reverse of putFileMd5.
   */
  fun getFileMd5(fileType: String, modelType: String): String? {
    val map: Map<String, String>? =
      Prefs.getMap(STORE_NAME, "$modelType$MD5_SUFFIX") as Map<String, String>?
    if (map == null || map.isEmpty()) {
      return null
    }
    return map[fileType]
  }

  fun getFilePath(context: Context, fileType: String, modelType: String): String {
    val map: Map<String, String>? =
      Prefs.getMap(STORE_NAME, "$modelType") as Map<String, String>?
    if (map == null || map.isEmpty()) {
      return ""
    }
    val fileName: String? = map[fileType]
    if (fileName.isNullOrEmpty()) {
      return ""
    }
    // The stored name is joined onto getModelDir, so model.tflite resolves to
    // filesDir/<modelType>/model.tflite.
    return getModelDir(context, modelType) + fileName
  }

  fun getDownloadUrl(modelType: String): String {
    return Prefs.getString(STORE_NAME, "$modelType$DOWN_SUFFIX", "")
  }

  fun putFileMd5(modelType: String, fileType: String, fileName: String) {
    var map: MutableMap<String, String>? =
      Prefs.getMap(STORE_NAME, "$modelType$MD5_SUFFIX") as MutableMap<String, String>?
    if (map == null || map.isEmpty()) {
      map = HashMap()
    }
    map.put(fileType, fileName)
    Prefs.putMap(STORE_NAME, "$modelType$MD5_SUFFIX", map)
  }

  fun putFileName(modelType: String, fileType: String, fileName: String) {
    var map: MutableMap<String, String>? =
      Prefs.getMap(STORE_NAME, modelType) as MutableMap<String, String>?
    if (map == null || map.isEmpty()) {
      map = HashMap()
    }
    map.put(fileType, fileName)
    Prefs.putMap(STORE_NAME, modelType, map)
  }

  fun getModelDir(context: Context, modelType: String): String {
    return context.filesDir.absolutePath + File.separator + modelType + File.separator
  }

  fun setDownloadUrl(modelType: String, url: String) {
    Prefs.putString(STORE_NAME, "$modelType$DOWN_SUFFIX", url)
  }

}
