/*
 * Opens the system picker for images as soon as it is created and reads the chosen content in
 * full. It stores that content Base64-encoded in a static field, then closes itself. The caller
 * learns of success through the activity result.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Lets the user pick an image and hands it back Base64-encoded in uploadAtcStrReal.
public class UploadAttachment extends Activity {

    /**
     * Keeps its previous value when a later pick is cancelled or fails, so the result code tells
     * whether it is fresh.
     */
    public static String uploadAtcStrReal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result skips reading entirely.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                // NO_WRAP gives a single line with no line breaks.
                uploadAtcStrReal = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                setResult(RESULT_OK);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Finishes in every case; on cancel or a read error the result stays RESULT_CANCELED, the
        // default for a finished activity.
        finish();
    }
}
