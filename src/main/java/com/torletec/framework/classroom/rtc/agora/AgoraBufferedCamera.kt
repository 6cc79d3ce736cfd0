/*
 * Feeds front-camera preview frames into an Agora video consumer as NV21 byte arrays. The
 * framework first calls onInitialize to hand over the consumer. It then calls onStart, which opens
 * the camera, tunes its parameters, attaches preview buffers and starts the preview. Finally
 * onStop or onDispose tears it down. Each frame passes through previewCallback, which forwards it
 * with the chosen preview size and a rotation built from the camera's mounting angle plus the
 * display rotation, then hands the buffer back to the camera; the isStarted flag, shared with
 * closeCamera, makes frames arriving after shutdown be ignored.
 */
package com.torletec.framework.classroom.rtc.agora

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.Surface
import android.view.WindowManager
import com.torletec.framework.classroom.rtc.CameraSizeSelector
import com.torletec.framework.classroom.helper.RtcCameraEventsHandler
import io.agora.rtc.internal.DeviceUtils
import io.agora.rtc.internal.Logging
import io.agora.rtc.mediaio.CameraSource
import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.SurfaceTextureHelper
import java.io.IOException

/**
 * The requested width, height and frameRate are only targets, and setClosestCaptureFormat replaces
 * them with the nearest supported values.
 */
