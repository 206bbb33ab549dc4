/*
 * Shows activity_main and starts a camera capture at once. When the camera returns a data URI, it
 * offers that image for sharing as PNG through a chooser.
 */
package com.welvimex.mulin.v2.song;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

public class MainActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDrawable(R.mipmap.b007);
        }

        pickImage();
        }
    /**
     * The request code that onActivityResult matches before handling a result.
     */
    static final int IMAGE_REQUEST = 0;


    protected void pickImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, IMAGE_REQUEST);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {

        // The capture intent carries no output URI, so the result may have no data URI. In that
        // case, and on cancel, nothing is shared.
        if (requestCode == IMAGE_REQUEST && resultCode == RESULT_OK && extras != null && extras.getData() != null) {
            Uri uri = extras.getData();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }
}
