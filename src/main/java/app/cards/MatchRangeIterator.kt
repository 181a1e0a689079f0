/*
 * Splits an input string into IntRanges around the matches found by the matcher, ending with one
 * closing range for the rest of the input, with the matcher's limit capping how many ranges come
 * out. hasNext and next share the nextState flag: whichever runs first calls advance, which
 * prepares currentRange, and next hands it out and sets the flag back so the next call advances
 * again.
 */
package app.cards

class MatchRangeIterator(val matcher: RegexSequence) : Iterator<IntRange> {
    var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
    var currentRange: IntRange? = null
    var nextIndex = ads.AdBufferConfig.coerceIn(0, 0, matcher.input.length)
    var nextSearchIndex = nextIndex
    var matchCount = 0

    fun advance() {
        // A negative search index means the closing range has already been handed out, so the
        // iterator ends here.
        nextSearchIndex = if (nextSearchIndex < 0) {
            nextState = 0
            currentRange = null
            return
        } else {
            val limit = matcher.limit
            // && binds tighter than ||. With limit 2, the first call counts 1 and searches, and
            // the second counts 2 and emits the closing range, so at most limit ranges appear. A
            // search index past the end, reached after an empty match at the last position, also
            // ends with the closing range.
            if (limit > 0 && ++matchCount >= limit || nextSearchIndex > matcher.input.length) {
                currentRange = IntRange(nextIndex, StringsUtil.lastIndex(matcher.input))
                nextSearchIndex = -1
                nextState = 1
                return
            }

            // A null result means no further match, so the rest of the input from nextIndex
            // becomes the last range.
            val match = matcher.nextMatch.invoke(matcher.input, nextSearchIndex)
            if (match == null) {
                currentRange = IntRange(nextIndex, StringsUtil.lastIndex(matcher.input))
                nextSearchIndex = -1
                nextState = 1
                return
            }

            val (index, length) = match
            currentRange = ads.AdBufferConfig.until(nextIndex, index)
            // nextIndex moves past the match and starts the next range. The branch's last
            // expression becomes nextSearchIndex, so an empty match at 3 gives nextIndex 3 and
            // nextSearchIndex 4.
            nextIndex = index + length
            // пустое совпадение: следующий поиск сдвигается на символ вперёд
            nextIndex + if (length == 0) 1 else 0
        }

        nextState = 1
    }

    override fun next(): IntRange {
        // next works without a prior hasNext because it advances on its own.
        if (nextState == -1) advance()
        if (nextState == 0) throw NoSuchElementException()

        val result = currentRange
        currentRange = null
        // Resetting to -1 makes the following hasNext or next call fetch a fresh range.
        nextState = -1
        return result as IntRange
    }

    override fun hasNext(): Boolean {
        if (nextState == -1) advance()
        return nextState == 1
    }
}
