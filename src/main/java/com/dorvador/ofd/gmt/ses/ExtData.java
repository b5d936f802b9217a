/*
 * Holds one extension entry (an OID string, a critical flag and raw bytes) and converts it to and
 * from a three-element DER SEQUENCE in that order. build writes the elements from the fields, and
 * parse reads them back in the same order and stores them through the setters.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

public class ExtData implements SES {

	private String extnID; // OID 扩展项注册唯一标识
	private boolean critaical;// 扩展项是否关键标识
	private byte[] extnValue; // 扩展项具体值

	public String getExtnID() {
		return extnID;
	}

	public void setExtnID(String extnID) {
		this.extnID = extnID;
	}

	public boolean isCritaical() {
		return critaical;
	}

	public void setCritaical(boolean critaical) {
		this.critaical = critaical;
	}

	public byte[] getExtnValue() {
		return extnValue;
	}

	public void setExtnValue(byte[] extnValue) {
		this.extnValue = extnValue;
	}

	@Override
	public String toString() {
		// Only the length of the value is printed, 0 when it is null, never its bytes.
		return "ExtData [extnID=" + extnID + ", critaical=" + critaical + ", extnValue=" + ((extnValue == null) ? 0 : extnValue.length)  + "]";
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		// The string must be a dotted OID, or the ASN1ObjectIdentifier constructor throws.
		vector.add(new ASN1ObjectIdentifier(this.getExtnID()));
		vector.add(ASN1Boolean.getInstance(this.isCritaical()));
		vector.add(new DEROctetString(this.getExtnValue()));

		return new DERSequence(vector);

	}

	@Override
	public void parse(ASN1SequenceParser ctx) throws IOException {

		// Elements are read in the order build writes them: identifier, flag, value.
		ASN1ObjectIdentifier extnID = ASN1ObjectIdentifier.getInstance(ctx.readObject());
		ASN1Boolean critaical = ASN1Boolean.getInstance(ctx.readObject());
		// The third element must arrive as a DEROctetStringParser; getLoadedObject reads its whole
		// content, and any other element type throws ClassCastException here.
		DEROctetString data = (DEROctetString) ((DEROctetStringParser) ctx.readObject()).getLoadedObject();
		ASN1OctetString extnValue = ASN1OctetString.getInstance(data);

		this.setExtnID(extnID.getId());
		this.setCritaical(critaical.isTrue());
		this.setExtnValue(extnValue.getOctets());
	}
}
