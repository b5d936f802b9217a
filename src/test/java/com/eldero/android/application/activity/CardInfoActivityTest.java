package com.eldero.android.application.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dorvador.to.ofd.ofdviewer.OFDView;
import com.eldero.android.AppTestSupport;
import com.eldero.android.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The e-licence screen: getLicenceInfoAndPicture.do's Base64 file written under /nmg/ and shown by its type. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoActivityTest extends AppTestSupport {

    private static File dir() {
        // Follows Robolectric's external storage, which starts empty for each test.
        return new File(Environment.getExternalStorageDirectory(), "nmg");
    }

    /** Starts the screen; a licence number given as the extra replaces the screen's own one. */
    private static CardInfoActivity open(String licenseNo) {
        Intent intent = new Intent(app(), CardInfoActivity.class);
        if (licenseNo != null) {
            intent.putExtra("licenseNo", licenseNo);
        }
        return Robolectric.buildActivity(CardInfoActivity.class, intent).setup().get();
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = CardInfoActivityTest.class.getResourceAsStream("/standin/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The file is the decoded content (not the Base64 text), in a folder the screen makes, and opens in the viewer. */
    @Test
    public void licenceIsDecodedIntoNmgAndShownInTheOfdViewer() throws Exception {
        // The folder must not exist yet, so the test shows the screen creates it.
        assertFalse(dir().exists());
        CardInfoActivity activity = open(null);
        OFDView viewer = activity.findViewById(R.id.ofdView);
        waitFor("the licence shown", () -> viewer.getVisibility() == View.VISIBLE);
        // Byte-for-byte the served file, so the screen wrote decoded bytes, not the Base64 text.
        assertArrayEquals(served("licence.ofd"), Files.readAllBytes(new File(dir(), "licence.ofd").toPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.card_img).getVisibility());
        assertFalse("the viewer opened no page", viewer.getMapPagesWH().isEmpty());
        // The licence viewer swipes horizontally.
        assertFalse(viewer.isSwipeVertical());
    }

    /** The home page's scan of a licence code opens this screen for the number in it. */
    @Test
    public void scannedLicenceCodeOpensTheScreenForItsNumber() {
        // The licence number comes from the licenseNo query parameter; sign is not part of the
        // extra.
        Intent intent = scan("dzzz://verify?licenseNo=photo-1&sign=3f8a");
        assertEquals(CardInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("photo-1", intent.getStringExtra("licenseNo"));

        CardInfoActivity card = Robolectric.buildActivity(CardInfoActivity.class, intent).setup().get();
        waitFor("the licence for photo-1", () -> card.findViewById(R.id.card_img).getVisibility() == View.VISIBLE
                && new File(dir(), "licence.png").exists());
    }

    /** A picture licence is shown in the image view; a file name that leaves /nmg/ is not written anywhere. */
    @Test
    public void pictureIsShownInTheImageViewAndANameOutsideNmgIsRefused() throws Exception {
        // Opened first, so its reply has had at least as long as the picture's to write anything.
        CardInfoActivity escaping = open("escape-1");
        CardInfoActivity picture = open("photo-1");
        waitFor("the picture", () -> picture.findViewById(R.id.card_img).getVisibility() == View.VISIBLE
                && picture.findViewById(R.id.ofdView).getVisibility() == View.GONE
                && new File(dir(), "licence.png").exists());
        assertArrayEquals(served("blank.png"), Files.readAllBytes(new File(dir(), "licence.png").toPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.card_img)).getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth()); // blank.png is 16 x 16

        File escaped = new File(Environment.getExternalStorageDirectory(), "escaped.ofd");
        long end = System.currentTimeMillis() + 1000;
        // Polls up to 1 s, running the looper each round, in case the escaping name is written
        // late.
        while (System.currentTimeMillis() < end && !escaped.exists()) {
            Thread.sleep(20);
            // A condition that already holds just runs the main looper once.
            waitFor("a moment", () -> true);
        }
        assertFalse(escaped.exists());
        assertEquals(View.GONE, escaping.findViewById(R.id.ofdView).getVisibility());
    }
}
