/*
 * Orders files by name using case-sensitive String natural ordering.
 */
package com.callatec.p2p.ui.views

import java.io.File
import kotlin.comparisons.compareValues

object TelaHomeLogJsonCandidatesComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int =
        compareValues(a.name, b.name)
}
