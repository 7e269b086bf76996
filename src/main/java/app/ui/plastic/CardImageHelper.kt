/*
 * A stateless object of card-image helpers. It maps a card type to a bundled default drawable,
 * derives density suffixes for asset paths, and picks text and background colours from a card's
 * ValdaDor response. The three Glide loaders share one request chain (placeholder, error and
 * fallback drawables, full disk caching) and differ only in their listener and target.
 * cachePlasticDesigns turns Firestore documents into ValdaDorBackgroundModel objects through JSON
 * and Gson. It stores each one in ValdaDorBackgroundCache, keyed by document id.
 */
package app.ui.plastic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import app.valdador.cache.ValdaDorBackgroundCache
import com.bumptech.glide.Glide
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.customview.AccountsCardImageView
import com.raldevan.mobile.phase2.valdador.model.ValdaDorBackgroundModel
import com.raldevan.mobile.utils.UiStyleHelper
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import org.json.JSONObject
import java.util.Locale
import kotlin.math.ceil

object CardImageHelper {

    /**
     * Resolves blue_003 to a hex string through UiStyleHelper and parses it into a colour int;
     * both colour getters fall back to it.
     */
    private fun getDefaultCardColor(context: Context): Int =
        Color.parseColor(
            UiStyleHelper.getColorResourceHex(
                R.color.blue_003,
                context
            )
        )

    @JvmStatic
    fun getCardDrawable(cardType: String?) = when {
        // A null or empty type yields 0, meaning no drawable. Matching ignores case, and any other
        // non-empty type gets the master drawable.
        TextUtils.isEmpty(cardType) -> 0
        "Visa".equals(cardType, ignoreCase = true) -> R.drawable.card_default_blue_visa
        "American Express".equals(cardType, ignoreCase = true) ->
            R.drawable.card_default_blue_amex
        else -> R.drawable.card_default_blue_master
    }

    /**
     * Examples: density 1.5 gives "1.5x.png", 2.0 gives "2x.png" and 2.625 rounds up to "3x.png".
     * Density 4.0 is capped at "3x.png", and 0.75 gives "1x.png".
     */
    private fun getDensitySuffix(context: Context): String {
        val density = context.resources.displayMetrics.density
        return if (density == 1.5f) {
            "${density}x.png"
        } else {
            val suffix = ceil(density).toInt()
            "${minOf(suffix, 3)}x.png"
        }
    }

    @JvmStatic
    fun getDensityString(context: Context?): String {
        // A null context counts as density 1 and gives "1x". Otherwise it follows the
        // getDensitySuffix rule without the ".png".
        val density = context?.resources?.displayMetrics?.density ?: 1F
        val densityFactor = if (density == 1.5f) {
            "${density}x"
        } else {
            val suffix = ceil(density).toInt()
            "${minOf(suffix, 3)}x"
        }
        return densityFactor
    }

    @JvmStatic
    fun getCardTextColor(context: Context, card: Card): Int{
        // black_42 is used while isValdaDorApiRunning is set; otherwise the default card
        // colour.
        return if (card.isValdaDorApiRunning){
            Color.parseColor(
                UiStyleHelper.getColorResourceHex(
                    R.color.black_42,
                    context
                )
            )
        }else{
            getDefaultCardColor(context)
        }
    }

    /**
     * Example: code "abc" at density 2 gives "ValdaDor/ABC/2x.png". The ENGLISH locale keeps the
     * uppercasing the same on every device. A null response yields an empty string.
     */
    @JvmStatic
    fun getValdaDorPath(card: Card, context: Context): String =
        card.valdaDorResponse?.let {
            "ValdaDor/${it.code?.uppercase(Locale.ENGLISH)}/" +
                    getDensitySuffix(context)
        } ?: ""

    /**
     * The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
     * parseColor throws IllegalArgumentException. A null or empty value uses the default colour.
     */
    @JvmStatic
    fun getCardBackgroundColor(context: Context, card: Card) =
        if (!TextUtils.isEmpty(card.valdaDorResponse?.backgroundColor)) {
            Color.parseColor(card.valdaDorResponse.backgroundColor)
        } else getDefaultCardColor(context)

    @JvmStatic
    fun loadCardImage(context: Context?, imageView: ImageView, imageUrl: String?, cardType: String?, isSupplementary: Boolean) {
        // The application context ties the request to the app's lifecycle rather than a screen's.
        // A null context skips loading and leaves the ImageView untouched.
        context?.applicationContext?.let {
            Glide.with(it).asBitmap().load(imageUrl)
                .placeholder(R.drawable.placeholder_card)
                .error(getCardDrawable(cardType))
                .fallback(
                    if (isSupplementary) {
                        // Glide shows the fallback when imageUrl is null: supplementary cards keep
                        // the placeholder and others get the type drawable. A failed load always
                        // shows the type drawable.
                        R.drawable.placeholder_card
                    } else {
                        getCardDrawable(cardType)
                    }
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadCardImageBitmap(
        context: Context?,
        imageView: ImageView,
        imageUrl: String?,
        cardType: String?,
        isSupplementary: Boolean,
        listener: RequestListener<Bitmap>?
    ) {
        // Same chain as loadCardImage, plus an optional listener that Glide calls when the load
        // succeeds or fails.
        context?.applicationContext?.let {
            Glide.with(it).asBitmap().load(imageUrl)
                .placeholder(R.drawable.placeholder_card)
                .error(getCardDrawable(cardType))
                .fallback(
                    if (isSupplementary) {
                        R.drawable.placeholder_card
                    } else {
                        getCardDrawable(cardType)
                    }
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadCardWithOptions(
        context: Context?,
        imageView: AccountsCardImageView,
        imageUrl: String?,
        cardType: String?,
        isSupplementary: Boolean,
        listener: RequestListener<Bitmap>?
    ) {
        // Same chain, but the bitmap is delivered to imageView.loadOptions instead of to an
        // ImageView.
        context?.applicationContext?.let {
            Glide.with(it).asBitmap().load(imageUrl)
                .placeholder(R.drawable.placeholder_card)
                .error(getCardDrawable(cardType))
                .fallback(
                    if (isSupplementary) {
                        R.drawable.placeholder_card
                    } else {
                        getCardDrawable(cardType)
                    }
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(imageView.loadOptions)
        }
    }


    @JvmStatic
    fun cachePlasticDesigns(querySnapshot: QuerySnapshot) {
        for (documentSnapshot in querySnapshot.documents) {
            val key = documentSnapshot.id
            var value: ValdaDorBackgroundModel? = null
            try {
                // Goes through org.json to turn the Firestore data map into a JSON string that
                // Gson can parse into the model.
                val jsonObject = JSONObject(documentSnapshot.data).toString()
                value = Gson().fromJson(
                    jsonObject,
                    ValdaDorBackgroundModel::class.java
                )
            } catch (ignored: Exception) {
                // A document that can't be parsed is cached with a null model
            }

            ValdaDorBackgroundCache.put(key, value)
        }
    }
}
