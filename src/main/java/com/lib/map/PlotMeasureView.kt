/*
 * Wraps an AMap TextureMapView as a plot measuring view. Taps in screen coordinates become map
 * points with markers. After every change, the polyline, filled polygon and per-edge distance
 * labels are rebuilt from scratch and the totals are pushed to the measure callback. The host must
 * forward its lifecycle calls, and onCreate must come first because it creates the map and the
 * location client; before that, map is null and drawing calls do nothing. Location fixes and
 * screenshots go through a separate map callback.
 */
package com.lib.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.icu.text.DecimalFormat
import android.os.Bundle
import android.util.Log
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.Text
import com.amap.api.maps.model.TextOptions
import com.lib.service.data.PlotMeasureOptions
import com.lib.service.interaction.IPlotMeasureView
import com.lib.service.interaction.callbacks.IMapCallback
import com.lib.service.interaction.callbacks.IPlotMeasureCallback

/**
 * options supplies the starting camera centre; when it is null, no custom map options are passed
 * to the view.
 */
class PlotMeasureView(private val context: Context, private val options: PlotMeasureOptions? = null) : IPlotMeasureView {
    /**
     * Built during construction, before onCreate, so createMapOptions already runs here with the
     * constructor's options.
     */
    private val mapView: TextureMapView = TextureMapView(context, createMapOptions())
    private var map: AMap? = null
    private var locationClient: AMapLocationClient? = null
    private var locationListener: AMapLocationListener? = null
    private var locationOption: AMapLocationClientOption? = null

    private var mapCallback: IMapCallback? = null
    private var measureCallback: IPlotMeasureCallback? = null

    /**
     * points and markers grow and shrink together, index for index, and revoke relies on this to
     * drop the last marker along with the last point.
     */
    private val points = mutableListOf<LatLng>()
    private val markers = mutableListOf<Marker>()
    private var polyline: Polyline? = null
    private var polygon: Polygon? = null
    private val decimalFormat = DecimalFormat("0.00")
    /**
     * Distance text overlays from the latest perimeter pass; they are removed and recreated on
     * every update rather than adjusted.
     */
    private val labels = mutableListOf<Text>()

    /**
     * The old line is removed even when no new one is drawn, so with a single point no line
     * remains. The polygon and perimeter are recomputed every time the line changes.
     */
    private fun updateLine() {
        polyline?.remove()
        if (points.size > 1) {
            polyline = map?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .color(Color.parseColor("#5DFA60"))
                    .width(6f)
            )
        }

