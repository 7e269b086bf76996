package insurance

/**
 * The product a bill pay web screen was opened for.
 */
enum class InsuranceProductType {
    INSURANCE_PRODUCT
}
