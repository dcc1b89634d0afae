package com.lib.service.services

import android.content.Context

interface IBaseService {

    /**
     * Called once for each registered service when the app is initialised.
     */
    fun init(context: Context?) {
    }
}
