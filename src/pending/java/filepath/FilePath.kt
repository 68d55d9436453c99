/*
 * Wraps a path held as bytes and finds its segments, parent and volume letter by scanning for '/'
 * and '\' bytes. PathSupport supplies the root length, the parsing and the resolving. Equality,
 * hashing and ordering all use the raw bytes, so two spellings of one location count as different
 * paths.
 */
package filepath

import java.io.File
import java.nio.file.Path
import java.nio.file.Paths
import pathsupport.PathSupport

class FilePath(
    @JvmField val bytes: ByteMessage
) : Comparable<FilePath> {

    fun segments(): ArrayList<ByteMessage> {
        val result = ArrayList<ByteMessage>()

        // A value of -1 means there is no root, so the scan starts at the first byte.
        var segmentStart = PathSupport.rootLength(this)

        val path = bytes

        // 92 is '\', 47 is '/'
        if (segmentStart == -1) {
            segmentStart = 0
        } else if (segmentStart < path.size() && path.byteAt(segmentStart) == 92.toByte()) {
            // A backslash right after the root is skipped so that it does not produce an empty
            // first segment.
            segmentStart++
        }

        val length = path.size()
        // Each separator closes the segment before it, so "a//b" gives a, an empty segment, and b.
        for (i in segmentStart..<length) {
            if (path.byteAt(i) == 47.toByte() || path.byteAt(i) == 92.toByte()) {
                result.add(path.substring(segmentStart, i))
                segmentStart = i + 1
            }
        }

        // A trailing separator leaves nothing after it, so no empty last segment is added.
        if (segmentStart < path.size()) {
            result.add(path.substring(segmentStart, path.size()))
        }

        return result
    }

    @get:JvmName("parent")
    val parent: FilePath?
        get() {
            // Roots, "." and paths ending in ".." have no parent
            if (bytes == PathSupport.DOT || bytes == PathSupport.SLASH || bytes == PathSupport.BACKSLASH || bytes.rangeEquals(
                    bytes.size() - PathSupport.DOT_DOT.data.size, PathSupport.DOT_DOT, PathSupport.DOT_DOT.data.size
                ) && (bytes.size() == 2 || bytes.rangeEquals(bytes.size() - 3, PathSupport.SLASH, 1)
                        || bytes.rangeEquals(bytes.size() - 3, PathSupport.BACKSLASH, 1))
            ) {
                return null
            }

            // The last '/' wins, and only a path with no '/' falls back to its last '\'.
            val lastSlashIndex = ByteMessage.lastIndexOf(bytes, PathSupport.SLASH).takeIf { it != -1 } ?: ByteMessage.lastIndexOf(
                bytes,
                PathSupport.BACKSLASH
            )
            // Parent is the volume root, e.g. "C:\"
            if (lastSlashIndex == 2 && this.volumeLetter != null) {
                // A three-byte path such as C:\ is itself the root and has no parent.
                return if (bytes.size() == 3) {
                    null
                } else FilePath(
                    ByteMessage.substringOf(
                        bytes, 0, 3, 1
                    )
                )
            }

            // A path directly under a "\\" root has no parent
            if (lastSlashIndex == 1 && bytes.startsWith(PathSupport.BACKSLASH)) {
                return null
            }

            // Parent dir name
            return if (lastSlashIndex != -1 || this.volumeLetter == null) {
                // With no separator and no volume letter the parent is "."; a separator at index 0
                // gives the one-byte root; otherwise the parent is taken up to the last separator.
                if (lastSlashIndex == -1) FilePath(PathSupport.DOT) else if (lastSlashIndex == 0) {
                    FilePath(
                        ByteMessage.substringOf(
                            bytes, 0, 1, 1
                        )
                    )
                } else FilePath(
                    ByteMessage.substringOf(
                        bytes, 0, lastSlashIndex, 1
                    )
                )

            } else {
                // Reached only with a volume letter and no separator, so a bare two-byte volume
                // such as C: has no parent.
                if (bytes.size() == 2) {
                    null
                } else FilePath(
                    ByteMessage.substringOf(
                        bytes, 0, 2, 1
                    )
                )
            }
        }

    @get:JvmName("volumeLetter")
    val volumeLetter: Char?
        get() {
            // Any '/' in the path, a length under two, or a second byte other than 58 rules out a
            // volume letter.
            if (ByteMessage.indexOf(
                    bytes, PathSupport.SLASH
                ) != -1 || bytes.size() < 2 || bytes.byteAt(
                    1
                ) != 58.toByte()
            ) {
                return null
            }

            // Only an ASCII letter in the first byte counts, so "1:" gives null.
            val volumeLetter = bytes.byteAt(0).toInt().toChar()
            if (!(volumeLetter >= 'a' && volumeLetter <= 'z') && !(volumeLetter >= 'A' && volumeLetter <= 'Z')
            ) {
                return null
            }

            return volumeLetter
        }

    override fun equals(other: Any?): Boolean {
        return other is FilePath && other.bytes == this.bytes
    }

    override fun hashCode(): Int {
        return bytes.hashCode()
    }

    override fun toString(): String {
        return bytes.utf8()
    }

    /**
     * The child is parsed without normalizing and then resolved against this path.
     */
    fun resolve(child: String): FilePath {
        val resolveBuffer = DataBuffer()
        resolveBuffer.writeString(child)
        return PathSupport.resolve(this, PathSupport.toPath(resolveBuffer, false), false)
    }

    fun toFile(): File {
        return File(toString())
    }

    fun toNioPath(): Path {
        return Paths.get(toString())
    }

    companion object {
        @JvmField
        val SEPARATOR: String = File.separator

        @JvmStatic
        @JvmOverloads
        fun get(string: String, normalize: Boolean = false): FilePath {
            val buffer = DataBuffer()
            buffer.writeString(string)
            return PathSupport.toPath(buffer, normalize)
        }

        fun fromFile(file: File): FilePath {
            return get(file.toString(), normalize = false)
        }
    }

    /**
     * Orders by raw bytes, which agrees with equals.
     */
    override fun compareTo(other: FilePath): Int {
        return bytes.compareTo(other.bytes)
    }
}
