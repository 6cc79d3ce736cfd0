/*
 * Opens the PDF whose path comes in the pdf_path extra and renders each page into a bitmap as wide
 * as the screen, stacked in a LinearLayout. The renderer stays open while the activity lives and
 * is closed in onDestroy. Any failure to open the file shows a toast and closes the screen.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.activitys

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import java.io.File

/**
 * Shows a downloaded PDF (extra pdf_path) page by page.
 */
class PdfPreviewActivity : BaseActivity() {

    private var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_preview)
        val path = intent.getStringExtra("pdf_path")
        try {
            // A missing extra fails here and goes to the catch below, just like an unreadable
            // file.
            val file = File(path!!)
            title = file.name
            // The renderer owns the read-only descriptor and closes it when it is closed itself.
            renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            showPages(renderer!!)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.pdf_preview_failed, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun showPages(renderer: PdfRenderer) {
        val pages = findViewById<LinearLayout>(R.id.pdfPages)
        // At least 1, since createBitmap rejects a zero size.
        val width = resources.displayMetrics.widthPixels.coerceAtLeast(1)
        for (index in 0 until renderer.pageCount) {
            val page = renderer.openPage(index)
            try {
                // Keeps the page's proportions: a 612 by 792 page on a 1080-wide screen gets 1080
                // * 792 / 612 = 1397 pixels of height.
                val height = (width.toFloat() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The page is drawn over white, so parts the PDF leaves unpainted are not
                // transparent.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pages.addView(ImageView(this).apply {
                    adjustViewBounds = true
                    setImageBitmap(bitmap)
                })
            } catch (e: OutOfMemoryError) {
                Toast.makeText(this, R.string.pdf_preview_failed, Toast.LENGTH_SHORT).show()
                break
            } finally {
                // Each page is closed before the next one opens, since PdfRenderer allows only one
                // open page at a time.
                page.close()
            }
        }
    }

    override fun onDestroy() {
        renderer?.close()
        super.onDestroy()
    }
}
