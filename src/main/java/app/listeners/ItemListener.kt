/*
 * Marker interface that adds nothing beyond what BaseListener declares.
 */
package app.listeners

interface ItemListener: BaseListener {

}
