/*
 * Thin stateless wrappers over Kotlin array operations: range copies through copyInto, trimming
 * into lists, filling, joining into text and in-place sorting. The two file annotations merge
 * these top-level functions into one JVM facade class named ArraysKt. Each result comes straight
 * from the stdlib call it wraps.
 */
@file:JvmMultifileClass
@file:JvmName("ArraysKt")

package kotlin.collections

import kotlinx.coroutines.internal.u_2
import kotlin.SinceKotlin
import kotlin.jvm.JvmMultifileClass
import kotlin.jvm.JvmName

/**
 * copyInto throws IndexOutOfBoundsException when startIndex..endIndex lies outside the source or
 * the copied span does not fit into destination from destinationOffset.
 */
@SinceKotlin("1.3")
public fun a(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun b(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun c(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/**
 * Copies into destination starting at index 0, since destinationOffset keeps its default.
 */
public fun e(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

// defaults is a bit mask of the arguments left at their default value:
// 2 = destinationOffset, 4 = startIndex, 8 = endIndex
public fun f(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int, defaults: Int) {
    // Example: defaults 12 (4 + 8) copies the whole source to destinationOffset, while defaults 0
    // uses all three given arguments.
    source.copyInto(
        destination,
        if ((defaults and 2) != 0) 0 else destinationOffset,
        if ((defaults and 4) != 0) 0 else startIndex,
        if ((defaults and 8) != 0) source.size else endIndex
    )
}

/**
 * Returns all but the first two elements; an array shorter than two gives an empty list.
 */
public fun g(array: Array<Any?>): List<Any?> {
    return array.drop(2)
}

public fun h(bytes: ByteArray): List<Byte> {
    return bytes.dropLast(28)
}

public fun i(array: IntArray) {
    array.fill(0)
}

public fun j(array: Array<Any?>, value: u_2) {
    array.fill(value)
}

public fun k(array: Array<Any?>, builder: StringBuilder, transform: (Any?) -> CharSequence) {
    // Uses the default ", " separator, so two elements append "<" + t(x) + ", " + t(y) + ">".
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

public fun l(bytes: ByteArray, separator: String, transform: (Byte) -> CharSequence): String {
    return bytes.joinToString(separator, transform = transform)
}

public fun m(array: Array<Any?>, comparator: Comparator<Any?>) {
    array.sortWith(comparator)
}

public fun n(array: Array<Any?>): List<Any?> {
    return array.take(100)
}
