package com.raldevan.mobile.utils

import app.logging.AppPreferences

/**
 * Utility class for managing app state flags using bitwise operations.
 * Provides centralized flag management for various application states and features.
 */
object AppStateFlags {
  // ============================================================================
  // Flag setters (bitwise OR operations)
  // ============================================================================

  /**
   * Sets flag 2 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag2() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    // OR keeps every other flag. For example, 5 (flags 1 and 4) becomes 7. On a still-unset -1
    // nothing changes, since every bit is already set.
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 2))
  }

  /**
   * Sets flag 16 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag16() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 16))
  }

  // ============================================================================
  // Initialization
  // ============================================================================

  /**
   * Initializes flags if unset (-1) by setting to 0.
   */
  @JvmStatic
  fun initFlagsIfUnset() {
    // -1 marks a value that was never written. Because -1 has every bit set, every isFlagXSet call
    // reports true until this writes 0.
    if (AppPreferences.getVersionDependentFeatureStatus() == -1) {
      AppPreferences.setVersionDependentFeatureStatus(0)
    }
  }

  // ============================================================================
  // Version checking methods
  // ============================================================================

  /**
   * Checks if the current app version is a legacy version (< 1499).
   *
   * @return true if the app version is less than 1499, false otherwise
   */
  @JvmStatic
  fun isLegacyAppVersion(): Boolean {
    // Strict less-than: a stored version of exactly 1499 is not legacy.
    return AppPreferences.getInt("APP_VERSION") < 1499
  }

  // ============================================================================
  // Bitwise helpers
  // ============================================================================

  /**
   * Checks if a specific bit flag is set using bitwise AND operation.
   *
   * @param bits Current bitmask value
   * @param flag Flag to check
   * @return true if flag is set, false otherwise
   */
  private fun hasBits(
    bits: Int,
    flag: Int,
  ): Boolean {
    // The AND is compared with flag rather than with zero, so a multi-bit flag counts only when
    // all its bits are set. For example, bits 6 with flag 2 gives true, but bits 6 with flag 3
    // gives false.
    return (bits and flag) == flag
  }

  // ============================================================================
  // Flag getters (bitwise AND operations)
  // ============================================================================

  /**
   * Checks if flag 64 is set in versionDependentFeatureStatus using bitwise AND operation.
   *
   * @return true if flag 64 is set, false otherwise
   */
  @JvmStatic
  fun isFlag64Set(): Boolean {
    // The mask is read from preferences on every call, so a setter's effect is seen at once.
    val bits = AppPreferences.getVersionDependentFeatureStatus()
    return hasBits(bits, 64)
  }

  /**
   * Checks if flag 128 is set in versionDependentFeatureStatus using bitwise AND operation.
   *
   * @return true if flag 128 is set, false otherwise
   */
  @JvmStatic
  fun isFlag128Set(): Boolean {
    val bits = AppPreferences.getVersionDependentFeatureStatus()
    return hasBits(bits, 128)
  }

  /**
   * Checks if flag 1 is set in versionDependentFeatureStatus using bitwise AND operation.
   *
   * @return true if flag 1 is set, false otherwise
   */
  @JvmStatic
  fun isFlag1Set(): Boolean {
    val bits = AppPreferences.getVersionDependentFeatureStatus()
    return hasBits(bits, 1)
  }

  /**
   * Checks if flag 4 is set in versionDependentFeatureStatus using bitwise AND operation.
   *
   * @return true if flag 4 is set, false otherwise
   */
  @JvmStatic
  fun isFlag4Set(): Boolean {
    val bits = AppPreferences.getVersionDependentFeatureStatus()
    return hasBits(bits, 4)
  }

  /**
   * Checks if flag 2 is set in versionDependentFeatureStatus using bitwise AND operation.
   *
   * @return true if flag 2 is set, false otherwise
   */
  @JvmStatic
  fun isFlag2Set(): Boolean {
    val bits = AppPreferences.getVersionDependentFeatureStatus()
    return hasBits(bits, 2)
  }

