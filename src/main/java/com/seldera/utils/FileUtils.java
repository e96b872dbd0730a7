/*
 * Stores PNG images in public DCIM folders: a top folder for QR images and a seed subfolder below
 * it. It also has helpers for app-private QR files, raw byte reads and writes, and recursive
 * deletion. Saving and QR deletion first run moveSeedImage, which moves files named with the IMG_
 * prefix from the top folder into the seed folder, so those images end up in one place. Missing
 * folders are made with mkdir, which creates only the last level, so the top folder must exist
 * before the seed folder can be created.
 */
package com.seldera.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.seldera.AppInjections;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * A path relative to the public storage root, resolved through
     * getExternalStoragePublicDirectory.
     */
    public static final String QR_PATH = Environment.DIRECTORY_DCIM + File.separator + "coolwallets";
    /**
     * Seed images live in a child folder of QR_PATH.
     */
    public static final String CWS_PATH = QR_PATH + File.separator + "seed";

    /**
     * move all the current seed images into the seed folder
     */
    static void moveSeedImage() {
        File dir = Environment.getExternalStoragePublicDirectory(QR_PATH);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Only names with the IMG_ prefix are moved; other entries, including the seed folder
            // itself, stay where they are.
            if (file.getName().startsWith("IMG_")) {
                file.renameTo(new File(getFilePath(), file.getName()));
            }
        }
    }

    /**
     * Save the bitmap as a PNG file in the seed folder
     */
    public static File getImageFile(Bitmap bitmap, String fileName) {

        File newDir;
        try {
            // The top folder is created first because the mkdir on the seed path below makes only
            // the seed folder, not its parent.
            newDir = Environment.getExternalStoragePublicDirectory(QR_PATH);
            if (!newDir.exists()) {
                newDir.mkdir();
            }

            moveSeedImage();
            newDir = Environment.getExternalStoragePublicDirectory(CWS_PATH);
            if (!newDir.exists()) {
                newDir.mkdir();
            }

            // A file with the same name is overwritten, since FileOutputStream truncates it on
            // open.
            File file = new File(newDir.getAbsolutePath(), fileName + ".png");
            // Convert bitmap to byte array
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            byte[] byteArray = stream.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(byteArray);
                fos.flush();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            AppInjections.getSentryProxy().captureMessage("getImageFile exception:" + e.getMessage());
            return null;
        }
    }

    public static File getQRFile(Bitmap bitmap, String fileName, Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Convert bitmap to byte array
        try {
            // Uses the app-specific pictures folder, so no public folder creation or seed move is
            // involved here.
            File file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".png");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            byte[] byteArray = stream.toByteArray();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(byteArray);
                fos.flush();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            AppInjections.getSentryProxy().captureMessage("getImageFile exception:" + e.getMessage());
            return null;
        }
    }

    public static void deleteImages(String fileName) {
        File newDir = Environment.getExternalStoragePublicDirectory(CWS_PATH);
        if (!newDir.exists()) {
            return;
        }
        File[] files = newDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Prefix match: deleteImages("wallet") removes wallet.png and wallet_2.png alike, and
            // an empty prefix matches every file.
            if (file.getName().startsWith(fileName)) {
                file.delete();
            }
        }
    }

    public static void deleteQRImages(String fileName) {
        File newDir = Environment.getExternalStoragePublicDirectory(QR_PATH);
        if (!newDir.exists()) {
            return;
        }
        // Seed images are moved out first, so this prefix sweep of the top folder no longer
        // reaches them.
        moveSeedImage();
        File[] files = newDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(fileName)) {
                file.delete();
            }
        }
    }

    public static int getFileCount() {
        File newDir = Environment.getExternalStoragePublicDirectory(CWS_PATH);
        if (!newDir.exists()) {
            newDir.mkdir();
        }

        // Counts every entry in the seed folder, PNG or not; a missing or empty folder gives 0.
        if (newDir.exists()) {
            File[] files = newDir.listFiles();
            if (files == null || files.length == 0) {
                return 0;
            }
            return files.length;
        }
        return 0;
    }

    public static String getFilePath() {
        File newDir = Environment.getExternalStoragePublicDirectory(CWS_PATH);
        if (!newDir.exists()) {
            newDir.mkdir();
        }
        return newDir.getAbsolutePath();
    }

    public static Bitmap getScreenShot(Context ctx) {
        // ctx must be an Activity, or the cast throws. The bitmap comes from the decor view's
        // drawing cache.
        View view = ((Activity) ctx).getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static byte[] readFile(File file) {
        // The buffer is sized from file.length() cast to int; an I/O error comes out as an
        // unchecked RuntimeException.
        byte[] result = new byte[(int) file.length()];
        try (InputStream inputStream = new FileInputStream(file)) {
            inputStream.read(result);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static void writeFile(File file, byte[] bytes) {
        // Replaces any existing content; an IOException is rethrown unchecked.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteDirectory(File f) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failure throws, and anything already removed stays deleted.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        }
        if (!f.delete()) {
            throw new RuntimeException("Failed to delete file: " + f);
        }
    }
}
