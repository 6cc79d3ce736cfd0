/*
 * Builds styled text for one TextView through chained calls and writes it to the view only when
 * commit runs. appendText and newLine add text in order. setTextSpans and setFirstTextSpans style
 * substrings already in the buffer, so they reach only text appended before them. Spans placed at
 * several matches go through copySpan, because setSpan moves an object that is already attached
 * rather than adding a second range. lineSpace is the exception: it changes the view at once.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.DensityUtils
import java.util.regex.Pattern

@Suppress("MemberVisibilityCanBePrivate")
class SpannableStringTransaction(private val view: TextView, clearOldText: Boolean = true) {
    /**
     * Factories for the span objects passed to appendText and the setTextSpans methods; the
     * typeface factory defaults to the DIN Alternate Bold asset loaded through TypefaceHelper.
     */
    companion object {
        @Suppress("unused")
        fun createColorSpan(@ColorInt color: Int): ForegroundColorSpan {
            return ForegroundColorSpan(color)
        }

        @Suppress("MemberVisibilityCanBePrivate", "unused")
        fun createCenterAlignImageSpan(context: Context, @DrawableRes drawableRes: Int): ImageSpan {
            return CenterAlignImageSpan(context, drawableRes)
        }

        @Suppress("MemberVisibilityCanBePrivate", "unused")
        fun createTypeFaceSpan(typeface: Typeface = createDinproBoldTypeFace()): CustomTypefaceSpan {
            return CustomTypefaceSpan(typeface)
        }

        @Suppress("MemberVisibilityCanBePrivate", "unused")
        fun createSizeSpan(relativeSize: Float): RelativeSizeSpan {
            return RelativeSizeSpan(relativeSize)
        }

        @Suppress("MemberVisibilityCanBePrivate", "unused")
        fun createClickSpan(onClick: (View) -> Unit = {}): ClickableSpan {
            return ClickSpan(onClick)
        }

        private fun createDinproBoldTypeFace(): Typeface {
            return TypefaceHelper.getTypeface(CommonHelper.context, "fonts/DINAlternate-Bold.ttf")
        }
    }

    /**
     * When clearOldText is false, the view's current text, with any spans it carries, seeds the
     * buffer, and new text is appended after it.
     */
    private val spannableStringBuilder = if (clearOldText) {
        SpannableStringBuilder()
    } else {
        SpannableStringBuilder(view.text)
    }

    /**
     * Kept in sp because commit assigns it through the textSize setter, which reads the value as
     * sp.
     */
    private var normalSize: Float

    init {
        // Converts the view's pixel size to sp so that commit leaves the size unchanged unless
        // normalSize overrides it.
        this.normalSize = DensityUtils.pxToSp(view.context, view.textSize)
    }

    fun normalSize(size: Float): SpannableStringTransaction {
        this.normalSize = size
        return this
    }

    @Suppress("unused")
    fun appendText(charSequence: CharSequence, vararg spans: Any?): SpannableStringTransaction {
        val index = getLength()
        spannableStringBuilder.append(charSequence)
        for (span in spans) {
            if (span != null) {
                spannableStringBuilder.setSpan(span, index, index + charSequence.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return this
    }

    @Suppress("unused")
    fun setTextSpans(childString: String, vararg spans: Any): SpannableStringTransaction {
        // An empty substring, or one not in the buffer, leaves everything unchanged.
        if (TextUtils.isEmpty(childString) || !spannableStringBuilder.contains(childString)) {
            return this
        }
        // Pattern.quote makes the substring match literally, so characters such as '.' or '(' are
        // not read as regex syntax.
        val matcher = Pattern.compile(Pattern.quote(childString)).matcher(spannableStringBuilder)
        // find resumes after the previous match, so overlapping occurrences are skipped: in "aaa",
        // "aa" matches only at 0.
        while (matcher.find()) {
            setOnceTextSpans(childString, matcher.start(), spans)
        }
        return this
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setFirstTextSpans(childString: String, vararg spans: Any): SpannableStringTransaction {
        if (!TextUtils.isEmpty(childString) && spannableStringBuilder.contains(childString)) {
            // Only the first occurrence is styled.
            val index = spannableStringBuilder.indexOf(childString)
            setOnceTextSpans(childString, index, spans)
        }
        return this
    }

    @Suppress("unused")
    fun lineSpace(space: Float): SpannableStringTransaction {
        // space is extra pixels added between lines, and the current multiplier is kept.
        view.setLineSpacing(space, view.lineSpacingMultiplier)
        return this
    }

    @Suppress("unused")
    fun newLine(): SpannableStringTransaction {
        spannableStringBuilder.append("\n")
        return this
    }

    fun commit() {
        // The size is set before the text is assigned.
        this.view.textSize = this.normalSize
        this.view.text = this.spannableStringBuilder
    }

    private fun getLength(): Int {
        return spannableStringBuilder.length
    }

    private fun setOnceTextSpans(childString: String, startIndex: Int, spans: Array<out Any>) {
        spans.forEach {
            spannableStringBuilder.setSpan(copySpan(it), startIndex, startIndex + childString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Only color, relative-size and custom typeface spans are duplicated. Other types, such as
     * click or image spans, come back as the same object, so when set at several matches each one
     * ends at the last match only.
     */
    private fun copySpan(span: Any): Any {
        return when (span) {
            is ForegroundColorSpan -> ForegroundColorSpan(span.foregroundColor)
            is RelativeSizeSpan -> RelativeSizeSpan(span.sizeChange)
            is CustomTypefaceSpan -> span.copy()
            else -> span
        }
    }
}
