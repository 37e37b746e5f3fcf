/*
 * Turns a drawable resource id into a bitmap, or into a PNG file under the app's files directory
 * for callers that need a local path. saveResourceToFile encodes a resource only the first time;
 * after that the existing file is reused.
 */
package com.vallarex.social.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResourceImageSaver {

    public static Bitmap decodeResource(Context context, final int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }

    // Writes the drawable resource as a PNG into the app's files dir once and returns the file path.
    public static String saveResourceToFile(Context context, final int resId) {
        // The file is named after the numeric id, so an id of 42 maps to <filesDir>/42.png and
        // stays cached across calls.
        File localFile = new File(context.getFilesDir() + "/" + resId + ".png");
        if (!localFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // When the resource cannot be decoded, the path is still returned even though no file
            // was written, so callers may get a path to a file that does not exist.
            if (bitmap == null) {
                return localFile.getPath();
            }
            FileOutputStream os = null;
            try {
                // The whole image is encoded into memory first and then written to the file in a
                // single call.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                os = new FileOutputStream(localFile);
                os.write(baos.toByteArray());
                os.close();

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write removes the partial file, so the exists check will not later
                // return a truncated image.
                localFile.delete();
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return localFile.getPath();
    }
}
