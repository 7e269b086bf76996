/*
 * Shows a fixed list of strings in the same bullet layout as BulletAdapter, parsing each string as
 * HTML into the description and hiding the title.
 */
package app.bullets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CpBulletItemBinding

class StringBulletAdapter(private val items: List<String>) :
    RecyclerView.Adapter<StringBulletAdapter.StringBulletViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringBulletViewHolder {
        val binding = CpBulletItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StringBulletViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StringBulletViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    class StringBulletViewHolder(
        private val binding: CpBulletItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(point: String) {
            // The title is hidden on every bind because these items carry no title and the same
            // row views are reused for other positions.
            binding.tvBulletTitle.visibility = View.GONE
            // Compact mode separates block-level elements with single line breaks, so a string
            // such as <b>Fee</b> free renders as a bold Fee followed by free.
            binding.tvBulletDesc.text = HtmlCompat.fromHtml(point, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}
