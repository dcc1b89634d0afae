/*
 * Runs an ARCore session with horizontal plane finding inside a full-screen ArSceneView and builds
 * a two-point measure from taps. Each frame update checks for a tracked upward-facing plane, and
 * taps are only accepted once one has been seen. Each accepted tap anchors a white sphere. When
 * the second point lands, addLine draws a thin cuboid between the two anchors, with a length label
 * above its middle. backStep, clear and onDestroy undo this through removeLine, removePoint and
 * removeMeasure, and changes in the point count are reported to the IScanArListener.
 */
package com.lib.armeasure.arcore

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.ar.core.Anchor
import com.google.ar.core.Config
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.lib.armeasure.ArMeasureHelper
import kotlin.math.sqrt

/**
 * The ARCore measuring view: finds a horizontal plane, takes the user's first tap on it as the start point and
 * the second as the end point of a measure, and shows the line between them with its length.
 */
class ScanArFragment : Fragment() {
    /**
     * Sizes are in metres of world space: a 1 cm sphere radius, a 4 mm square line cross-section,
     * and a label raised 2 cm above the line's middle.
     */
    companion object {
        private const val POINT_RADIUS = 0.01f
        private const val LINE_WIDTH = 0.004f
        private const val LABEL_LIFT = 0.02f
        private const val MAX_POINTS = 2
        private val POINT_COLOR = android.graphics.Color.WHITE
        private val LINE_COLOR = android.graphics.Color.rgb(255, 196, 0)
    }

    /** The view the scene is drawn in; null when ARCore can't run. */
    var arSceneView: ArSceneView? = null
        private set

    private var listener: IScanArListener? = null
    /**
     * Only ever set to true, so onPlaneFound fires at most once per fragment instance.
     */
    private var planeFound = false
    /**
     * Point anchors in tap order: index 0 is the start and index 1 is the end. The size never
     * exceeds MAX_POINTS because onTap refuses further taps.
     */
    private val pointNodes = ArrayList<AnchorNode>()
    private var lineNode: Node? = null
    private var labelNode: Node? = null
    /**
     * Filled asynchronously by MaterialFactory. While a material is null, points and the line are
     * placed without a renderable and stay invisible.
     */
    private var pointMaterial: Material? = null
    private var lineMaterial: Material? = null

