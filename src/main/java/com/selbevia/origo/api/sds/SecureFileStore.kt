/*
 * Keeps files in a private app directory, each written through androidx EncryptedFile and named by
 * the hashHex of its caller key. Lookups, deletes and saves by key hash the key the same way
 * before comparing it with directory entry names. One MasterKey, built when an instance is
 * constructed, backs every EncryptedFile that openEncryptedFile opens. The public methods share
 * getStorageDir and turn GeneralSecurityException and IOException into OrigoMobileKeysException
 * with matching OrigoSecuredStorageErrorCode values. The companion's decode builds the directory
 * name, key alias, log text and error text at run time; it and resolveChar reach static helpers
 * through methods found by reflection and kept in ReflectionCache.methods.
 */
package com.selbevia.origo.api.sds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.PointF
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey

import com.lorrivel.runtime.Frame
import com.guard.cipher.reflect.ReflectionCache
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.codec.hashHex
import com.selbevia.origo.logger.OrigoLogger

import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.ArrayList

import org.slf4j.Logger

/**
 * The context is held for the life of the store and is used for the storage directory, the master
 * key and each EncryptedFile.
 */
class SecureFileStore(private val context: Context) {

    /**
     * The logger name is a decoded prefix followed by the class's simple name, built once per
     * instance.
     */
    private val logger: Logger = run {
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val key = (66 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toByte()
        val prefix = decode(10 - ExpandableListView.getPackedPositionChild(0L), key, "").intern()
        OrigoLogger.getLoggerFactory().getLogger(prefix + SecureFileStore::class.java.simpleName)
    }

    /**
     * Built once at construction with AES256_GCM and an alias from decode, so any failure here
     * comes out of the constructor and does not pass through the catch blocks that map errors to
     * OrigoMobileKeysException.
     */
    private val masterKey = MasterKey.Builder(
        context,
        decode(
            30 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 97).toByte(),
            ""
        ).intern()
    )
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Kotlin runs companion initializers in declaration order, so onFirstRun sets nameBytes
        // and nameSeed before table and tableKey are assigned.
        init {
            onFirstRun()
        }

        // decode reads these characters as a grid of width key, row by row, after first mapping
        // each one through a reflective char helper.
        private val table: CharArray? = charArrayOf()
        // This char is passed through the same reflective helper, and the code of the returned
        // char becomes the grid width in decode.
        private val tableKey = '\u57e8'

        private fun onFirstRun() {
            nameBytes = byteArrayOf()
            nameSeed = 57
        }

