package app.launcher.core.utils

import java.util.regex.MatchResult
import java.util.regex.Pattern

/** Every match of the pattern in the input, in order. */
fun Pattern.findAll(input: CharSequence): Sequence<MatchResult> {
    val matcher = matcher(input)
    return generateSequence { if (matcher.find()) matcher.toMatchResult() else null }
}
