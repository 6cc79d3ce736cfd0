/*
 * Captures views into bitmaps, stitches two bitmaps vertically, and moves JPEG images between disk
 * and Bitmap objects. measureAndLayoutView gives a view a real size so that viewToBitmap, which
 * returns null for a zero-size view, has something to draw. saveBitmapLocal and localFileToBitmap
 * share the directory from FileHelper.getExternalDir, and each does nothing unless the matching
 * storage permission is granted. getJointBitmap reads CommonHelper.context, so CommonHelper.init
 * must have run first.
 */
package com.torletec.zhuozan.framwork.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.widget.DensityUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapHelper {
    //view可视部分生成bitmap
    fun viewToBitmap(view: View, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
        //若想生成自定义 Bitmap.Config的图，就需要使用下面的方法进行绘制
        if (view.width != 0 && view.height != 0) {
            // The bitmap matches the view's current laid-out size, so only what lies within its
            // bounds is captured.
            val bitmap = Bitmap.createBitmap(view.width, view.height, config)
            val canvas = Canvas(bitmap)
            // With scrollY 300, content that draw places at y 300 lands at y 0 of the bitmap.
            canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat()) //特别注意，要把原view的坐标移到原点然后绘制
            view.draw(canvas)
            return bitmap
        }
        return null
    }

    //按屏幕宽度测量view尺寸并布局
    fun measureAndLayoutView(v: View){
        val context: Context = v.context
        //获取可视区域的PX尺寸
        val widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(context), View.MeasureSpec.AT_MOST)
        // AT_MOST lets the view be narrower than the screen width but not wider, and UNSPECIFIED
        // lets it take any height, so tall content is measured at full length.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(widthSpec, heightSpec)
        // Laying out at the measured size gives the view nonzero width and height, which
        // viewToBitmap needs.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        v.setBackgroundColor(Color.WHITE)
    }

    @Throws(FileNotFoundException::class)
    fun saveBitmapLocal(context: Context, bitmap: Bitmap?, fileName: String): Boolean {
        //检查手机写入权限
        var writeResult = false
        val checkPermission: Int = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Without the grant nothing is opened or written and false is returned.
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            val dir = FileHelper.getExternalDir(context)
            val imagePath = File(dir, "$fileName")
            // A null bitmap still creates or truncates the file but reports false, and use closes
            // the stream even if compress throws.
            FileOutputStream(imagePath).use { fos -> writeResult = bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos) ?: false }
        }
        return writeResult
    }

    @Throws(FileNotFoundException::class)
    fun localFileToBitmap(context: Context, fileName: String): Bitmap? {
        //检查手机读取权限
        var bitmap: Bitmap? = null
        val checkPermission: Int = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            val dir = FileHelper.getExternalDir(context)
            val file = File(dir, "$fileName")
            // A missing file gives null instead of an exception, and decodeStream also yields null
            // for data it cannot decode.
            if (file.exists()) {
                FileInputStream(file).use { fis -> bitmap = BitmapFactory.decodeStream(fis) }
            }
        }
        return bitmap
    }

    //Bitmap合成
    @Throws(IOException::class)
    fun getJointBitmap(shotBitmap: Bitmap, bottomBitmap: Bitmap, imagePath: String): Bitmap { //shotBitmap 的保存路径
        // Example: a 1080x2400 shot, a bottom 300 tall, a status bar value of 80 and a navigation
        // bar value of 120 give a 1080x2500 canvas (2400 + 300 - 80 - 120).
        val baseBitmap = Bitmap.createBitmap(
                shotBitmap.width, //以 长图宽度为基准
                shotBitmap.height //以 长图可视部分高度  +  底部控件高度  为高度基准
                        + bottomBitmap.height
                        - DensityUtils.getStatusBarHeight(CommonHelper.context) //去掉状态栏高度
                        - DensityUtils.getNavigationBarHeight(CommonHelper.context, 1),
                shotBitmap.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(baseBitmap)
        //注意不能吧整个Bitmap都画进去，只要把废的多余的宽度 or 高度切掉，只合而为一
        //把可视部分作为背景base
        canvas.drawBitmap(shotBitmap, 0f, (-DensityUtils.getStatusBarHeight(CommonHelper.context) - DensityUtils.getNavigationBarHeight(CommonHelper.context, 1)).toFloat(), null)
        //把底部拼接上去
        canvas.drawBitmap(bottomBitmap, 0f, (shotBitmap.height - DensityUtils.getStatusBarHeight(CommonHelper.context) - DensityUtils.getNavigationBarHeight(CommonHelper.context, 1)).toFloat(), null)
        saveBitmap(baseBitmap, imagePath)
        return baseBitmap
    }

    //保存bitmap
    @Throws(IOException::class)
    private fun saveBitmap(bitmap: Bitmap, imagePath: String) {
        var fos: FileOutputStream? = null
        try {
            // Failures while opening or compressing are printed rather than thrown; only flush and
            // close can throw to the caller.
            fos = FileOutputStream(File(imagePath))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fos?.flush()
        fos?.close()
    }

    /**
     * 判断 图片是否超出“尺寸极限”（M）
     */
    fun isBeyondSize(pathName: String, sizeLimit: Int = 5): Boolean {
        var isBeyondSize = false
        try {
            // File.length returns 0 for a missing file, so such paths report false. 6,291,456
            // bytes is 6.0 MB, above the default 5, so true; exactly 5 MB is not greater, so
            // false.
            val quadrupleSize = File(pathName).length() / 1024f / 1024f
            if (quadrupleSize > sizeLimit) {
                isBeyondSize = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isBeyondSize
    }

}
