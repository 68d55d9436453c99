/*
 * One-line wrappers over stdlib collection operations: bulk adds, searches, filtered or trimmed
 * copies, joining into strings, minimum, random pick, in-place removal and zipping. The file
 * annotations fold them into the JVM facade CollectionsKt. Mutating wrappers change the passed
 * collection; the rest return new lists or values.
 */
@file:JvmMultifileClass
@file:JvmName("CollectionsKt")

package kotlin.collections

import com.pritarel.tma.base.models.boardingpass.BoardingPass
import filepath.ByteMessage
import java.io.Serializable
import java.util.EnumSet
import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.jvm.JvmMultifileClass
import kotlin.jvm.JvmName
import kotlin.random.Random
import kotlin.ranges.CharRange

public fun a(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

public fun b(collection: MutableCollection<Any?>, elements: Sequence<Any?>) {
    collection.addAll(elements)
}

public fun c(collection: MutableCollection<Any?>, elements: Array<out Any?>) {
    collection.addAll(elements)
}

public fun d(list: List<Any?>) {
    list.any()
}

/**
 * average returns NaN for an empty list.
 */
public fun e(list: ArrayList<Long>): Double {
    return list.average()
}

/**
 * The list must be sorted ascending by ByteMessage's natural order. A miss returns -(insertion
 * point) - 1; for example, -1 when the element sorts before all others.
 */
public fun f(list: List<ByteMessage>, element: ByteMessage): Int {
    return list.binarySearch(element)
}

@PublishedApi
internal fun g(iterable: Iterable<Any?>): Int {
    return iterable.collectionSizeOrDefault(10)
}

public fun h(list: ArrayList<Any?>): List<Any?> {
    return list.distinct()
}

public fun i(list: List<Any?>): List<Any?> {
    return list.dropLast(1)
}

public fun j(collection: Collection<Any?>): List<Any> {
    return collection.filterNotNull()
}

public fun k(list: List<BoardingPass>, pass: BoardingPass): Int {
    return list.indexOf(pass)
}

public fun l(iterable: Iterable<Any?>, builder: StringBuilder, separator: String): Appendable {
    return iterable.joinTo(builder, separator)
}

// defaults is a bit mask of the arguments left at their default value:
// 1 = separator, 2 = prefix, 4 = postfix, 8 = limit, 32 = transform
public fun m(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaults: Int
): String {
    // When a bit is clear, the matching nullable argument must be non-null or !! throws
    // NullPointerException. For example, defaults 39 (1 + 2 + 4 + 32) uses ", ", an empty prefix
    // and postfix and no transform, ignoring those arguments even if they are null.
    return iterable.joinToString(
        if ((defaults and 1) != 0) ", " else separator!!,
        if ((defaults and 2) != 0) "" else prefix!!,
        if ((defaults and 4) != 0) "" else postfix!!,
        if ((defaults and 8) != 0) -1 else 0,
        "...",
        if ((defaults and 32) != 0) null else transform
    )
}

/**
 * minOrNull returns null for an empty list.
 */
@SinceKotlin("1.4")
public fun <T : Comparable<T>> n(list: ArrayList<T>): T? {
    return list.minOrNull()
}

public fun o(collection: Collection<Any?>, element: Serializable): List<Any?> {
    return collection.plus(element)
}

/**
 * Concatenates the characters of both ranges; for example, 'a'..'c' plus 'x'..'y' gives [a, b, c,
 * x, y].
 */
public fun p(range: CharRange, other: CharRange): List<Char> {
    return range.plus(other)
}

/**
 * Throws NoSuchElementException when the collection is empty.
 */
@SinceKotlin("1.3")
public fun q(collection: Collection<Any?>, random: Random.Default): Any? {
    return collection.random(random)
}

public fun r(list: MutableList<Any?>, predicate: (Any?) -> Boolean) {
    list.removeAll(predicate)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun s(list: ArrayList<Any?>) {
    list.removeLastOrNull()
}

/**
 * Removes, in place, every element for which predicate returns false.
 */
public fun <E : Enum<E>> t(set: EnumSet<E>, predicate: (E) -> Boolean) {
    set.retainAll(predicate)
}

public fun u(list: List<Byte>): ByteArray {
    return list.toByteArray()
}

/**
 * The result's length is that of the shorter input; extra elements of the longer one are dropped.
 */
public fun v(iterable: Iterable<Any?>, other: ArrayList<Any?>): List<Pair<Any?, Any?>> {
    return iterable.zip(other)
}
