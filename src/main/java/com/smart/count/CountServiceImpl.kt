/*
 * Implements ICountService by forwarding counting and preloading to CountEngine and storing
 * per-model settings through CountModelStore. The MD5 setters fix the file type to CLASS_TYPE or
 * MODEL_TYPE. Together with setUrl they fill the values that ModelLoader later reads to decide
 * whether to download.
 */
package com.smart.count

import android.content.Context
import android.graphics.Bitmap
import com.lib.service.interaction.callbacks.ICountCallback
import com.lib.service.services.ICountService
import java.util.ArrayList

class CountServiceImpl : ICountService {
    override fun count(
        context: Context,
        countModelType: String,
        bitmap: Bitmap?,
        callback: ICountCallback?
    ) {
        CountEngine.count(context, countModelType, bitmap, callback)
    }

    override fun preLoad(
        context: Context,
        modelType: ArrayList<String>
    ) {
        CountEngine.preLoad(context, modelType)
    }

    override fun putClassFileMd5(modelType: String, fileName: String) {
        CountModelStore.putFileMd5(modelType, CountModelStore.CLASS_TYPE, fileName)
    }

    override fun putModelFileMd5(modelType: String, fileName: String) {
        CountModelStore.putFileMd5(modelType, CountModelStore.MODEL_TYPE, fileName)
    }

    override fun setUrl(modelType: String, url: String) {
        CountModelStore.setDownloadUrl(modelType, url)
    }
}
