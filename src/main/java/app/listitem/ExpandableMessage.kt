/*
 * Contract for messages exposing current text and a toggle; RtpDisabledMessage implements it.
 */
package app.listitem

interface ExpandableMessage {
    val message: CharSequence
    fun toggle()
}