    /**
     * Set the listener before the view is created, because onCreateView may report onNotSupport
     * straight away.
     */
    fun setScanArListener(listener: IScanArListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        // When ARCore is missing or cannot run, session creation throws UnavailableException and
        // the empty root is returned. arSceneView then stays null, so resume, pause, frame and tap
        // handling do nothing.
        val session = try {
            Session(context).also {
                // With LATEST_CAMERA_IMAGE, the frame update follows the newest camera image
                // instead of waiting for each one.
                it.configure(Config(it).setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL)
                    .setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE))
            }
        } catch (e: UnavailableException) {
            listener?.onNotSupport()
            return root
        }
        val sceneView = ArSceneView(context)
        sceneView.setupSession(session)
        sceneView.scene.addOnUpdateListener { onFrame() }
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // onDown must return true, or the detector will not go on to report onSingleTapUp for
            // the same gesture.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onTap(e)
                return true
            }
        })
        sceneView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        root.addView(sceneView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        arSceneView = sceneView
        // These callbacks complete later, and points tapped before then get no sphere.
        MaterialFactory.makeOpaqueWithColor(context, Color(POINT_COLOR)).thenAccept { pointMaterial = it }
        MaterialFactory.makeOpaqueWithColor(context, Color(LINE_COLOR)).thenAccept { lineMaterial = it }
        return root
    }

    override fun onResume() {
        super.onResume()
        try {
            arSceneView?.resume()
        } catch (e: CameraNotAvailableException) {
            // A camera held by another app shows up here on resume and is reported as not
            // supported.
            listener?.onNotSupport()
        }
    }

    override fun onPause() {
        arSceneView?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The screen calls this itself before the fragment manager does, so the second call finds nothing.
        arSceneView?.let {
            removeMeasure(notify = false)
            it.destroy()
        }
        arSceneView = null
        super.onDestroy()
    }

    /** Takes back the last point (and with the end point the line and its length). */
    fun backStep() {
        // With no points there is nothing to undo, and no notification is sent.
        val last = pointNodes.lastOrNull() ?: return
        // The line is removed first, so taking back the end point also drops the line and its
        // label. With one point, removeLine finds nothing.
        removeLine()
        removePoint(last)
        listener?.onNodeChanged(pointNodes.size)
    }

    /** Removes the whole measure. */
    fun clear() {
        removeMeasure(notify = true)
    }

    private fun onFrame() {
        val frame = arSceneView?.arFrame ?: return
        // getUpdatedTrackables only returns planes that changed in this frame, so the check
        // repeats on every frame update until a plane qualifies.
        if (!planeFound && frame.getUpdatedTrackables(Plane::class.java).any {
                it.trackingState == TrackingState.TRACKING && it.type == Plane.Type.HORIZONTAL_UPWARD_FACING
            }) {
            planeFound = true
            listener?.onPlaneFound()
        }
    }

    private fun onTap(event: MotionEvent) {
        val frame = arSceneView?.arFrame ?: return
        // Taps are ignored before a plane is found, once both points exist, or while the camera is
        // not tracking.
        if (!planeFound || pointNodes.size >= MAX_POINTS || frame.camera.trackingState != TrackingState.TRACKING) {
            return
        }
        // Like Sceneform's tap on a plane: the nearest hit that lies within a tracked upward plane.
        val hit = frame.hitTest(event).firstOrNull {
            val plane = it.trackable
            plane is Plane && plane.trackingState == TrackingState.TRACKING
                    && plane.type == Plane.Type.HORIZONTAL_UPWARD_FACING && plane.isPoseInPolygon(it.hitPose)
        } ?: return
        // An anchor keeps the point fixed in the world while ARCore refines its tracking.
        addPoint(hit.createAnchor())
        if (pointNodes.size == MAX_POINTS) {
            addLine(pointNodes[0].anchor!!, pointNodes[1].anchor!!)
        }
        listener?.onNodeChanged(pointNodes.size)
    }

    private fun addPoint(anchor: Anchor) {
        val scene = arSceneView?.scene ?: return
        val anchorNode = AnchorNode(anchor)
        anchorNode.setParent(scene)
        val marker = Node()
        marker.setParent(anchorNode)
        pointMaterial?.let { marker.renderable = ShapeFactory.makeSphere(POINT_RADIUS, Vector3.zero(), it) }
        pointNodes.add(anchorNode)
    }

    private fun addLine(start: Anchor, end: Anchor) {
        val scene = arSceneView?.scene ?: return
        val a = start.pose
        val b = end.pose
        val dx = (b.tx() - a.tx()).toDouble()
        val dy = (b.ty() - a.ty()).toDouble()
        val dz = (b.tz() - a.tz()).toDouble()
        // Example: a start at (0, 0, 0) and an end at (0.3, 0, 0.4) give a length of 0.5 m and a
        // middle of (0.15, 0, 0.2).
        val length = sqrt(dx * dx + dy * dy + dz * dz)
        val direction = Vector3(dx.toFloat(), dy.toFloat(), dz.toFloat())
        val middle = Vector3((a.tx() + b.tx()) / 2, (a.ty() + b.ty()) / 2, (a.tz() + b.tz()) / 2)

        val line = Node()
        line.setParent(scene)
        line.worldPosition = middle
        // lookRotation turns the node's forward axis along direction. The cube's z size, the
        // length, therefore spans from one anchor to the other, centred on middle.
        line.worldRotation = Quaternion.lookRotation(direction, Vector3.up())
        lineMaterial?.let {
            line.renderable = ShapeFactory.makeCube(Vector3(LINE_WIDTH, LINE_WIDTH, length.toFloat()), Vector3.zero(), it)
        }
        lineNode = line

        val label = Node()
        label.setParent(scene)
        label.worldPosition = Vector3.add(middle, Vector3(0f, LABEL_LIFT, 0f))
        labelNode = label
        // The label view is built asynchronously. The identity check on completion stops a label
        // whose line was removed in the meantime, by backStep or clear, from getting a renderable.
        ViewRenderable.builder().setView(requireContext(), makeLabel(ArMeasureHelper.formatLength(length))).build()
            .thenAccept { if (labelNode === label) label.renderable = it }
    }

    private fun makeLabel(text: String): TextView {
        val view = TextView(requireContext())
        view.text = text
        view.setTextColor(android.graphics.Color.WHITE)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Padding and corner radius are given in dp and converted to pixels with the screen
        // density. At density 2.0, for example, the padding is 16 px horizontally and 8 px
        // vertically.
        val density = resources.displayMetrics.density
        view.setPadding((8 * density).toInt(), (4 * density).toInt(), (8 * density).toInt(), (4 * density).toInt())
        view.background = GradientDrawable().apply {
            cornerRadius = 12 * density
            setColor(android.graphics.Color.argb(160, 0, 0, 0))
        }
        return view
    }

    private fun removeLine() {
        // Setting the parent to null takes the node out of the scene.
        lineNode?.setParent(null)
        labelNode?.setParent(null)
        lineNode = null
        labelNode = null
    }

    private fun removePoint(node: AnchorNode) {
        // Detaching the anchor stops ARCore tracking it. The node then leaves the scene and the
        // point list.
        node.anchor?.detach()
        node.setParent(null)
        pointNodes.remove(node)
    }

    private fun removeMeasure(notify: Boolean) {
        removeLine()
        // Iterates over a copy, because removePoint removes entries from pointNodes while the loop
        // runs.
        pointNodes.toList().forEach { removePoint(it) }
        if (notify) {
            // Reports 0 even when the measure was already empty.
            listener?.onNodeChanged(0)
        }
    }
}
