package com.raldevan.mobile.ui.home.model.offernew

import hn.c_2

class FirebaseOffer {

    /**
     * Every property has a default, so a no-argument constructor exists.
     */
    data class ProductGroupDetail(

        @field:c_2("ProductDescriptionAndroid")
        val description: ArrayList<String> = ArrayList(),

        @field:c_2("ProductGroupID")
        val groupId: String = "",

        @field:c_2("ProductTitle")
        val productTitle: String = "",

        @field:c_2("Image")
        val productImage: HashMap<String, String> = HashMap(),

        @field:c_2("AcptBtnTitle")
        val acceptButtonTitle: String = "",

        @field:c_2("CardType")
        val cardType: String = "",

        @field:c_2("CardColor")
        val cardColor: String = ""

    )
    
    /**
     * This has the same fields as ProductGroupDetail, but bodyHtml and titleHtml replace
     * description and productTitle. Its c_2 keys are snake_case except "CardType".
     */
    data class ProductGroupDetailNew(
        @field:c_2("product_group_id")
        val groupId: String = "",

        @field:c_2("image")
        val productImage: HashMap<String, String> = HashMap(),

        @field:c_2("button_label")
        val acceptButtonTitle: String = "",

        @field:c_2("CardType")
        val cardType: String = "",

        @field:c_2("card_color")
        val cardColor: String = "",

        @field:c_2("body_html")
        val bodyHtml: String = "",

        @field:c_2("title_html")
        val titleHtml: String = ""

    )
}
