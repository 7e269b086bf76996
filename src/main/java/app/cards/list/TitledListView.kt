/*
 * A view contract giving a title and items built from optional bundle params.
 */
package app.cards.list

import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.phase2.base.VoidCallback

interface  TitledListView: VoidCallback {
    fun getTitle():String
    fun buildItems(params:Bundle?):List<ListItem>
}
