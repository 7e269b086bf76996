/*
 * Row holding a PDF button that calls the supplied callback when tapped.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.PdfLayoutBinding

class PdfButtonHolder(private val binding: PdfLayoutBinding,
                      private val onPdfClick: () -> Unit) : BindingViewHolder<Any>(binding.root) {

    /**
     * The bound value is ignored; each bind just reattaches the same callback.
     */
    override fun bind(position: Int, value: Any) {
        binding.containerLayout.setOnClickListener { onPdfClick.invoke() }
    }
}
