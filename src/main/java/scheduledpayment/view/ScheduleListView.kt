/*
 * Declares showing a ConfirmationModel and showing or hiding progress.
 */
package scheduledpayment.view

import app.models.ConfirmationModel

interface ScheduleListView {

    fun showScheduleModel(model: ConfirmationModel)

    fun showProgress()

    fun hideProgress()
}
