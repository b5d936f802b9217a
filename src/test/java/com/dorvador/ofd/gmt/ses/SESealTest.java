/*
 * Round-trips seal and signature structures through their binary encodings and reads them back
 * through OFDSignature, whose byte fields are filled by reflection. seal() builds one fully
 * populated seal that both round-trip tests encode, and the signature test nests it inside the
 * data to be signed. The last test checks that a missing seal yields null and that an encoding
 * whose root is not a sequence is rejected with an exact message.
 */
package com.dorvador.ofd.gmt.ses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dorvador.ofd.render.model.OFDSignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.DERIA5String;
import org.junit.Test;

public class SESealTest {
    /**
     * Used as the signature algorithm string in both the seal and the signature, and compared
     * again after loading.
     */
    private static final String SM2_SM3 = "1.2.156.10197.1.501";

    /**
     * Builds a seal with every part set (header, property with one certificate and validity times,
     * picture, one extension and signing info), so a round trip can check a field from each part.
     */
    private static SESeal seal() {
        SES_Header header = new SES_Header();
        header.setVersion(4);
        header.setVid("V1");

        SES_ESPropertyInfo property = new SES_ESPropertyInfo();
        property.setType(1);
        // A non-ASCII name checks that text survives encoding and decoding unchanged.
        property.setName("测试章");
        property.setCerts(Collections.singletonList(new byte[]{7, 7}));
        // Fixed millisecond times keep the expected validity end reproducible, and it is compared
        // as a Date after loading.
        property.setCreateDate(new Date(1600000000000L));
        property.setValidStart(new Date(1600000000000L));
        property.setValidEnd(new Date(1700000000000L));

        SES_ESPictrueInfo picture = new SES_ESPictrueInfo();
        picture.setType("png");
        picture.setData(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        picture.setWidth(40);
        picture.setHeight(30);

        SES_SealInfo info = new SES_SealInfo();
        info.setHeader(header);
        info.setEsID("ES-1");
        info.setProperty(property);
        info.setPicture(picture);
        ExtData ext = new ExtData();
        ext.setExtnID("1.2.3");
        ext.setCritaical(true);
        ext.setExtnValue(new byte[]{9});
        // The extension goes into a list on the seal info and is read back later as its first
        // entry.
        info.addExtData(ext);

        SES_SignInfo sign = new SES_SignInfo();
        sign.setCert(new byte[]{1, 2});
        sign.setSignatureAlgorithm(SM2_SM3);
        sign.setSignData(new byte[]{3, 4, 5});

        SESeal seal = new SESeal();
        seal.setSealInfo(info);
        seal.setSignInfo(sign);
        return seal;
    }

    /**
     * Sets a field the way the native renderer fills OFDSignature (NativeRender.SetValue).
     */
    private static OFDSignature signatureWith(String field, byte[] data) throws Exception {
        OFDSignature signature = new OFDSignature("key", "seal-1");
        // getDeclaredField finds the field by its exact declared name, so renaming sealData or
        // valueData in OFDSignature breaks these tests with NoSuchFieldException.
        Field f = OFDSignature.class.getDeclaredField(field);
        // Lets the test write the field directly, whatever its access modifier, without going
        // through a setter.
        f.setAccessible(true);
        f.set(signature, data);
        return signature;
    }

    @Test
    public void sealStoresAndLoads() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These encoded bytes become the signature's seal data below.
        seal().store(out);

        // getSeal decodes the seal from whatever bytes were placed in the sealData field.
        SESeal seal = signatureWith("sealData", out.toByteArray()).getSeal();

        SES_SealInfo info = seal.getSealInfo();
        assertEquals(4, info.getHeader().getVersion());
        assertEquals("ES-1", info.getEsID());
        assertEquals("测试章", info.getProperty().getName());
        assertEquals(new Date(1700000000000L), info.getProperty().getValidEnd());
        assertArrayEquals(new byte[]{7, 7}, info.getProperty().getCerts().get(0));
        SES_ESPictrueInfo picture = info.getPicture();
        assertEquals("png", picture.getType());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, picture.getData());
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
        // Only the first extension is checked because seal() adds exactly one.
        assertEquals("1.2.3", info.getExtDatas().get(0).getExtnID());
        assertEquals(SM2_SM3, seal.getSignInfo().getSignatureAlgorithm());
        assertArrayEquals(new byte[]{3, 4, 5}, seal.getSignInfo().getSignData());
    }

    @Test
    public void signatureStoresAndLoads() throws Exception {
        // The whole seal from seal() sits inside the data to be signed, so the signature's
        // encoding nests the seal's encoding.
        TBS_Sign toSign = new TBS_Sign();
        toSign.setVersion(4);
        toSign.setEseal(seal());
        toSign.setTimeInfo(new byte[]{1});
        toSign.setDataHash(new byte[]{2, 2});
        toSign.setPropertyInfo("Doc_0/Signs/Sign_0/Signature.xml");
        toSign.setCert(new byte[]{3});
        toSign.setSignatureAlgorithm(SM2_SM3);
        SES_Signature es = new SES_Signature();
        es.setToSign(toSign);
        es.setSignature(new byte[]{4, 4, 4});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Unlike the seal, the signature is written by a static store that takes both the object
        // and the stream.
        SES_Signature.store(es, out);

        // getValue decodes from the valueData field, not sealData.
        SES_Signature loaded = signatureWith("valueData", out.toByteArray()).getValue();

        assertArrayEquals(new byte[]{4, 4, 4}, loaded.getSignature());
        assertEquals("Doc_0/Signs/Sign_0/Signature.xml", loaded.getToSign().getPropertyInfo());
        assertEquals(SM2_SM3, loaded.getToSign().getSignatureAlgorithm());
        // A picture width of 40 from seal() shows that the nested seal is decoded too, two levels
        // down.
        assertEquals(40, loaded.getToSign().getEseal().getSealInfo().getPicture().getWidth());
    }

    @Test
    public void refusesSealThatIsNoSequence() throws Exception {
        // With no seal bytes set, getSeal returns null instead of throwing.
        assertNull(new OFDSignature("key", "seal-1").getSeal());
        try {
            // An encoded IA5 string is valid DER but not a sequence, so decoding must fail with
            // IOException rather than return a seal.
            signatureWith("sealData", new DERIA5String("ES").getEncoded()).getSeal();
            fail("a string parsed as a seal");
        } catch (IOException expected) {
            // The exact message is compared, so rewording it in the decoder breaks this test.
            assertEquals("Root struct is not ASN.1 SEQUENCE", expected.getMessage());
        }
    }
}
