package dev.j_a.ide.lsp.util

/**
 * Keeps only the most recent characters appended, up to [LIMIT].
 */
class LimitedStringBuilder {
    private val builder = StringBuilder()

    fun append(text: String) {
        builder.append(text)
        // Trims from the front: 9,990 characters plus 30 appended leaves 10,000, with the first 20
        // dropped.
        if (builder.length > LIMIT) builder.delete(0, builder.length - LIMIT)
    }

    override fun toString() = builder.toString()

    private companion object {
        const val LIMIT = 10_000
    }
}
