// Stand-in for fenghj utilslibrary's IntentUtils.
package com.fenghj.android.utilslibrary;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** A camera capture intent that writes the photo to outFile. */
    public static Intent getCameraIntent(File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
