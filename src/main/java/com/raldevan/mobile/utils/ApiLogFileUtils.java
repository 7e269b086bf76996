/*
 * Keeps a private text file of API log entries in the app's internal storage, and builds share
 * intents for files exposed through the app's FileProvider. The log file name is read from
 * AppPreferences under API_LOGS_FILENAME, with a fixed default when none is stored, so reads,
 * writes and deletes all reach the same file. appendApiLog reads the whole file, adds the new
 * entry and rewrites it. If the file cannot be opened, it creates a temp file, records that file's
 * name and tries once more.
 */
package com.raldevan.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ApiLogFileUtils {
    private static final String TAG = "FileUtils";

    public static void deleteApiLogs(Context context) {
        context.deleteFile(getApiLogsFileName());
    }

    /**
     * Returns the stored name when one is set, otherwise ApiLogsCache.txt. Once appendApiLog has
     * stored a temp file name, that name is used instead of the default.
     */
    private static String getApiLogsFileName() {
        if (AppPreferences.getString("API_LOGS_FILENAME") != null) {
            return AppPreferences.getString("API_LOGS_FILENAME");
        }
        return String.format("%s%s", "ApiLogsCache", ".txt");
    }

    /**
     * Keeps the text after the last slash. For example, "/data/files/ApiLogsCache123.txt" gives
     * "ApiLogsCache123.txt", and a path with no slash comes back whole.
     */
    private static String getFileNameFromPath(String filePath) {
        String[] pathParses = filePath.split("/");
        return pathParses[pathParses.length - 1];
    }

    public static String getStatementFileName(boolean isPdf) {
        if (isPdf) {
            return "ExampleBank.pdf";
        } else {
            return "ExampleBank.html";
        }
    }

    /**
     * Replaces the whole log file in MODE_PRIVATE with the bytes of the text in the platform
     * default charset. Write errors are only logged.
     */
    private static void writeApiLogs(Context context, String apiLogs) {
        try (FileOutputStream outputStream = context.openFileOutput(getApiLogsFileName(), Context.MODE_PRIVATE)) {
            outputStream.write(apiLogs.getBytes());
        } catch (IOException e) {
            DebugLogger.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * Builds an ACTION_SEND intent carrying a content URI for a file in the app's files directory.
     * The file must sit under a path the provider's configuration exposes, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static Intent createSendIntentForFileName(Context context, String fileName, String messageType) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(messageType);

        Uri uri = FileProvider.getUriForFile(
                context, "com.raldevan.mobile.provider",
                new File(context.getFilesDir(), fileName));
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return sendIntent;
    }

    public static Intent createSendIntentForFile(Context context, File file, String messageType) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(messageType);
        Uri uri = FileProvider.getUriForFile( context , "com.raldevan.mobile.provider", file);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return sendIntent;
    }

    /**
     * Only FileNotFoundException leads to the temp-file path, and that path retries once, so each
     * call makes at most two attempts.
     */
    public static void appendApiLog(Context context, String apiLog) {
        try {
            appendToExistingApiLogs(context, apiLog);
        } catch (FileNotFoundException e) {
            DebugLogger.logDebug(TAG, e.getMessage());
            try {
                // createTempFile makes an empty file with a generated unique name in filesDir.
                // Only the bare name is stored because openFileInput and openFileOutput take
                // names, not paths.
                File logFile = File.createTempFile("ApiLogsCache",
                        ".txt", context.getFilesDir());
                String fileName = getFileNameFromPath(logFile.getPath());
                AppPreferences.putString("API_LOGS_FILENAME", fileName);
                appendToExistingApiLogs(context, apiLog);
            } catch (IOException ioException) {
                DebugLogger.logDebug(TAG, ioException.getMessage());
            }
        }
    }

    /**
     * Reads every line back with a newline after each, then adds a blank line and the new entry.
     * For example, a file holding "a" plus the entry "b" is rewritten as "a\n\nb". If a read
     * fails, it is logged and whatever was read so far is still written back.
     */
    private static void appendToExistingApiLogs(Context context, String apiLog)
            throws FileNotFoundException {
        // Throws FileNotFoundException when the log file does not exist yet; appendApiLog catches
        // this to create the file.
        FileInputStream inputStream = context.openFileInput(getApiLogsFileName());
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream,
                StandardCharsets.UTF_8);
        StringBuilder apiLogBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = reader.readLine();
            while (line != null) {
                apiLogBuilder.append(line).append("\n");
                line = reader.readLine();
            }
        } catch (IOException e) {
            DebugLogger.logDebug(TAG, e.getMessage());
        }
        apiLogBuilder.append("\n").append(apiLog);
        writeApiLogs(context, apiLogBuilder.toString());
    }
}
