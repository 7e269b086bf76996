/*
 * Holds two Gson-mapped forms of a product group's offer details as nested data classes. Each JSON
 * key comes from the field's SerializedName, so renaming a property does not change the key. Every
 * parameter has a default, which lets Kotlin also generate a no-argument constructor, so an absent
 * key leaves an empty string or an empty collection.
 */
package com.raldevan.mobile.ui.home.model.offernew

import com.google.gson.annotations.SerializedName

/**
 * Serves only as a container for the two nested classes and has no members of its own.
 */
class FirebaseOffer {

    /**
     * Keys here are PascalCase; description is read from a JSON string array and Image from a JSON
     * object with string values.
     */
    data class ProductGroupDetail(

        @field:SerializedName("ProductDescriptionAndroid")
        val description: ArrayList<String> = ArrayList(),

        @field:SerializedName("ProductGroupID")
        val groupId: String = "",

        @field:SerializedName("ProductTitle")
        val productTitle: String = "",

        @field:SerializedName("Image")
        val productImage: HashMap<String, String> = HashMap(),

        @field:SerializedName("AcptBtnTitle")
        val acceptButtonTitle: String = "",

        @field:SerializedName("CardType")
        val cardType: String = "",

        @field:SerializedName("CardColor")
        val cardColor: String = ""

    )
    
    /**
     * This has the same fields as ProductGroupDetail, but bodyHtml and titleHtml replace
     * description and productTitle. Its SerializedName keys are snake_case except "CardType".
     */
    data class ProductGroupDetailNew(
        @field:SerializedName("product_group_id")
        val groupId: String = "",

        @field:SerializedName("image")
        val productImage: HashMap<String, String> = HashMap(),

        @field:SerializedName("button_label")
        val acceptButtonTitle: String = "",

        @field:SerializedName("CardType")
        val cardType: String = "",

        @field:SerializedName("card_color")
        val cardColor: String = "",

        @field:SerializedName("body_html")
        val bodyHtml: String = "",

        @field:SerializedName("title_html")
        val titleHtml: String = ""

    )
}
