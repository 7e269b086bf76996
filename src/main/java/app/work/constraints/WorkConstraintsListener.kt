package app.work.constraints

import androidx.work.impl.model.WorkSpec

/**
 * A listener used to be informed about the completion of a set of constraint checks
 */
interface WorkConstraintsListener {
    /**
     * Called when all constraints in a set have been met
     *
     * @param workSpecs A list of WorkSpecs that have been checked
     */
    fun onConstraintsMet(workSpecs: List<WorkSpec>)

    /**
     * Called when not all constraints in a set have been met.
     *
     * @param workSpecs A list of WorkSpecs that have been checked
     */
    fun onConstraintsNotMet(workSpecs: List<WorkSpec>)
}
