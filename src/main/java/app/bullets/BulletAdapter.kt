/*
 * Shows a fixed list of Bullet objects, one row each, putting the bullet's title and text into a
 * view-bound bullet layout. Rows are read from the list by index on each bind, so the row count
 * always equals the list's size.
 */
package app.bullets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.base.models.responses.maf.Bullet
import app.binding.CpBulletItemBinding

class BulletAdapter(private val bullets: List<Bullet>) :
    RecyclerView.Adapter<BulletAdapter.BulletViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        // Passing the parent with attachToParent false gives the row the parent's layout params
        // while leaving RecyclerView to add the view itself.
        val binding = CpBulletItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BulletViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        holder.bind(bullets[position])
    }

    override fun getItemCount() = bullets.size

    class BulletViewHolder(
        private val binding: CpBulletItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(point: Bullet) {
            binding.tvBulletTitle.text = point.title
            binding.tvBulletDesc.text = point.text
        }
    }
}