        // Forwards to exists, with args[0] as the store and args[1] as the key; an element of the
        // wrong type fails with ClassCastException.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any {
            return (args[0] as SecureFileStore).exists(args[1] as String)
        }

        @JvmStatic
        fun resolveChar(first: Int, second: Int, third: Int, fourth: Int): Char {
            try {
                val args = arrayOf<Any?>(first, second, third, fourth)
                // The Method is looked up under a fixed cache key, so class resolution and
                // getMethod run only while the cache has no entry for it; later calls invoke the
                // stored Method directly.
                var method = ReflectionCache.methods.get(-267867185)
                if (method == null) {
                    val length = 27 - TextUtils.indexOf("", "")
                    val cpuTime = android.os.Process.getElapsedCpuTime()
                    val type = ReflectionCache.resolveClass(
                        length,
                        ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar(),
                        427 - KeyEvent.keyCodeFromString("")
                    ) as Class<*>
                    // The method name comes from methodName, using the first byte of nameBytes
                    // with a zero offset and count.
                    val nameFirst = nameBytes!![0]
                    val nameOffset: Byte = 0
                    method = type.getMethod(
                        methodName(nameFirst.toInt(), nameOffset.toShort(), nameOffset),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(-267867185, method)
                }
                // Invoked as a static method (null receiver) with the four ints boxed in args, and
                // the result is cast to Char.
                return (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Reflection wraps errors thrown by the target in InvocationTargetException;
                // rethrowing the cause gives callers the original exception, and a throwable with
                // no cause is rethrown as it is.
                throw e.cause ?: e
            }
        }

        /**
         * Decodes an obfuscated string literal of the given length.
         */
        private fun decode(length: Int, shift: Byte, encoded: String?): String {
            // A null encoded leaves chars null, so any later step that reads chars throws
            // NullPointerException.
            val chars = encoded?.toCharArray()
            // The frame carries the loop position, the current pair in first and second, and the
            // row and column fields that the pair branches read and update.
            val frame = Frame()
            var source = table
            // Each grid char is replaced by what the reflective helper returns for its code, in a
            // new array, so the companion's table itself is left unchanged.
            if (source != null) {
                val mapped = CharArray(source.size)
                for (k in source.indices) {
                    mapped[k] = try {
                        // Uses the same cache key as the keyChar lookup below, so whichever lookup
                        // runs first stores the Method and the other one reuses it.
                        var method = ReflectionCache.methods.get(-1177162800)
                        if (method == null) {
                            val classLength = 20 - View.MeasureSpec.getMode(0)
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val friction = ViewConfiguration.getScrollFriction()
                            val type = ReflectionCache.resolveClass(
                                classLength,
                                ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) - 1).toChar(),
                                (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 915
                            ) as Class<*>
                            val nameFirst: Byte = 3
                            val nameOffset = (nameFirst - 3).toByte()
                            method = type.getMethod(
                                methodName(nameFirst.toInt(), nameOffset.toShort(), nameOffset),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(-1177162800, method)
                        }
                        (method as Method).invoke(null, source[k].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                source = mapped
            }
            val keyChar: Char = try {
                var method = ReflectionCache.methods.get(-1177162800)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        20 - (ViewConfiguration.getEdgeSlop() shr 16),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        916 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    ) as Class<*>
                    val nameFirst: Byte = 3
                    val nameOffset = (nameFirst - 3).toByte()
                    method = type.getMethod(
                        methodName(nameFirst.toInt(), nameOffset.toShort(), nameOffset),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods.put(-1177162800, method)
                }
                (method as Method).invoke(null, tableKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // key is both the grid width and the modulus for column shifts; with key 5, a
            // character at row 2, column 4 sits at index 2 * 5 + 4 = 14.
            val key = keyChar.code
            val out = CharArray(length)
            val pairs: Int
            // With an odd length the last character has no partner, so it is decoded alone by
            // subtracting shift; for length 7, pairs is 6, index 6 is handled here, and indices 0
            // to 5 go through the pair loop.
            if (length % 2 != 0) {
                pairs = length - 1
                out[pairs] = (chars!![pairs].code - shift).toChar()
            } else {
                pairs = length
            }
            // Pairs are read two at a time from frame.position, which advances by 2 after each
            // pair.
            if (pairs > 1) {
                frame.position = 0
                while (frame.position < pairs) {
                    frame.first = chars!![frame.position]
                    frame.second = chars!![frame.position + 1]
                    // Two identical characters skip the grid, and each is decoded by subtracting
                    // shift.
                    if (frame.first == frame.second) {
                        out[frame.position] = (frame.first.code - shift).toChar()
                        out[frame.position + 1] = (frame.second.code - shift).toChar()
                    } else {
                        // The reflective call receives the frame and key, and its int result is
                        // compared with frame.col2 to choose one of three grid rules.
                        val lookup: Int = try {
                            var method = ReflectionCache.methods.get(1545048323)
                            if (method == null) {
                                val classLength = 18 - TextUtils.indexOf("", '0', 0)
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.resolveClass(
                                    classLength,
                                    (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar(),
                                    608 - ImageFormat.getBitsPerPixel(0)
                                ) as Class<*>
                                val nameFirst: Byte = 0
                                val nameOffset = nameFirst
                                method = type.getMethod(
                                    methodName(nameFirst.toInt(), nameOffset.toShort(), nameOffset),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods.put(1545048323, method)
                            }
                            (method as Method).invoke(
                                null,
                                frame, frame, key, frame, frame, key, frame, frame, key, frame, frame, key, frame
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // On a match, the first output index comes from another reflective call on
                        // the frame and key, and the second is taken directly from row2 and col2.
                        if (lookup == frame.col2) {
                            val firstIndex: Int = try {
                                var method = ReflectionCache.methods.get(-990606189)
                                if (method == null) {
                                    val classLength = 19 - TextUtils.indexOf("", '0')
                                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                                    val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val type = ReflectionCache.resolveClass(
                                        classLength,
                                        (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar(),
                                        (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 1160
                                    ) as Class<*>
                                    val nameFirst = nameBytes!!.size.toByte()
                                    val nameOffset = (nameFirst - 4).toByte()
                                    method = type.getMethod(
                                        methodName(nameFirst.toInt(), nameOffset.toShort(), nameOffset),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods.put(-990606189, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    frame, frame, key, key, frame, frame, key, key, frame, key, frame
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = frame.row2 * key + frame.col2
                            out[frame.position] = source!![firstIndex]
                            out[frame.position + 1] = source!![secondIndex]
                        } else if (frame.row1 == frame.row2) {
                            // When both characters are in the same row, each column moves one
                            // place left with wrap-around, since adding key - 1 modulo key is the
                            // same as subtracting one; with key 5, column 0 becomes (0 + 4) % 5 =
                            // 4, the last column.
                            frame.col1 = (frame.col1 + key - 1) % key
                            frame.col2 = (frame.col2 + key - 1) % key
                            val firstIndex = frame.row1 * key + frame.col1
                            val secondIndex = frame.row2 * key + frame.col2
                            out[frame.position] = source!![firstIndex]
                            out[frame.position + 1] = source!![secondIndex]
                        } else {
                            // Otherwise the two characters keep their rows and exchange columns;
                            // with key 5, row1 0, col1 1, row2 2 and col2 3 give indices 0 * 5 + 3
                            // = 3 and 2 * 5 + 1 = 11.
                            val firstIndex = frame.row1 * key + frame.col2
                            val secondIndex = frame.row2 * key + frame.col1
                            out[frame.position] = source!![firstIndex]
                            out[frame.position + 1] = source!![secondIndex]
                        }
                    }
                    frame.position += 2
                }
            }
            // Every output char, including a lone last one and identical pairs, is XORed with the
            // fixed constant after all the grid and shift rules have run.
            for (k in 0 until length) {
                out[k] = (out[k].code xor 0x359a).toChar()
            }
            return String(out)
        }

        /**
         * Builds the name of a reflectively resolved method from [nameBytes].
         */
        private fun methodName(first: Int, offset: Short, count: Byte): String {
            // Each char after the first is the previous value minus the next byte of nameBytes;
            // because index is incremented before each read, the first byte read is at 4 - offset
            // * 2.
            var value = first + 69
            // The output length is 1 - count * 3, so count 0 gives a one-character name that holds
            // only the starting value and reads no byte of nameBytes.
            val length = 1 - count * 3
            val source = nameBytes
            var index = 3 - offset * 2
            val out = ByteArray(length)
            var pos = 0
            // When nameBytes is null, the starting value becomes index minus length instead of
            // first + 69.
            if (source == null) {
                value = index + -length
            }
            while (true) {
                index++
                out[pos] = value.toByte()
                if (++pos == length) {
                    break
                }
                value += -source!![index]
            }
            // Each byte becomes one char with a zero high byte.
            return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
        }
    }

    /**
     * Deletes all files from the secure store directory and then the directory itself.
     *
     * @return always true; whether the directory was deleted is only logged.
     */
    fun deleteAll(): Boolean {
        try {
            val secureStorageDir = getStorageDir(context)
            // listFiles returns null when the directory cannot be listed, and the loop is then
            // skipped; the result of each file delete is not checked.
            val files = secureStorageDir.listFiles()
            if (files != null) {
                for (file in files) {
                    file.delete()
                }
            }
            // A directory can only be deleted once it is empty, which is why files are removed
            // first; the result is passed to the logger as the format argument.
            val deleted = secureStorageDir.delete()
            val message = decode(
                Gravity.getAbsoluteGravity(0, 0) + 31,
                (26 - TextUtils.getTrimmedLength("")).toByte(),
                ""
            ).intern()
            logger.debug(message, deleted)
            return true
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
        }
    }

    /**
     * Keeps specified files and deletes all others.
     *
     * @param files List of keys of the files to keep.
     * @return true if operation successful.
     */
    fun deleteAllExcept(files: List<String>): Boolean {
        // Keys are hashed first because stored files are named by the hashHex of their key, so the
        // hashes can be compared directly with entry names; an empty list means every entry is
        // tried for deletion.
        val hashMap = ArrayList<String>(files.size)
        files.forEach { file ->
            val hashString = file.hashHex()
            hashMap.add(hashString)
        }
        try {
            val secureStorageDir = getStorageDir(context)
            // A directory that cannot be listed is treated as having nothing to delete, and the
            // call still returns true.
            val fileList = secureStorageDir.listFiles() ?: return true
            for (currentFile in fileList) {
                // contains scans the list once for each file, and duplicate keys in the input make
                // no difference.
                if (!hashMap.contains(currentFile.name)) {
                    currentFile.delete()
                }
            }
            return true
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
        }
    }

    /**
     * Deletes a specific file from the store.
     *
     * @param key Key of the file.
     * @return true if deletion was successful, or file didn't exist. false if the file could not be deleted.
     */
    @Throws(OrigoMobileKeysException::class)
    fun deleteFile(key: String): Boolean {
        try {
            val fileName = key.hashHex()
            val secureStorageDir = getStorageDir(context)
            val files = secureStorageDir.listFiles() ?: return true
            // Only the first entry whose name equals the hashed key is deleted; a missing entry
            // counts as success.
            val currentFile = files.firstOrNull { file ->
                file.name == fileName
            } ?: return true
            return currentFile.delete()
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
        }
    }

    /**
     * Checks if a file exists.
     *
     * @param key Key of the file.
     * @return true if file exists.
     */
    fun exists(key: String): Boolean {
        try {
            val fileName = key.hashHex()
            val secureStorageDir = getStorageDir(context)
            // Unlike the delete methods, which return true here, a directory that cannot be listed
            // reports that the file does not exist.
            val files = secureStorageDir.listFiles() ?: return false
            for (currentFile in files) {
                if (currentFile.name == fileName) {
                    return true
                }
            }
            return false
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
        }
    }

    /**
     * Loads a bitmap from the store.
     *
     * @param key Key of the file.
     * @return Bitmap or null.
     * @throws OrigoMobileKeysException on error.
     */
    @Throws(OrigoMobileKeysException::class)
    fun loadBitmap(key: String): Bitmap? {
        return try {
            val fileName = key.hashHex()
            // A new EncryptedFile is built for each read and decrypts with the shared master key.
            val encryptedFile = openEncryptedFile(fileName)
            val inputStream = encryptedFile.openFileInput()
            // use closes the stream even when decoding throws; BitmapFactory.decodeStream returns
            // null for data it cannot decode, and that null is passed through as the result.
            inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            // Only an IOException whose message contains the decoded marker text becomes null; any
            // other IOException becomes ORIGO_SDS_IO_ERROR.
            if (isMissingFileError(ioe)) {
                null
            } else {
                throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
            }
        }
    }

    /**
     * Fetches a bitmap and saves it to the store unless a file for the key already exists.
     *
     * @param key Key under which the bitmap is stored.
     * @param key2 Source passed to the image fetcher together with the key.
     * @param format Bitmap compression format.
     * @throws OrigoMobileKeysException on error.
     */
    fun saveBitmap(key: String, key2: String, format: Bitmap.CompressFormat) {
        // Only PNG and JPEG are accepted; any other format is rejected before any fetch or file
        // work.
        if (format != Bitmap.CompressFormat.PNG && format != Bitmap.CompressFormat.JPEG) {
            val errorCode = OrigoSecuredStorageErrorCode.ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR
            val errorMsg = decode(
                TextUtils.indexOf("", "", 0, 0) + 26,
                (ExpandableListView.getPackedPositionGroup(0L) + 41).toByte(),
                ""
            ).intern()
            throw OrigoMobileKeysException(errorCode, errorMsg)
        }
        try {
            // EncryptedFile.openFileOutput refuses to open a file that already exists, so an
            // existing entry is kept as it is and nothing is fetched.
            if (exists(key)) {
                return
            }
            val bitmap = ImageFetcher.fetchBitmap(key, key2)
            val fileName = key.hashHex()
            val encryptedFile = openEncryptedFile(fileName)
            val outputStream = encryptedFile.openFileOutput()
            // Quality 100 applies to JPEG; PNG is lossless and ignores the quality value.
            bitmap.compress(format, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (gse: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, gse.message)
        } catch (ioe: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_IO_ERROR, ioe.message)
        } catch (ex: Exception) {
            // Any other exception, including one thrown by ImageFetcher.fetchBitmap, is reported
            // as ORIGO_SDS_NETWORK_ERROR, because the earlier clauses catch the security and IO
            // cases first.
            throw OrigoMobileKeysException(OrigoSecuredStorageErrorCode.ORIGO_SDS_NETWORK_ERROR, ex.message)
        }
    }

    /**
     * The file sits inside the storage directory under the already hashed name and is wrapped with
     * AES256_GCM_HKDF_4KB under the shared masterKey, so reads and writes must go through this
     * method.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    private fun openEncryptedFile(fileName: String): EncryptedFile {
        val storageDir = getStorageDir(context)
        val file = File(storageDir, fileName)
        val algorithm = EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        return EncryptedFile.Builder(context, file, masterKey, algorithm).build()
    }

    /**
     * getDir creates the named directory if it does not exist, and mode 0 is Context.MODE_PRIVATE;
     * the directory is looked up again on every call, so each public method resolves it afresh.
     */
    private fun getStorageDir(context: Context): File {
        val value = PointF.length(0.0f, 0.0f)
        val index = 16 - if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
        val key = (42 - (ViewConfiguration.getTapTimeout() shr 16)).toByte()
        val path = context.getDir(decode(index, key, "").intern(), 0).absolutePath
        return File(path)
    }

    /**
     * A null message never counts as a missing file; otherwise the check is a case-sensitive
     * substring search for the decoded text.
     */
    private fun isMissingFileError(e: IOException): Boolean {
        val message = e.message ?: return false
        val index = TextUtils.lastIndexOf("", '0', 0, 0) + 19
        val key = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 53).toByte()
        val contains = decode(index, key, "").intern()
        return message.contains(contains, ignoreCase = false)
    }
}
