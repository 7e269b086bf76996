/*
 * Shows the value of a NoteModel in the note text view, which is looked up once when the holder is
 * built and reused on every bind.
 */
package app.accounts.holders

import android.view.View
import com.raldevan.mobile.R
import app.listitem.NoteModel
import common.result.BaseViewHolder
import com.raldevan.mobile.views.OpenSansTextView

class NoteViewHolder(itemView: View): BaseViewHolder<NoteModel>(itemView) {
    private val noteValue = itemView.findViewById<OpenSansTextView>(R.id.tvNoteValue)

    override fun setupItem(position: Int, model: NoteModel, itemView: View) {
        noteValue.text = model.value
    }
}
