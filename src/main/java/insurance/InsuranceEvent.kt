package insurance

/**
 * Steps of the insurance web flow that the bill pay screen reports to analytics.
 */
enum class InsuranceEvent {
    INSURANCE_LOADING,
    INSURANCE_PRODUCT_POSITIVE_CLICK,
    INSURANCE_PRODUCT_NEGATIVE_CLICK,
    INSURANCE_PRODUCT_ERROR,
    INSURANCE_BILL_BOARD_NOT_AVAILABLE
}