  /**
   * Clears a specific bit flag using bitwise AND operation.
   *
   * @param bits Current bitmask value
   * @param flag Flag to clear
   * @return Updated bitmask with the flag cleared
   */
  private fun clearBits(
    bits: Int,
    flag: Int,
  ): Int {
    // inv() turns every bit except the flag on, so the AND removes only the flag's bits. For
    // example, 192 with 64 cleared leaves 128.
    return bits and flag.inv()
  }

  // ============================================================================
  // Flag resetters (bitwise AND operations)
  // ============================================================================

  /**
   * Clears flag 64 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag64() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    // Clearing on an unset -1 gives -65. initFlagsIfUnset no longer treats that as unset, and
    // every other bit stays set.
    val updatedBits = clearBits(existingBits, 64)
    AppPreferences.setVersionDependentFeatureStatus(updatedBits)
  }

  /**
   * Clears flag 32 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag32() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 32))
  }

  /**
   * Clears session-related state and caches.
   */
  @JvmStatic
  fun clearSessionState() {
    // Only flag 32 is cleared here. The rest of the mask survives the session reset.
    clearFlag32()
    AppPreferences.resetPaymentStatusFailureCount()
    CardSelectionHelper.clearExpressPaymentCustomerInfo()
  }

  /**
   * Clears flags 1, 2, 4, 128 and 64, the push notification forced stop
   * and the plastic cache timestamp.
   */
  @JvmStatic
  fun resetAllFlags() {
    // Each clear is a separate read and write of the stored mask. Flags 8, 16 and 32 are not
    // touched by this reset.
    clearFlag1()
    clearFlag2()
    clearFlag4()
    clearFlag128()
    clearFlag64()
    AppPreferences.clearPushNotificationForcedStop()
    resetPlasticCacheTime()
  }

  /**
   * Clears flags 4, 8 and 16.
   */
  @JvmStatic
  fun clearDisplayFlags() {
    // Flag 4 is cleared both here and in resetAllFlags. Flags 8 and 16 are cleared only here or by
    // their own clearers.
    clearFlag4()
    clearFlag8()
    clearFlag16()
  }

  /**
   * Clears flag 128 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag128() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    val updatedBits = clearBits(existingBits, 128)
    AppPreferences.setVersionDependentFeatureStatus(updatedBits)
  }

  /**
   * Clears flag 1 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag1() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 1))
  }

  /**
   * Clears flag 4 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag4() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 4))
  }

  /**
   * Resets the plastic cache timestamp to 0.
   */
  private fun resetPlasticCacheTime() {
    AppPreferences.setLong("PLASTIC_CACHE_TIME", 0L)
  }

  /**
   * Clears flag 2 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag2() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 2))
  }

  /**
   * Clears flag 16 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag16() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 16))
  }

  /**
   * Clears flag 8 in versionDependentFeatureStatus using bitwise AND operation.
   */
  @JvmStatic
  fun clearFlag8() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(clearBits(existingBits, 8))
  }

  /**
   * Sets a specific bit flag using bitwise OR operation.
   *
   * @param bits Current bitmask value
   * @param flag Flag to set
   * @return Updated bitmask with the flag set
   */
  private fun setBits(
    bits: Int,
    flag: Int,
  ): Int {
    // OR is idempotent: setting a flag that is already set leaves the value unchanged, for example
    // 64 or 64 = 64.
    return bits or flag
  }

  /**
   * Sets flag 64 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag64() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 64))
  }

  /**
   * Sets flag 128 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag128() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 128))
  }

  /**
   * Sets flag 1 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag1() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 1))
  }

  /**
   * Sets flag 4 in versionDependentFeatureStatus using bitwise OR operation.
   */
  @JvmStatic
  fun setFlag4() {
    val existingBits = AppPreferences.getVersionDependentFeatureStatus()
    AppPreferences.setVersionDependentFeatureStatus(setBits(existingBits, 4))
  }
}
