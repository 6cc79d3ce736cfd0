/*
 * Builds the fixed Scale presets, each call returning a new instance; PlaceholderDrawable matches
 * a preset by aspectRatio and sizes the logo by its widthScale and heightScale.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

object ScaleFactory {
    fun createOneToOne(): Scale {
        return Scale(1F, 1F, 0.41f, 0.11f)
    }

    fun createSixteenToNine(): Scale {
        return Scale(16F, 9F, 0.41f, 0.21f)
    }

    fun createThreeToOne(): Scale {
        return Scale(3F, 1F, 0.41f, 0.32f)
    }

    fun createThreeToFour(): Scale {
        return Scale(3F, 4F, 0.55f, 0.11f)
    }

    fun createFourToThree(): Scale {
        return Scale(4F, 3F, 0.41f, 0.14f)
    }

    fun createTwoToOne(): Scale {
        return Scale(2F, 1F, 0.41f, 0.2f)
    }

    fun createFourPointSixToOne(): Scale {
        return Scale(4.65F, 1F, 0.23f, 0.28f)
    }
}
