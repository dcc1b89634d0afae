/*
 * Central registry that lets callers reach feature services by fixed path strings without
 * depending on their implementation classes. registerAll builds each implementation by class name
 * through reflection and stores it in a shared ServiceStore, and the typed getters then look it up
 * by path. A getter returns null until registerAll or register has run for its path, and returns
 * null again after unregister or unregisterAll.
 */
package com.lib.service

import android.util.Log

import com.lib.service.services.IArMeasureService
import com.lib.service.services.IBaseService
import com.lib.service.services.ICountService
import com.lib.service.services.IDownloadService
import com.lib.service.services.IMainService
import com.lib.service.services.IMapService
import com.lib.service.services.IVideoService

import java.lang.reflect.Constructor

object ServicesProvider {

    private val store = ServiceStore()

    @JvmStatic
    fun getArMeasureService(): IArMeasureService? {
        return findService("/service/armeasure")
    }

    @JvmStatic
    fun getCountService(): ICountService? {
        return findService("/service/count")
    }

    @JvmStatic
    fun getDownloadService(): IDownloadService? {
        return findService("/service/download")
    }

    @JvmStatic
    fun getMainService(): IMainService? {
        return findService("/service/main")
    }

    @JvmStatic
    fun getMapService(): IMapService? {
        return findService("/service/map")
    }

    @JvmStatic
    fun getVideoService(): IVideoService? {
        return findService("/service/video")
    }

    @JvmStatic
    fun registerAll() {
        createService("com.smart.scan.MainServiceImpl")?.let { service ->
            register("/service/main", service)
        }
        createService("com.smart.count.CountServiceImpl")?.let { service ->
            register("/service/count", service)
        }
        createService("com.lib.armeasure.ArMeasureServiceImpl")?.let { service ->
            register("/service/armeasure", service)
        }
        createService("com.lib.video.VideoServiceImpl")?.let { service ->
            register("/service/video", service)
        }
        createService("com.lib.map.MapServiceImpl")?.let { service ->
            register("/service/map", service)
        }
        createService("com.lib.download.DownloadServiceImpl")?.let { service ->
            register("/service/download", service)
        }
    }

    // 使用全限定类名去创建服务类
    private fun createService(className: String): IBaseService? {
        try {
            val clz: Class<*> = Class.forName(className)
            // Needs a no-argument constructor; a missing one throws NoSuchMethodException, which
            // the catch below turns into a null result.
            val constructor: Constructor<*> = clz.getDeclaredConstructor() ?: return null
            val instance: Any = constructor.newInstance()
            // An object that is not an IBaseService is dropped and null is returned.
            if (instance is IBaseService) {
                return instance
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    private fun <T> findService(path: String): T? {
        try {
            // Unknown paths give null; the cast is unchecked, so each path must be registered with
            // a service of the type its getter returns.
            return store.getService(path) as T
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun register(path: String, p: IBaseService) {
        Log.d("ServicesProvider", "register: $path, ${p.javaClass.name}")
        store.register(path, p)
    }

    @JvmStatic
    fun unregister(path: String) {
        Log.d("ServicesProvider", "unregister: $path")
        store.unregister(path)
    }

    @JvmStatic
    fun unregisterAll() {
        Log.d("ServicesProvider", "unregisterAll")
        store.clear()
    }
}
