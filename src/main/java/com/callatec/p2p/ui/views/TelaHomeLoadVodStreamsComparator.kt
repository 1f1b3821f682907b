/*
 * Orders files largest first by byte length; missing files count as zero length.
 */
package com.callatec.p2p.ui.views

import java.io.File
import kotlin.comparisons.compareValues

object TelaHomeLoadVodStreamsComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int =
        compareValues(b.length(), a.length())
}
