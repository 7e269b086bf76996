/*
 * Lists ValidationChecker items in a RecyclerView. setValidations clears and refills the backing
 * list, then calls notifyDataSetChanged so every row rebinds. Each row is a
 * CheckableItemViewHolder built from the validation constraint layout, and the row count always
 * follows the list size.
 */
package app.adapter2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.validation.ValidationChecker
import com.raldevan.mobile.R
import viewholders2.CheckableItemViewHolder

class ValidationAdapter : RecyclerView.Adapter<InflatingViewHolder<ValidationChecker>>() {

    private val validations = arrayListOf<ValidationChecker>()

    override fun onBindViewHolder(holder: InflatingViewHolder<ValidationChecker>, position: Int) = with(holder) {
        bind(position, validations[position], itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<ValidationChecker> = CheckableItemViewHolder(parent, R.layout.layout_validation_constraint_item)

    fun setValidations(validationList: List<ValidationChecker>) {
        validations.clear()
        validations.addAll(validationList)
        notifyDataSetChanged()
    }

    override fun getItemCount() = validations.size
}
