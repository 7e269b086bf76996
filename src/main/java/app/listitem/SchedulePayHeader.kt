/*
 * List item holding one immutable header string, set at construction.
 */
package app.listitem

import common.result.ListItem

class SchedulePayHeader(val schedulePayHeader: String) : ListItem() {
    override fun getItemType(): Int = 309
}
