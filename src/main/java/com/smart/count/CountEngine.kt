/*
 * Singleton that loads TensorFlow Lite detection models by count type and counts objects in
 * bitmaps with them. preLoad queues types and fetches them through ModelLoader one after another,
 * driven by main-thread posts, then loads each into an Interpreter cached in models. count looks
 * the model up, reloading it when the installed file moved or vanished, and hands detect to the
 * executor. detect scales the bitmap to the model's input, reads boxes, classes, scores and a
 * count, and keeps detections that score at least MIN_SCORE.
 */
package com.smart.count

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import com.lib.service.data.SimpleCountRecog
import com.lib.service.interaction.callbacks.ICountCallback
import com.smart.count.request.ModelLoader
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.Logger
import org.tensorflow.lite.Interpreter
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Runs each count type's detection model (model.tflite, with its labels in classes.txt) where
 * ModelLoader installs it. Models run one at a time on a background thread; results reach the
 * callback on the main thread.
 */
object CountEngine {

    private const val TAG = "CountEngine"

    /** Detections scored below this are not counted. */
    private const val MIN_SCORE = 0.5f

    /**
     * path is kept so that a change of the installed file can be noticed.
     */
    private class Model(val path: String, val interpreter: Interpreter, val labels: List<String>)

    /**
     * Concurrent because load runs on the main thread during preLoad and on whatever thread calls
     * count.
     */
    private val models = ConcurrentHashMap<String, Model>()
    /**
     * A single daemon worker serialises inference and interpreter closing, so a close queued after
     * a detect waits for that detect to finish.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, TAG).apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    /** Types waiting to be loaded; ModelLoader keeps one callback, so they load one after another. */
    private val queue = ArrayDeque<String>()
    /**
     * True while a ModelLoader request is out; queue and loading are touched only inside
     * main-thread posts.
     */
    private var loading = false

    /**
     * Brings each type's model up to date through ModelLoader (a download when it is missing or its
     * MD5 differs) and loads it.
     */
    fun preLoad(context: Context, modelTypes: ArrayList<String>) {
        val appContext = context.applicationContext
        main.post {
            // Types already waiting are skipped, but the type loading now is no longer in the
            // queue. For example, preLoad([a, b]) and then preLoad([b, c]) while a loads leaves b,
            // c queued.
            modelTypes.filter { it !in queue }.forEach { queue.add(it) }
            if (!loading) {
                loadNext(appContext)
            }
        }
    }

    private fun loadNext(context: Context) {
        val modelType = queue.poll()
        // An empty queue clears loading, so the next preLoad starts a new chain.
        loading = modelType != null
        if (modelType == null) {
            return
        }
        ModelLoader.loadModel(context, modelType, object : RequestCallback<String> {
            override fun onSuccess(data: String?) {
                load(context, modelType)
                // Posted: ModelLoader clears its callback after this returns, which must not be the
                // next type's.
                main.post { loadNext(context) }
            }

            override fun onFail(code: Int, message: String?) {
                Logger.d(TAG, "load $modelType failed: $code $message")
                main.post { loadNext(context) }
            }
        })
    }

    /**
     * The installed model of the type, loaded again when the installed file changed.
     */
    private fun load(context: Context, modelType: String): Model? {
        val modelPath = CountModelStore.getFilePath(context, CountModelStore.MODEL_TYPE, modelType)
        val classPath = CountModelStore.getFilePath(context, CountModelStore.CLASS_TYPE, modelType)
        models[modelType]?.let {
            // The cached model is kept only if the store still names the same path and that file
            // still exists.
            if (it.path == modelPath && File(modelPath).isFile) {
                return it
            }
        }
        // Any stale interpreter is closed on the worker, after the work already queued there.
        models.remove(modelType)?.interpreter?.let { old -> executor.execute { old.close() } }
        if (modelPath.isEmpty() || classPath.isEmpty() || !File(modelPath).isFile || !File(classPath).isFile) {
            Logger.d(TAG, "no installed model for $modelType")
            return null
        }
        return try {
            // Labels are trimmed and blank lines are dropped, so class index i names the i-th
            // non-blank line.
            val labels = File(classPath).readLines().map { it.trim() }.filter { it.isNotEmpty() }
            Model(modelPath, Interpreter(File(modelPath)), labels).also { models[modelType] = it }
        } catch (e: IllegalArgumentException) {
            Logger.d(TAG, "model of $modelType can't be loaded: ${e.message}")
            null
        }
    }

    fun count(context: Context, modelType: String, bitmap: Bitmap?, callback: ICountCallback?) {
        // These two failures are reported at once on the calling thread, not posted to the main
        // thread.
        if (bitmap == null || bitmap.isRecycled) {
            callback?.onCountFailed("no image")
            return
        }
        val model = load(context.applicationContext, modelType)
        if (model == null) {
            callback?.onCountFailed("model $modelType is not installed")
            return
        }
        // The bitmap must stay unrecycled until this task has run.
        executor.execute {
            val results = try {
                detect(model, bitmap)
            } catch (e: RuntimeException) {
                Logger.d(TAG, "count failed: ${e.message}")
                null
            }
            main.post {
                if (results == null) callback?.onCountFailed("count failed") else callback?.onCountResult(results)
            }
        }
    }

    private fun detect(model: Model, bitmap: Bitmap): List<SimpleCountRecog> {
        val interpreter = model.interpreter
        val shape = interpreter.getInputTensor(0).shape()
        // The input tensor is read as [1, height, width, 3] floats.
        val height = shape[1]
        val width = shape[2]
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val input = ByteBuffer.allocateDirect(width * height * 3 * 4).order(ByteOrder.nativeOrder())
        for (pixel in pixels) {
            // Alpha is dropped and each channel is scaled to 0..1; for example, pixel 0xFF336699
            // gives 0.2, 0.4 and 0.6.
            input.putFloat((pixel shr 16 and 0xff) / 255f)
            input.putFloat((pixel shr 8 and 0xff) / 255f)
            input.putFloat((pixel and 0xff) / 255f)
        }
        input.rewind()

        // Output 0 holds [1, max, 4] boxes, and outputs 1 to 3 give the classes, the scores and
        // the valid count.
        val max = interpreter.getOutputTensor(0).shape()[1]
        val boxes = Array(1) { Array(max) { FloatArray(4) } }
        val classes = Array(1) { FloatArray(max) }
        val scores = Array(1) { FloatArray(max) }
        val count = FloatArray(1)
        interpreter.runForMultipleInputsOutputs(
            arrayOf<Any>(input),
            mapOf<Int, Any>(0 to boxes, 1 to classes, 2 to scores, 3 to count)
        )

        val results = ArrayList<SimpleCountRecog>()
        // The reported count is capped at max so that it cannot index past the arrays.
        for (i in 0 until minOf(count[0].toInt(), max)) {
            if (scores[0][i] < MIN_SCORE) {
                continue
            }
            // Example: box (0.1, 0.2, 0.5, 0.6) on a 1000 × 800 bitmap gives left 200, top 80,
            // right 600 and bottom 400 in the original bitmap's pixels.
            val box = boxes[0][i]
            // Boxes come as ymin, xmin, ymax, xmax in 0..1 of the image.
            val location = RectF(
                box[1] * bitmap.width, box[0] * bitmap.height,
                box[3] * bitmap.width, box[2] * bitmap.height
            )
            // A class index with no label gives an empty title.
            val title = model.labels.getOrElse(classes[0][i].toInt()) { "" }
            results.add(SimpleCountRecog(title, scores[0][i], location))
        }
        return results
    }
}
