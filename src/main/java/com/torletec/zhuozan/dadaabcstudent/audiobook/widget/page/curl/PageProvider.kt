/*
 * Supplies the page count and fills a given CurlPage for an index at the requested width and
 * height.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget.page.curl

interface PageProvider {
    fun getPageCount(): Int

    fun updatePage(pagerType: Int, page: CurlPage, width: Int, height: Int, index: Int)

    companion object
}
