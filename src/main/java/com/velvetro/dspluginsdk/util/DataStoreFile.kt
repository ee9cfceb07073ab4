/*
 * Tracks one log file in the app's files directory: lines are appended to it until a line limit is
 * reached, and it can then be renamed into a to-delete or failed directory. createLogFile creates
 * the file, resolves the three private directories and sets the shared line limit. appendLine
 * writes under a lock that all instances share, and moveToDir renames the file and records which
 * directory it went to. After a move, or once the file is full, appends throw; canLog reports
 * whether an append would be allowed.
 */
package com.velvetro.dspluginsdk.util

import android.content.Context
import com.velvetro.dspluginsdk.DataStoreSync
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * The constructor is private, so instances come only from createLogFile, which starts at zero
 * lines with neither move flag set, or from copy.
 */
class DataStoreFile private constructor(
    private var absolutePath: String, private val mToSendDirPath: String, private val mToDeleteDirPath: String,
    private val mFailedDirPath: String, private var mLineCount: Int, private var movedToSend: Boolean, private var movedToDelete: Boolean
) {

    /**
     * Set once a common-info line is written; it is not a constructor parameter, so copy() starts
     * it at false.
     */
    private var isCommonInfoAdded = false

    /* File operations */
    private fun moveToDir(dirPath: String) {
        val dir = File(dirPath)
        synchronized(sLock) {
            // The file keeps its name in the target directory, and absolutePath is updated only
            // after renameTo reports success, so getAbsoluteFile follows the file to its new
            // location.
            val movedFile = File(dir, this.getAbsoluteFile().name)
            // renameTo returns false rather than throwing, so the result is turned into an
            // exception here.
            val renamed = this.getAbsoluteFile().renameTo(movedFile)
            if (!renamed)
                throw Exception(EXCEPTION_COULDNT_MOVE_FILE)
            else {
                this.absolutePath = movedFile.getAbsolutePath()
                // The move flags are set by exact string match against the stored directory paths.
                if (dirPath == mToSendDirPath) {
                    movedToSend = true
                }
                if (dirPath == mToDeleteDirPath) {
                    movedToDelete = true
                }
            }
        }
    }

    /**
     * Checks are ordered: a full file throws before a moved one. A common-info line is written
     * without counting toward the limit and only marks isCommonInfoAdded.
     */
    fun appendLine(s: String, isCommonInfo: Boolean = false) {
        if (!this.isFull()) {
            if (!this.movedToSend && !this.movedToDelete) {
                try {
                    // The file is opened in append mode on each call, so earlier lines stay, and
                    // it is closed inside the lock after every write.
                    val bw: BufferedWriter = BufferedWriter(FileWriter(this.getAbsoluteFile(), true))
                    synchronized(sLock) {
                        bw.append(s)

                        if (!isCommonInfo) {
                            this.mLineCount++
                        } else {
                            isCommonInfoAdded = true
                        }

                        // The newline is skipped on the line that reaches the limit: with a limit
                        // of 20, the 20th counted line raises mLineCount to 20 and gets no
                        // newline, and any later append throws the full error.
                        if (this.mLineCount < MAX_LINE_COUNT) {
                            bw.newLine()
                        }
                        bw.close()
                    }
                } catch (ioe: IOException) {
                    throw Exception(EXCEPTION_COULDNT_WRITE_TO_LOG_FILE, ioe)
                }
            } else {
                throw IllegalStateException(EXCEPTION_FILE_MOVED)
            }
        } else {
            throw IllegalStateException(EXCEPTION_LOG_FILE_FULL)
        }
    }

    /* Public methods to interact with the DataStoreFile Class */
    fun copy(): DataStoreFile {
        return DataStoreFile(
            absolutePath,
            mToSendDirPath,
            mToDeleteDirPath,
            mFailedDirPath,
            mLineCount,
            movedToSend,
            movedToDelete
        )
    }

    fun canLog(): Boolean {
        // Also requires the file to still exist on disk, which appendLine itself does not check.
        return (!this.isFull() && !this.movedToSend && !this.movedToDelete && this.getAbsoluteFile().exists())
    }

    /* Getters */
    fun getAbsoluteFile(): File {
        return File(absolutePath)
    }

    fun isCommonInfoAddedToFile(): Boolean {
        return isCommonInfoAdded
    }

    fun isFull(): Boolean {
        // Uses equality, and only counted lines increase mLineCount, so common-info lines never
        // make the file full.
        return this.mLineCount == MAX_LINE_COUNT
    }

    fun moveToDelete() {
        this.moveToDir(this.mToDeleteDirPath)
    }

    fun moveToFailed() {
        this.moveToDir(this.mFailedDirPath)
    }

    companion object {

        private const val EXCEPTION_COULDNT_CREATE_LOG_FILE = "Couldn't create log file."
        private const val EXCEPTION_COULDNT_MOVE_FILE = "Couldn't move file."
        private const val EXCEPTION_COULDNT_WRITE_TO_LOG_FILE = "Couldn't write to log file."

        private const val EXCEPTION_FILE_MOVED = "This log file has already been moved. Create a new log file to continue logging."
        const val EXCEPTION_LOG_FILE_FULL = "The log file is full (has reached the maximum number of lines. It is suggested to move this log file to the send" +
                "Create a new log file to continue logging."
        private const val DIR_FAILED_LOGS = "data_store_failed_logs"

        private const val DIR_LOGS_TO_DELETE = "data_store_logs_to_delete"
        private const val DIR_LOGS_TO_SEND = "data_store_logs_to_send"
        const val LOG_FILE_PREFIX = "data_store_sync_log-"
        /**
         * Shared by every instance and replaced with DataStoreSync.BATCH_SIZE on each
         * createLogFile call, so the limit is not fixed per file.
         */
        private var MAX_LINE_COUNT = 20
        /**
         * A single lock object for all instances serialises every append and rename across files.
         */
        private val sLock = Any()
        
        private fun createFile(file: File) {
            try {
                file.createNewFile()
            } catch (ioe: IOException) {
                throw Exception(EXCEPTION_COULDNT_CREATE_LOG_FILE, ioe)
            }
        }

        fun createLogFile(context: Context): DataStoreFile {
            val filesDir = context.filesDir

            // Create a log file with a name that is unique.
            if (filesDir != null) {
                // The timestamp is the only uniqueness: two calls in the same millisecond get the
                // same name, and the existing file is deleted and recreated empty.
                val logFile: File = File(filesDir, LOG_FILE_PREFIX + System.currentTimeMillis())
                // Check if the file already exists. Delete the log file and create a new log file if it exists already
                if (!logFile.exists()) {
                    createFile(logFile)
                } else {
                    logFile.delete()
                    createFile(logFile)
                }
                val absolutePath = logFile.absolutePath
                // Context.getDir creates the directory if it is missing, so these paths exist
                // before any move.
                val mToSendDirPath = context.getDir(
                    DIR_LOGS_TO_SEND,
                    Context.MODE_PRIVATE).absolutePath
                val mToDeleteDirPath = context.getDir(
                    DIR_LOGS_TO_DELETE,
                    Context.MODE_PRIVATE).absolutePath
                val mFailedDirPath = context.getDir(DIR_FAILED_LOGS, Context.MODE_PRIVATE).absolutePath
                MAX_LINE_COUNT = DataStoreSync.BATCH_SIZE
                return DataStoreFile(absolutePath, mToSendDirPath, mToDeleteDirPath, mFailedDirPath, 0, false, false)
            } else {
                throw Exception("$EXCEPTION_COULDNT_CREATE_LOG_FILE Context.getFilesDir() returned null.")
            }
        }

        @JvmStatic
        fun getFailedDir(context: Context): File {
            return context.getDir(DIR_FAILED_LOGS, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getToDeleteDir(context: Context): File {
            return context.getDir(DIR_LOGS_TO_DELETE, Context.MODE_PRIVATE)
        }
    }
}
