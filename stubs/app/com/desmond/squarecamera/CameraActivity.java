// Stands in for the SquareCamera library's CameraActivity: the camera is a device that can't
// be had here. It "takes" a plain square photo, saved where the app reads it
// (files/gossip_black.jpg), and returns RESULT_OK.
package com.desmond.squarecamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    private static final String PHOTO_FILE = "gossip_black.jpg";
    private static final int PHOTO_SIZE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap photo = Bitmap.createBitmap(PHOTO_SIZE, PHOTO_SIZE, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        try (OutputStream out = openFileOutput(PHOTO_FILE, MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
