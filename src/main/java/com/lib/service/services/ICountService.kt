/*
 * Counting service. count runs a model type on a bitmap and answers through ICountCallback, while
 * preLoad, the two MD5 setters and setUrl configure each model type by name.
 */
package com.lib.service.services

import android.content.Context
import android.graphics.Bitmap

import com.lib.service.interaction.callbacks.ICountCallback

import java.util.ArrayList

interface ICountService : IBaseService {

    fun count(context: Context, countModelType: String, bitmap: Bitmap?, callback: ICountCallback?)

    fun preLoad(context: Context, modelType: ArrayList<String>)

    fun putClassFileMd5(modelType: String, fileName: String)

    fun putModelFileMd5(modelType: String, fileName: String)

    fun setUrl(modelType: String, url: String)
}
