/*
 * Requests tool info through HomeApi and publishes the result. On success the data is both posted
 * to toolInfoLiveData and saved to ToolInfoCache. Failure and completion add nothing, so observers
 * keep whatever value they last received.
 */
package com.smart.scan.homepage.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.smart.scan.homepage.home.api.HomeApi
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.library.http.RequestCallback
import cache.ToolInfoCache

class ToolViewModel : ViewModel() {
    private val toolInfoLiveData = MutableLiveData<ToolInfoEntity>()

    fun loadToolInfo() {
        HomeApi.fetchToolInfo(object : RequestCallback<ToolInfoEntity> {
            override fun onFail(code: Int, msg: String?) {
            }

            override fun onSuccess(data: ToolInfoEntity?) {
                // postValue can be called from any thread, and a null result is posted as well, so
                // observers must handle null.
                toolInfoLiveData.postValue(data)
                ToolInfoCache.save(data)
            }

            override fun onCompleted() {
                super.onCompleted()
            }

        })
    }

    fun getToolInfoLiveData(): LiveData<ToolInfoEntity> {
        return toolInfoLiveData
    }
}