class AgoraBufferedCamera(context: Context, private val width: Int, private val height: Int,
                          private val frameRate: Int, private val cameraEventsHandler: RtcCameraEventsHandler? = null) : CameraSource() {
    private var isStarted: Boolean = false
    private var camera: Camera? = null
    private var cameraInfo: Camera.CameraInfo? = null
    private var frameConsumer: IVideoFrameConsumer? = null
    /**
     * Ensures onFirstFrameAvailable fires once per instance; it is never reset, so a restart after
     * onStop does not report it again.
     */
    private var firstFrameObserved = false
    /**
     * These start as the requested size and are overwritten with the camera's chosen preview size
     * before the first frame arrives.
     */
    private var previewWidth: Int = width
    private var previewHeight: Int = height

    private val appContext: Context = context.applicationContext
    /**
     * Supplies the SurfaceTexture that the preview is bound to; it lives as long as the instance
     * and is only disposed in onDispose.
     */
    private val textureHelper = SurfaceTextureHelper.create("AgoraCamThread", null)
    private val previewCallback = Camera.PreviewCallback { data, camera ->
        if (!isStarted) {
            return@PreviewCallback
        }
        if (!firstFrameObserved) {
            cameraEventsHandler?.onFirstFrameAvailable()
            firstFrameObserved = true
        }
        val frameOrientation:Int = getFrameOrientation()
        // The frame is labelled with the preview size the camera actually picked.
        frameConsumer?.consumeByteArrayFrame(data,
                MediaIO.PixelFormat.NV21.intValue(),
                previewWidth,
                previewHeight,
                frameOrientation,
                System.currentTimeMillis())

        // Returning the buffer keeps the pool of three circulating, because with
        // setPreviewCallbackWithBuffer the camera drops frames when it has no free buffer.
        camera.addCallbackBuffer(data)
    }

    override fun onInitialize(iVideoFrameConsumer: IVideoFrameConsumer): Boolean {
        frameConsumer = iVideoFrameConsumer
        return true
    }

    /**
     * Scans cameras in index order and returns the first front-facing one, caching its CameraInfo
     * for the orientation math; when none faces front it returns -1 and leaves cameraInfo null.
     */
    private fun findFrontCamera(): Int{
        val cameraInfo = Camera.CameraInfo()
        val cameraCnt = Camera.getNumberOfCameras()
        for (i in 0 until cameraCnt){
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                this.cameraInfo = cameraInfo
                return i
            }
        }
        return -1
    }
    override fun onStart(): Boolean {
        cameraEventsHandler?.onCameraOpening("front Camera opening")
        val camera: Camera?
        try {
            // A RuntimeException from opening is reported to the handler and becomes a false
            // result, with no fields changed.
            camera = Camera.open(findFrontCamera())
        } catch (e: RuntimeException) {
            cameraEventsHandler?.onCameraError(e.message)
            e.printStackTrace()
            return false
        }
        if (camera != null){
            val parameters = camera.parameters
            parameters.previewFormat = ImageFormat.NV21
            setClosestCaptureFormat(parameters, width, height, frameRate);
            setAdvancedCameraParameters(parameters)
            setDeviceSpecificParameters(parameters)
            camera.parameters = parameters
            try {
                camera.setPreviewTexture(textureHelper.surfaceTexture)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Sized for the requested resolution at NV21's 12 bits per pixel plus 4096 spare
            // bytes, e.g. 640x480 gives 460800 + 4096 = 464896 bytes.
            var bufferSize: Int = width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
            bufferSize += 4096

            for (i in 0..2) {
                camera.addCallbackBuffer(ByteArray(bufferSize))
            }
            // Code 100 gets a server-died message. In every case the preview is stopped first;
            // then code 2 is reported as a disconnect and every other code as an error.
            camera.setErrorCallback(Camera.ErrorCallback { error, _ ->
                val msg = if (error == 100) {
                    "Camera server died!"
                } else {
                    "Camera error: $error"
                }
                Logging.e("CAMERA1", msg)
                closeCamera()
                if (error == 2) {
                    cameraEventsHandler?.onCameraDisconnected()
                }else cameraEventsHandler?.onCameraError(msg)
            })
            camera.setPreviewCallbackWithBuffer(previewCallback)
            try {
                camera.startPreview()
            } catch (e: Exception) {}
            isStarted = true
            // The camera field stays null until setup has finished, so stop and dispose have
            // nothing to release if opening failed.
            this.camera = camera
            return true
        }
        return false
    }

    /**
     * Stops the preview and frees the camera but keeps the texture helper, so onStart can open the
     * camera again.
     */
    override fun onStop() {
        closeCamera()
        camera?.release()
        camera = null
    }

    override fun onDispose() {
        closeCamera()
        camera?.release()
        camera = null
        textureHelper.dispose()
    }

    /**
     * The preview is only stopped when started, but isStarted is always cleared so that in-flight
     * callbacks return early.
     */
    private fun closeCamera() {
        if (isStarted) {
            textureHelper.stopListening()
            camera?.stopPreview()
            camera?.setPreviewCallbackWithBuffer(null)
        }
        isStarted = false
    }

    override fun getBufferType(): Int {
        return MediaIO.BufferType.BYTE_ARRAY.intValue()
    }

    /**
     * Asks CameraSizeSelector for the nearest supported fps range and preview size, then records
     * the chosen size for the preview callback to label frames with.
     */
    private fun setClosestCaptureFormat(parameters: Camera.Parameters, width: Int, height: Int, framerate:Int) {
        val supportedFpsRanges = parameters.supportedPreviewFpsRange
        val fpsRange:IntArray = CameraSizeSelector.getClosestSupportedFramerateRange(supportedFpsRanges, framerate)
        val supportedPreviewSizes = parameters.supportedPreviewSizes
        val previewSize = CameraSizeSelector.getClosestSupportedSize(supportedPreviewSizes, width, height)
        parameters.setPreviewSize(previewSize.width, previewSize.height)
        previewWidth = previewSize.width
        previewHeight = previewSize.height
        parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX])
    }

    /**
     * Each mode is set only when the camera lists it, and isSupported treats a null list as
     * unsupported.
     */
    private fun setAdvancedCameraParameters(parameters: Camera.Parameters) {

        if (isSupported(Camera.Parameters.FLASH_MODE_OFF, parameters.supportedFlashModes)) {
            Logging.i("CAMERA1", "AgoraVideo set flash mode = FLASH_MODE_OFF")
            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
        }

        if (isSupported(Camera.Parameters.WHITE_BALANCE_AUTO, parameters.supportedWhiteBalance)) {
            Logging.i("CAMERA1", "AgoraVideo set white blance = WHITE_BALANCE_AUTO")
            parameters.whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO
        }

        if (isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters.supportedFocusModes)) {
            Logging.i("CAMERA1", "AgoraVideo set Focus mode = FOCUS_MODE_CONTINUOUS_VIDEO")
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        }

        if (isSupported(Camera.Parameters.ANTIBANDING_AUTO, parameters.supportedAntibanding)) {
            Logging.i("CAMERA1", "AgoraVideo set anti-banding = ANTIBANDING_AUTO")
            parameters.antibanding = Camera.Parameters.ANTIBANDING_AUTO
        }

        val sceneModeToSet = Camera.Parameters.SCENE_MODE_AUTO
        if (isSupported(sceneModeToSet, parameters.supportedSceneModes)) {
            Logging.i("CAMERA1", "AgoraVideo set sence mode = $sceneModeToSet")
            if (parameters.sceneMode !== sceneModeToSet) {
                parameters.sceneMode = sceneModeToSet
            }
        }

        if (parameters.isVideoStabilizationSupported) {
            parameters.videoStabilization = true
        }
    }

    /**
     * Collects device and CPU details for logging, then applies extra vendor parameter keys when
     * the device id contains one of two known substrings.
     */
    private fun setDeviceSpecificParameters(parameters: Camera.Parameters) {

        val model = DeviceUtils.getDeviceId()
        val cpuName = DeviceUtils.getCpuName()
        val cpuAbi = DeviceUtils.getCpuABI()
        val cpuCores = DeviceUtils.getNumberOfCPUCores()
        val maxFreq = DeviceUtils.getCPUMaxFreqKHz()

        Logging.i("CAMERA1", "Current Device: $model")
        Logging.i(
                "CAMERA1", "CPU name: $cpuName, with $cpuCores cores, " +
               "arch: $cpuAbi, max Freq: $maxFreq"
        )

        if (model.contains("xiaomi/mi note")) {
            Logging.i("CAMERA1", "set MiNote config")
            parameters["scene-detect"] = "on"
            parameters["xiaomi-still-beautify-values"] = "i:3"
            parameters["skinToneEnhancement"] = "enable"
            parameters["auto-exposure"] = "center-weighted"
        }

        if (model.contains("oppo/r7c/r7c")) {
            Logging.i("CAMERA1", "set oppo r7c config")
            parameters["skinToneEnhancement"] = 1
            parameters["face-beautify"] = 100
            parameters["auto-exposure"] = "center-weighted"
        }
    }

    /**
     * Adds the camera's mounting angle to the display rotation, modulo 360. For example, a sensor
     * at 270 with the display at 90 gives (270 + 90) % 360 = 0; with no cached CameraInfo, only
     * the display rotation counts.
     */
    private fun getFrameOrientation(): Int {
        val rotation = getDeviceOrientation()
        return ((cameraInfo?.orientation ?: 0) + rotation) % 360
    }

    /**
     * Maps Surface rotation constants to degrees, falling back to 0 for any unrecognised value.
     */
    private fun getDeviceOrientation(): Int {
        val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val orientation: Int
        val rotation = wm.defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_90 -> orientation = 90
            Surface.ROTATION_180 -> orientation = 180
            Surface.ROTATION_270 -> orientation = 270
            Surface.ROTATION_0 -> orientation = 0
            else -> orientation = 0
        }
        return orientation
    }


    private fun isSupported(value: String, supported: List<String>?): Boolean {
        return supported != null && supported.indexOf(value) >= 0
    }
}
