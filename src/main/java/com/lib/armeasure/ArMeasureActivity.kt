/*
 * Hosts a ScanArFragment for distance measurement and finishes at once when ArMeasureHelper
 * reports ARCore unusable. The fragment's listener drives the screen: finding a plane shows the
 * start-point tip, and each node-count change updates the buttons and the tip. Save copies the AR
 * scene view's pixels with PixelCopy and hands the bitmap and paramsJson to the main service. The
 * save click also reports the share click. paramsJson comes from the launching intent.
 */
package com.lib.armeasure

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.PixelCopy
import android.view.View
import android.widget.TextView

import com.lib.armeasure.arcore.IScanArListener
import com.lib.armeasure.arcore.ScanArFragment
import com.lib.service.ServicesProvider
import com.smart.scan.R
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.ui.widget.TitleBar
import com.smart.scan.library.util.ContextHolder
import com.smart.scan.library.util.ktx.bindView

class ArMeasureActivity : ImmersiveActivity() {
    companion object {
        private const val startPointTip = "请选择测量起点"
        private const val endPointTip = "请选择测量终点"
        private const val scanningTip = "正在识别3D环境"

        @JvmStatic
        fun start() {
            val context = ContextHolder.ctx()
            // No paramsJson extra is put on this intent, so onCreate reads null for it.
            val intent = Intent(ContextHolder.ctx(), ArMeasureActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null when onCreate finishes early, so onDestroy and the click handlers reach it only
     * through safe calls.
     */
    private var arFragment: ScanArFragment? = null
    private val mTitleBar: TitleBar by bindView(R.id.title_bar)
    private val mTvBack: TextView by bindView(R.id.tv_back)
    private val mTvClear: TextView by bindView(R.id.tv_clear)
    private val mTvSave: TextView by bindView(R.id.tv_save)
    private val mTvTip: TextView by bindView(R.id.tv_tip)

    private fun setupFragment() {
        mTitleBar.setTitle("距离测量")
        val fragment = ScanArFragment()
        fragment.setScanArListener(object : IScanArListener {
            override fun onNotSupport() {
                ServicesProvider.getMainService()?.showArMeasurePromptDialog(false)
            }

            override fun onPlaneFound() {
                showTip(startPointTip)
            }

            // Worked cases: 0 nodes disables back and clear and shows the start tip. 1 node
            // enables back and clear, keeps save disabled and shows the end tip. 2 or more nodes
            // enable save and hide the tip.
            override fun onNodeChanged(nodeCount: Int) {
                updateButtons(nodeCount)
                updateTip(nodeCount)
            }
        })
        arFragment = fragment
        addFragment(
            R.id.fl_frag_container,
            fragment,
            "ArMeasure"
        )

        mTvBack.setOnClickListener { arFragment?.backStep() }
        mTvClear.setOnClickListener { clearFragment() }
        // takeScreenshot only queues an asynchronous copy, so onShareClicked runs before the
        // screenshot callback reaches the main service.
        mTvSave.setOnClickListener {
            takeScreenshot()
            ServicesProvider.getMainService()?.onShareClicked(paramsJson)
        }
        // Sets the starting state shown before any fragment callback: all buttons disabled and the
        // scanning tip, until onPlaneFound replaces it.
        updateButtons(0)
        showTip(scanningTip)
    }

    private fun clearFragment() {
        arFragment?.clear()
    }

    /**
     * Starts as an empty string but becomes null in onCreate when the intent carries no paramsJson
     * extra.
     */
    private var paramsJson: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs before setContentView, so an unsupported device gets the prompt and
        // finishes without inflating the layout or creating the fragment.
        if (!ArMeasureHelper.isArCoreSupported(ContextHolder.ctx())) {
            ServicesProvider.getMainService()?.showArMeasurePromptDialog(false)
            finish()
            return
        }
        setContentView(R.layout.activity_ar_measure)
        setupFragment()

        // Read after setupFragment, which still works because the save click reads this field only
        // when it is clicked.
        paramsJson = intent?.getStringExtra("paramsJson")
        ServicesProvider.getMainService()?.onShareShown(paramsJson)
    }

    override fun onDestroy() {
        arFragment?.onDestroy()
        super.onDestroy()
    }

    private fun takeScreenshot() {
        val view = arFragment?.arSceneView ?: return
        // The bitmap takes the scene view's current width and height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Main-looper handler, so the copy callback runs on the UI thread, where the toast and the
        // service call are made.
        val handlerThread = Handler(Looper.getMainLooper())
        PixelCopy.request(
            view,
            bitmap,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    ServicesProvider.getMainService()
                        ?.onArMeasureScreenShot(this@ArMeasureActivity, bitmap, paramsJson)
                } else {
                    ToastCompat.show("保存失败")
                }
            },
            handlerThread
        )
    }

    private fun updateButtons(nodeCount: Int) {
        val enable = nodeCount > 0
        mTvBack.isEnabled = enable
        mTvBack.alpha = if (enable) 1f else 0.33f
        mTvClear.isEnabled = enable
        mTvClear.alpha = if (enable) 1f else 0.33f

        // Save needs at least two nodes, while back and clear need only one.
        mTvSave.isEnabled = nodeCount > 1
        mTvSave.alpha = if (mTvSave.isEnabled) 1f else 0.30f
    }

    private fun updateTip(nodeCount: Int) {
        if (nodeCount < 1) {
            showTip(startPointTip)
        } else if (nodeCount == 1) {
            showTip(endPointTip)
        } else {
            showTip("")
        }
    }

    private fun showTip(text: String?) {
        // A null or empty text hides the tip view. Otherwise the text is set first and then the
        // view is shown.
        mTvTip.visibility = if (TextUtils.isEmpty(text)) View.GONE else {
            mTvTip.text = text
            View.VISIBLE
        }
    }
}
