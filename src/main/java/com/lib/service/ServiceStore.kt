/*
 * Keeps a path-keyed map of service instances; registering an existing path replaces the old
 * instance, and lookups of unknown paths return null.
 */
package com.lib.service

import com.lib.service.services.IBaseService

import java.util.ArrayList
import java.util.HashMap

class ServiceStore {

    private val services = HashMap<String, IBaseService>()

    fun getService(path: String): IBaseService? {
        return services[path]
    }

    /**
     * Copies the values into a new list, so later register or unregister calls leave it unchanged.
     */
    fun getAllServices(): List<IBaseService> {
        val list = ArrayList<IBaseService>()
        list.addAll(services.values)
        return list
    }

    fun register(path: String, p: IBaseService) {
        services[path] = p
    }

    fun unregister(path: String) {
        services.remove(path)
    }

    fun clear() {
        services.clear()
    }
}