        // 更新面积
        updatePolygon()
        // 更新周长
        updatePerimeter()
    }

    private fun updatePerimeter() {
        labels.forEach { it.remove() }
        labels.clear()

        var perimeter = 0f
        // With 0 or 1 point the perimeter is 0. With 2 points there is one segment, measured once
        // rather than there and back.
        if (points.size <= 1) {
            measureCallback?.onPerimeterChanged(0f)
        } else if (points.size == 2) {
            perimeter = addDistanceLabel(points[0], points[1])
            measureCallback?.onPerimeterChanged(perimeter)
        } else {
            // With three or more points the shape is closed because the last index pairs with
            // points[0], so A, B, C give edges AB, BC and CA. The callback fires after each edge
            // with the running sum, so the final call carries the full perimeter.
            points.forEachIndexed { index, it ->
                perimeter += addDistanceLabel(it, if (index == points.count() - 1) points[0] else points[index + 1])
                measureCallback?.onPerimeterChanged(perimeter)
            }
        }
    }

    private fun updatePolygon() {
        polygon?.remove()
        // A polygon needs at least three points; below that the area is reported as 0 and no
        // polygon is left on the map.
        if (points.size > 2) {
            polygon = map?.addPolygon(
                PolygonOptions()
                    .addAll(points)
                    .strokeColor(Color.parseColor("#5DFA60"))
                    .fillColor(Color.parseColor("#855DF560"))
            )
            val area = AMapUtils.calculateArea(points)
            measureCallback?.onAreaChanged(area)
            Log.d(TAG, "addPolygon: area = $area 平方米")
        } else {
            measureCallback?.onAreaChanged(0f)
        }
    }

    /**
     * Returns null when no options were supplied, so no starting camera is set here.
     */
    private fun createMapOptions(): AMapOptions? {
        return options?.let {
            AMapOptions()
                .camera(createCameraPosition(it.lat, it.lng))
        }
    }

    /**
     * Uses a fixed zoom of 18 with no tilt or bearing. The same position shape serves the initial
     * camera, location source activation and each location fix.
     */
    private fun createCameraPosition(lat: Double, lng: Double): CameraPosition =
        CameraPosition(LatLng(lat, lng), 18f, 0f, 0f)

    /**
     * Measures p1 to p2 in meters and places the label at the plain average of the two
     * coordinates, so (30.0, 120.0) and (30.2, 120.4) give (30.1, 120.2). The text uses two
     * decimals, so 5 shows as 5.00. The distance is returned so the caller can sum it.
     */
    private fun addDistanceLabel(p1: LatLng, p2: LatLng): Float {
        val distance = AMapUtils.calculateLineDistance(p1, p2)
        val middlePoint = LatLng((p1.latitude + p2.latitude) / 2, (p1.longitude + p2.longitude) / 2)
        val text = map?.addText(
            TextOptions()
                .position(middlePoint)
                .backgroundColor(Color.parseColor("#4D3B45EF"))
                .fontColor(Color.WHITE)
                .text("${decimalFormat.format(distance)}米")
                .fontSize(35)
        )
        // Only labels the map actually created are kept, so clear and the next perimeter pass
        // remove exactly what is shown.
        text?.let { labels.add(it) }
        Log.d(TAG, "calcDistance: distance = $distance 米")

        return distance
    }

    private fun handleLocation(location: AMapLocation?) {
        Log.i(TAG, "onLocationChanged: $location")
        // 获取失败处理
        if (location == null || location.errorCode != 0) {
            val errCode = location?.errorCode
            val errInfo = location?.errorInfo
            Log.e(TAG, "location Error, ErrCode:$errCode, errInfo:$errInfo")
            return
        }

        // 更新地图
        map?.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                createCameraPosition(
                    location.latitude,
                    location.longitude
                )
            )
        )
        // Runs right after the camera animation is started, not after it finishes.
        mapCallback?.onLocated(location.latitude, location.longitude)
    }

    /**
     * Only configures the client; no fix is requested until locate calls startLocation.
     */
    private fun initLocation() {
        // 初始化监听器
        locationListener = AMapLocationListener { location -> handleLocation(location) }
        locationClient = AMapLocationClient(context.applicationContext)
        locationClient?.setLocationListener(locationListener)

        // 定位option处理
        locationOption = AMapLocationClientOption()
        // 低功耗定位模式
        locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
        // 返回地址信息
        locationOption?.setNeedAddress(true)
        // 允许模拟位置
        locationOption?.setMockEnable(true)
        // 单次定位
        locationOption?.setOnceLocation(true)
        // 返回最新位置信息
        locationOption?.setOnceLocationLatest(true)

        locationClient?.setLocationOption(locationOption)
    }


    /**
     * Relies on mapView.onCreate having run first, as onCreate orders it. It starts on satellite
     * imagery, hides the zoom and compass controls and installs a custom location source.
     */
    private fun initMap() {
        map = mapView.map.apply {
            mapType = AMap.MAP_TYPE_SATELLITE
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = false
            // 自定义定位源
            setLocationSource(object : LocationSource {
                // The given listener is not used here; activation only recentres on the options
                // coordinates, falling back to 0.0 for each when there are no options.
                override fun activate(listener: LocationSource.OnLocationChangedListener?) {
                    Log.i(TAG, "activate: ")
                    this@PlotMeasureView.map?.animateCamera(CameraUpdateFactory.newCameraPosition(createCameraPosition(options?.lat ?: 0.0, options?.lng ?: 0.0)))
                }

                override fun deactivate() {
                    Log.i(TAG, "deactivate: ")
                }
            })
            uiSettings.isMyLocationButtonEnabled = false
            // 设置比例尺
            uiSettings.isScaleControlsEnabled = true
            uiSettings.logoPosition = 0
            // Base map labels are hidden once the map has loaded; showMapText can turn them back
            // on later.
            setOnMapLoadedListener {
                hideMapText(this)
            }
        }
    }


    private fun hideMapText(map: AMap) {
        map.showMapText(false)

    }

    /**
     * Screen pixels are truncated before projection, so 10.7 becomes 10. A point is recorded only
     * if its marker was created, which keeps points and markers aligned. Nothing happens before
     * onCreate or without a projection.
     */
    override fun add(x: Float, y: Float) {
        map?.let { m ->
            m.projection?.let {
                val latLng = it.fromScreenLocation(Point(x.toInt(), y.toInt()))
                latLng?.let { lng ->
                    val marker = m.addMarker(MarkerOptions().position(lng))
                    if (marker != null) {
                        points.add(lng);
                        markers.add(marker)
                        updateLine();
                        measureCallback?.onPointsChanged(points.size)
                    }
                }
            }
        }
    }

    /**
     * Removes every overlay and empties all three lists, then reports zero points, perimeter and
     * area so listeners reset in one step.
     */
    override fun clear() {
        polyline?.remove()
        polyline = null
        polygon?.remove()
        polygon = null
        labels.forEach {
            it.remove()
        }
        labels.clear()
        points.clear()
        markers.forEach { it.remove() }
        markers.clear()
        measureCallback?.onPointsChanged(points.size)
        measureCallback?.onPerimeterChanged(0f)
        measureCallback?.onAreaChanged(0f)
    }

    /**
     * The result arrives asynchronously. Only the overload with a status is forwarded to the map
     * callback; the bitmap-only overload does nothing.
     */
    override fun getMapScreenShot() {
        map?.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                mapCallback?.onMapScreenShot(bitmap, status)
            }
        })
    }

    override fun getMapView(): View {
        return mapView
    }

    /**
     * Has an effect only between onCreate and onDestroy, since the client exists only then.
     */
    override fun locate() {
        locationClient?.startLocation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        initMap()
        initLocation()
    }

    override fun onDestroy() {
        locationClient?.onDestroy()
        // Clearing the client turns later locate calls into no-ops.
        locationClient = null
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    override fun onPause() {
        mapView.onPause()
    }

    override fun onResume() {
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Undoes the last tap and does nothing when there are no points. markers.removeAt returns the
     * marker, which is then taken off the map. Dropping to zero points goes through clear, so
     * every overlay and total resets; otherwise the shapes are redrawn from the remaining points.
     * onPointsChanged is then sent again with the new count.
     */
    override fun revoke() {
        if (points.size <= 0) {
            return
        }

        points.removeAt(points.size - 1)
        markers.removeAt(markers.size - 1).remove()
        if (points.size == 0) {
            clear()
        } else {
            updateLine()
        }
        measureCallback?.onPointsChanged(points.size)
    }

    override fun setMapCallback(callback: IMapCallback?) {
        mapCallback = callback
    }

    override fun setMapType(type: Int) {
        // Only 1 selects the normal map; every other value gives satellite imagery.
        map?.mapType =
            when (type) {
                1 -> AMap.MAP_TYPE_NORMAL
                else -> AMap.MAP_TYPE_SATELLITE
            }
    }

    override fun setMeasureCallback(callback: IPlotMeasureCallback?) {
        measureCallback = callback
    }

    override fun setVisibility(visibility: Int) {
        mapView.visibility = visibility
    }

    override fun showMapText(show: Boolean) {
        map?.showMapText(show)
    }

    override fun zoomIn() {
        // Changes zoom at once without animation, unlike the animated camera moves used for
        // location.
        map?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        map?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    companion object {
        private const val TAG = "PlotMeasureView"
    }
}
