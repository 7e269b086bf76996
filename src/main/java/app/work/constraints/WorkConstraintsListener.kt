package app.work.constraints

import f1.u_2

/**
 * A listener used to be informed about the completion of a set of constraint checks
 */
interface WorkConstraintsListener {
    /**
     * Called when all constraints in a set have been met
     *
     * @param workSpecs A list of WorkSpecs that have been checked
     */
    fun onConstraintsMet(workSpecs: List<u_2>)

    /**
     * Called when not all constraints in a set have been met.
     *
     * @param workSpecs A list of WorkSpecs that have been checked
     */
    fun onConstraintsNotMet(workSpecs: List<u_2>)
}
