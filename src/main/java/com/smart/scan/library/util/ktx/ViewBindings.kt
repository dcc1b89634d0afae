package com.smart.scan.library.util.ktx

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A view of the activity's content, looked up by id on first use (after setContentView) and kept. */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = ViewBinding(id)

private class ViewBinding<V : View>(private val id: Int) : ReadOnlyProperty<Activity, V> {
    private var view: V? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): V {
        return view ?: (thisRef.findViewById<V>(id)
            ?: throw IllegalStateException("View ${property.name} (id $id) not found")).also { view = it }
    }
}
