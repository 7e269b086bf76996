package decision

/**
 * Which credit protection decision screen the multiple-account flow shows. Passed in bundles under
 * "cp_variant".
 */
enum class DecisionVariant {
    CP_DECISION_VARIANT2,
    CP_DECISION_VARIANT3
}
