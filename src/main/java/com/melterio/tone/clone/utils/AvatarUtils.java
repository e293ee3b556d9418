package com.melterio.tone.clone.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for picking an avatar: camera (result 100), album (result 102) and square crop (result
 * 101). The camera writes its photo to headPath, which the result handler then crops.
 */
public class AvatarUtils {

    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_CROP = 101;
    public static final int REQUEST_ALBUM = 102;

    /**
     * Where the last startCamera asked the camera to save; empty before any photo was requested.
     */
    public static String headPath = "";

    public static Uri getUriFromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * Takes a photo into a fresh file at headPath.
     */
    public static void startCamera(Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "head_camera.jpg");
        if (file.exists()) {
            file.delete();
        }
        headPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CAMERA);
    }

    /**
     * Picks one image from the album; the result's data is its Uri.
     */
    public static void startImageCapture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_ALBUM);
    }

    /**
     * Crops source to a size x size square and writes the JPEG to output.
     *
     * @param fromAlbum true when source came from the album picker, false for the camera file
     */
    public static void startPhotoZoom(boolean fromAlbum, Uri output, Uri source, int size, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The grant flags apply to the Uris in the clip: the output file is always ours, and so is
        // the camera's photo, while an album Uri is already readable through the media store.
        ClipData clip = ClipData.newRawUri("output", output);
        if (!fromAlbum) {
            clip.addItem(new ClipData.Item(source));
        }
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
