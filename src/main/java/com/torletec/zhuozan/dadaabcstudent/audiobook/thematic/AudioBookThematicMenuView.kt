/*
 * Lays out a button that shows or hides a single text item. Tapping the item asks the listener to
 * favourite the bound topic, unless every book is already favourited, and then closes the menu.
 * bindModel stores the topic, and refreshCollection derives the item's selected state and label
 * from its books, so the label changes only when refreshCollection runs again.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel
import com.torletec.zhuozan.framwork.util.ViewUtils

/**
 * Floating menu of the topic page: the button opens a "favourite all books of this topic" item.
 */
class AudioBookThematicMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val menuButton: AppCompatImageView
    private val collectionText: AppCompatTextView
    private var model: AudioBookThematicModel? = null
    private var collectionListener: ((AudioBookThematicModel) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.audio_book_layout_thematic_menu, this, true)
        menuButton = findViewById(R.id.thematicMenuButton)
        collectionText = findViewById(R.id.thematicMenuCollection)
        menuButton.setOnClickListener {
            // The button toggles: an open menu closes, and a closed one shows the item.
            if (isMenuOpen()) closeMenu() else ViewUtils.setVisible(collectionText, true)
        }
        collectionText.setOnClickListener {
            // Taps before bindModel do nothing and leave the menu open.
            val current = model ?: return@setOnClickListener
            if (!collectionText.isSelected) {
                collectionListener?.invoke(current)
            }
            closeMenu()
        }
    }

    fun setCollectionThematicListener(listener: (AudioBookThematicModel) -> Unit) {
        collectionListener = listener
    }

    fun bindModel(model: AudioBookThematicModel) {
        this.model = model
        refreshCollection()
    }

    fun refreshCollection() {
        // Collected only when the list is non-empty and every book has isCollection; a null or
        // empty list counts as not collected. For example, with 3 of 4 books favourited the item
        // shows the collect label.
        val collected = model?.list?.let { list -> list.isNotEmpty() && list.all { it.isCollection } } ?: false
        collectionText.isSelected = collected
        collectionText.setText(if (collected) R.string.audio_book_thematic_collected else R.string.audio_book_thematic_collect)
    }

    fun isMenuOpen(): Boolean = ViewUtils.isVisible(collectionText)

    fun closeMenu() {
        ViewUtils.setVisible(collectionText, false)
    }
}
