package hardware.cpuinfo

import cpu.CpuInfo

/**
 * Парсер CPU Info. Возвращает данные о процессоре(ах).
 */
fun parseCpuInfo(contents: String): CpuInfo {
    // Blank lines on both ends, so that every section lies between two dividers.
    val lines = listOf("") + contents.lines() + listOf("")

    val indexedLines = lines.mapIndexed { index, s -> Pair(s, index) }

    val emptyLines = indexedLines
        // Index of every blank line that directly follows another blank line
        .windowed(
            size = 2,
            step = 1,
            partialWindows = false,
            transform = BlankGapDetector
        )
        .filterNotNull()

    // drop repeated blank lines
    val sectionLines = lines.filterIndexed { index, _ ->
        index !in emptyLines
    }

    // index of each section separation
    val sectionDividers = sectionLines.mapIndexed { index, s ->
        if (s.isBlank()) {
            index
        } else {
            null
        }
    }.filterNotNull()

    // key-value pairs of every non-empty section
    val sections = sectionDividers
        .windowed(2, 1, partialWindows = false)
        .map { indexes -> sectionLines.slice(indexes[0] + 1 until indexes[1]) }
        .map { it.mapNotNull(::splitKeyValue) }
        .filter { it.isNotEmpty() }

    // entries from the first "processor" line on, without the "processor" lines themselves
    val processorLine = sections
        .map { dropThroughProcessor(it) }
        .filter { it.isNotEmpty() }
        .map { it.filterNot(::isProcessorEntry) }

    // entries that precede the first "processor" line of each section
    val firstSection = sections
        .map(::takeBeforeProcessor)
        .filter { it.isNotEmpty() }
        .flatten()

    val parsed = CpuInfo(
        firstSection,
        processorLine
    )

    return parsed
}

private fun takeBeforeProcessor(raw: List<Pair<String, String>>) = raw.takeWhile {
    !isProcessorEntry(it)
}

private fun dropThroughProcessor(raw: List<Pair<String, String>>) = raw.dropWhile {
    !isProcessorEntry(it)
}

private fun isProcessorEntry(it: Pair<String, String>) =
    it.first == "processor" && it.second.all { c -> c.isDigit() }

private fun splitKeyValue(s: String): Pair<String, String>? {
    val parts = s.split(":", limit = 2).takeIf { it.size == 2 } ?: return null

    val (k, v) = parts
    return Pair(k.trim(), v.trim())
}

private object BlankGapDetector : Function1<List<Pair<String, Int>>, Int?> {
    override fun invoke(it: List<Pair<String, Int>>): Int? {
        val (first, _) = it[0]
        val (second, secondIndex) = it[1]

        return if (first.isBlank() && second.isBlank()) secondIndex else null
    }
}
