/*
 * Tests how a PEM object holds its content and headers, and the equality rules for headers.
 */
package com.dorvador.bc.util.io.pem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PemObjectTest {

    @Test
    public void objectGeneratesItselfWithReadOnlyHeaders() throws Exception {
        byte[] content = {1, 2};
        PemObject plain = new PemObject("CERTIFICATE", content);
        // A PEM object serves as its own generator and returns itself.
        assertSame(plain, plain.generate());
        assertTrue(plain.getHeaders().isEmpty());
        // The content array is kept by reference, not copied.
        assertSame(content, plain.getContent());

        List<PemHeader> headers = new ArrayList<>();
        headers.add(new PemHeader("Proc-Type", "4,ENCRYPTED"));
        PemObject withHeaders = new PemObject("RSA PRIVATE KEY", headers, content);
        // This header is added to the caller's list after construction, yet the object then
        // reports two headers, so it exposes a view of that list rather than a copy.
        headers.add(new PemHeader("DEK-Info", null));
        assertEquals(2, withHeaders.getHeaders().size());
        // The view must reject changes with UnsupportedOperationException; reaching the next line
        // fails the test.
        try {
            withHeaders.getHeaders().clear();
            throw new AssertionError("headers changed");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void headersCompareByNameAndValue() {
        assertEquals(new PemHeader("DEK-Info", null), new PemHeader("DEK-Info", null));
        // Headers with a null name and value must hash alike without throwing.
        assertEquals(new PemHeader(null, null).hashCode(), new PemHeader(null, null).hashCode());
        // Headers that differ only by a null versus a non-null value are unequal.
        assertNotEquals(new PemHeader("DEK-Info", null), new PemHeader("DEK-Info", "x"));
    }
}
