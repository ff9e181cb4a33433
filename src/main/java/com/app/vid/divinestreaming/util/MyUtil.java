/*
 * Static helpers for file names, file kinds, sizes, tinted drawables and app metadata. The
 * getFileType overloads pass a name or path through getExtension and then checkFileType, giving 1
 * for a directory, 2 for video, 3 for audio, 4 for an image and 0 otherwise. insertThumbnail uses
 * those codes to add images and videos to MediaStore. The other methods stand alone and share no
 * state.
 */
package com.app.vid.divinestreaming.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;

import com.app.vid.divinestreaming.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MyUtil implements Constants {
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replaces only the last occurrence. For example, "a.b.c" with "." and "-" gives "a.b-c", and
     * when toReplace is absent the input comes back unchanged.
     */
    public static String replaceLast(String string, String toReplace, String replacement) {
        int pos = string.lastIndexOf(toReplace);
        if (pos > -1) {
            return string.substring(0, pos)
                    + replacement
                    + string.substring(pos + toReplace.length(), string.length());
        } else {
            return string;
        }
    }

    /**
     * Returns the text after the last dot, lower-cased. "Clip.MP4" gives "mp4", "notes" gives
     * null, and "file." gives an empty string, which checkFileType maps to 0.
     */
    public static String getExtension(String name) {
        if (name == null)
            return null;

        String extension = null;
        int extensionPosition = name.lastIndexOf(".");
        if (extensionPosition != -1) {
            extension = name.substring(extensionPosition + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * Returns true when the name contains any of the nine listed characters. name must not be
     * null, because contains is called on it.
     */
    public static boolean isBadFileName(String name) {
        String[] symbols = {"\"", "*", "/", ":", "<", ">", "?", "\\", "|"};

        for (String symbol : symbols)
            if (name.contains(symbol))
                return true;

        return false;
    }

    public static int getFileType(File file) {
        if (file.isDirectory()) {
            return 1;
        } else {
            String fileExtension = MyUtil.getExtension(file.getName());
            return MyUtil.checkFileType(fileExtension);
        }
    }

    /**
     * The extension is taken after the last dot anywhere in the string. For "/dir.v2/movie" it is
     * "v2/movie", so the result is 0.
     */
    public static int getFileType(String path) {
        String fileExtension = MyUtil.getExtension(path);

        return MyUtil.checkFileType(fileExtension);
    }

    /**
     * 2 for a video extension, 3 for audio, 4 for an image, 0 for anything else or none.
     */
    private static int checkFileType(String fileExtension) {
        if (fileExtension == null)
            return 0;
        switch (fileExtension) {
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "mov": case "m4v": case "ts":
                return 2;
            case "mp3": case "m4a": case "aac": case "wav": case "ogg": case "flac": case "amr":
                return 3;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Moves up a unit only past 1000, but divides by 1024 and stops at GB. For 1,500,000 bytes,
     * 1464.8 KB is still over 1000, so the result is "1.4 MB"; 1010 bytes gives "1.0 KB".
     * Locale.US keeps the decimal separator a dot.
     */
    public static String getFileSize(long byteSize) {
        String sizeUnit = "B";
        float size = byteSize;
        if (size > 1000) {
            sizeUnit = "KB";
            size /= 1024;
            if (size > 1000) {
                sizeUnit = "MB";
                size /= 1024;
                if (size > 1000) {
                    sizeUnit = "GB";
                    size /= 1024;
                }
            }
        }
        return String.format(Locale.US, "%.1f ", size) + sizeUnit;
    }

    public static boolean isJapanese(Context context) {
        // R.string.language resolves through the device's locale resource qualifiers, so this is
        // true only when the chosen resource holds exactly "ja".
        return context.getString(R.string.language).equals("ja");
    }

    /**
     * Loads the drawable with the call suited to the API level, then applies a fixed color literal
     * with SRC_IN, which recolors the drawable while keeping its alpha shape.
     */
    public static Drawable getColoredDrawable(Context context, int drawableId, int colorId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = context.getDrawable(drawableId);
        else
            //noinspection deprecation
            drawable = context.getResources().getDrawable(drawableId);

        if (context != null) {
            drawable.setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Works like getColoredDrawable but tints with the color resource colorId. It reads the color
     * through Context.getColor from Marshmallow on and through the deprecated Resources.getColor
     * before that.
     */
    public static Drawable getColoredDrawableById(Context context, int drawableId, int colorId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = context.getDrawable(drawableId);
        else
            //noinspection deprecation
            drawable = context.getResources().getDrawable(drawableId);

        if (drawableId != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                drawable.setColorFilter(context.getColor(colorId), PorterDuff.Mode.SRC_IN);
            else
                //noinspection deprecation
                drawable.setColorFilter(context.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    /**
     * Only image (4) and video (2) files get a MediaStore row, keyed by their path in the DATA
     * column. Directories, audio and other files are left alone.
     */
    public static void insertThumbnail(Context context, File file) {
        int fileType = MyUtil.getFileType(file);
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();

        switch (fileType) {
            case 4:
                contentValues.put(MediaStore.MediaColumns.DATA, file.getPath());
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                break;
            case 2:
                contentValues.put(MediaStore.MediaColumns.DATA, file.getPath());
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                break;
        }
    }

    /**
     * Hashes the package name with SHA-256, writes the 32 digest bytes as 64 lowercase hex
     * characters and compares them with a fixed digest. It also returns false when the algorithm
     * is unavailable.
     */
    public static boolean checkAdId(Context context) {
        String packageName = context.getPackageName();
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (digest == null)
            return false;

        digest.update(packageName.getBytes());
        byte[] hashBytes = digest.digest();
        StringBuilder signatureDigest = new StringBuilder();
        for (int i = 0; i < hashBytes.length; i++) {
            String digestString = String.format("%02x", hashBytes[i]);
            signatureDigest.append(digestString);
        }

        return signatureDigest.toString().equals("223060d3c4c07341eae322a5057dd29d6ba3c69984b9591b97bca5b00da2565d");
    }
}
