package com.eldero.android.application.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.view.View;

import com.dorvador.to.ofd.ofdviewer.OFDView;
import com.eldero.android.AppTestSupport;
import com.eldero.android.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The e-licence screen: getLicenceInfoAndPicture.do's Base64 file written under /nmg/ and shown by its type. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoActivityTest extends AppTestSupport {

    private static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "nmg");
    }

    /** Starts the screen; a licence number given replaces the screen's own one before it asks for it. */
    private static CardInfoActivity open(String licenseNo) throws Exception {
        ActivityController<CardInfoActivity> controller = Robolectric.buildActivity(CardInfoActivity.class);
        if (licenseNo != null) {
            Field field = CardInfoActivity.class.getDeclaredField("licenseNo");
            field.setAccessible(true);
            field.set(controller.get(), licenseNo);
        }
        return controller.setup().get();
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = CardInfoActivityTest.class.getResourceAsStream("/standin/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The file is the decoded content (not the Base64 text), in a folder the screen makes, and opens in the viewer. */
    @Test
    public void licenceIsDecodedIntoNmgAndShownInTheOfdViewer() throws Exception {
        assertFalse(dir().exists());
        CardInfoActivity activity = open(null);
        OFDView viewer = activity.findViewById(R.id.ofdView);
        waitFor("the licence shown", () -> viewer.getVisibility() == View.VISIBLE);
        assertArrayEquals(served("licence.ofd"), Files.readAllBytes(new File(dir(), "licence.ofd").toPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.card_img).getVisibility());
        assertFalse("the viewer opened no page", viewer.getMapPagesWH().isEmpty());
        assertFalse(viewer.isSwipeVertical());
    }

    /** A picture licence goes to the image view; a file name that leaves /nmg/ is not written anywhere. */
    @Test
    public void pictureGoesToTheImageViewAndANameOutsideNmgIsRefused() throws Exception {
        CardInfoActivity escaping = open("escape-1");
        CardInfoActivity picture = open("photo-1");
        waitFor("the picture", () -> picture.findViewById(R.id.card_img).getVisibility() == View.VISIBLE
                && picture.findViewById(R.id.ofdView).getVisibility() == View.GONE
                && new File(dir(), "licence.png").exists());
        assertArrayEquals(served("blank.png"), Files.readAllBytes(new File(dir(), "licence.png").toPath()));

        File escaped = new File(Environment.getExternalStorageDirectory(), "escaped.ofd");
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end && !escaped.exists()) {
            Thread.sleep(20);
            waitFor("a moment", () -> true);
        }
        assertFalse(escaped.exists());
        assertEquals(View.GONE, escaping.findViewById(R.id.ofdView).getVisibility());
    }
}
