package app.validation

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern

/**
 * Helper class for common regex pattern matching.
 *
 * @property regexPattern the regex pattern
 * @property title string of the pattern type
 * @property isMatch true if match is found in validation
 */
class ValidationChecker(
    val regexPattern: Pattern,
    val title: String,
    var isMatch: Boolean
) : Parcelable {

    /**
     * Describes the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [writeToParcel],
     * the return value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents() = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest the Parcel in which the object should be written.
     * @param flags flags can be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match createFromParcel: pattern, then title, then the match flag.
        dest.writeSerializable(regexPattern)
        dest.writeString(title)
        // The flag is stored as an int, 1 for true and 0 for false, and read back as != 0.
        dest.writeInt(if (isMatch) 1 else 0)
    }

    /**
     * Show class values
     * @return string value of the Validation Checker
     */
    override fun toString(): String {
        return "ValidationChecker(regexPattern=$regexPattern, title=$title, isMatch=$isMatch)"
    }

    /**
     * Check object matches
     * @param other object that is going to compare to
     * @return if matches return true, else false
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidationChecker) return false
        val otherObject = other
        // Pattern does not override equals, so two patterns compiled from the same regex are equal
        // only if they are the same instance.
        if (this.regexPattern != otherObject.regexPattern) return false
        if (this.title != otherObject.title) return false
        if (this.isMatch != otherObject.isMatch) return false
        return true
    }

    /**
     * Calculate object hashcode
     * @return hash of the object
     */
    override fun hashCode(): Int {
        // Combines the same fields as equals. For example, a pattern hash of 2, a title hash of 3
        // and isMatch true give (2*31+3)*31+1 = 2016.
        var result = regexPattern.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + if (isMatch) 1 else 0
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidationChecker> = ValidationCheckerCreator()
    }

    /**
     * Reads fields in writeToParcel order. The cast and !! throw if the parcel was not written by
     * writeToParcel.
     */
    class ValidationCheckerCreator : Parcelable.Creator<ValidationChecker> {

        /**
         * This will be used when reading objects from a parcel
         *
         * @param source the source data
         * @return Parcelable class object
         */
        override fun createFromParcel(source: Parcel) =
            ValidationChecker(source.readSerializable() as Pattern, source.readString()!!, source.readInt() != 0)

        /**
         * This will be used when reading objects from a parcel
         *
         * @param size an array to create
         * @return array with given size
         */
        override fun newArray(size: Int) = arrayOfNulls<ValidationChecker>(size)
    }
}
