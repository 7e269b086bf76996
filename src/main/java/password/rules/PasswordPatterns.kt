/*
 * Three precompiled password checks: eight or more characters, both letter cases, and a digit.
 */
package password.rules

import java.util.regex.Pattern

class PasswordPatterns {
    companion object {
        val eightCharsPattern: Pattern = Pattern.compile(".{8,}")
        val upperLowerPattern: Pattern = Pattern.compile("(?=.*[A-Z])(?=.*[a-z]).*")
        val oneNumberPattern: Pattern = Pattern.compile(".*[0-9].*")
    }
}
