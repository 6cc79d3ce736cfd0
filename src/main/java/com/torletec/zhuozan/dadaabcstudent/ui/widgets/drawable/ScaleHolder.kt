/*
 * Keeps one shared list of all presets, sorted ascending by aspectRatio, so the nearest-ratio
 * search can stop at the first larger preset.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

object ScaleHolder {
    // Sorted by ascending aspect ratio
    val supportScales: ArrayList<Scale> = arrayListOf<Scale>(ScaleFactory.createOneToOne(),
            ScaleFactory.createSixteenToNine(), ScaleFactory.createThreeToOne(), ScaleFactory.createThreeToFour(),
            ScaleFactory.createFourToThree(), ScaleFactory.createTwoToOne(), ScaleFactory.createFourPointSixToOne()
    ).apply { sortWith(Comparator { o1, o2 -> o1.aspectRatio.compareTo(o2.aspectRatio) }) }
}
