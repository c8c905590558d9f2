/*
 * Matches a pair when its Int equals the reference's current index; the Boolean is ignored and
 * null matches nothing.
 */
package ru.telvolin.design

import java.util.concurrent.atomic.AtomicReference
import kotlin.Pair

internal class IndexMatchFilter(private val index: AtomicReference<Int?>) : Function1<Pair<Boolean, Int>, Boolean> {
    override fun invoke(pair: Pair<Boolean, Int>): Boolean = pair.second == index.get()
}
