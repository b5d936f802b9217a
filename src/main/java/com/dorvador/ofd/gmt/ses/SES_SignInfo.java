/*
 * Holds a certificate, a signature algorithm identifier and signature bytes, and converts them to
 * and from a three-element DER SEQUENCE. build writes the fields in the same order that parse
 * reads them: octet string, object identifier, bit string.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

public class SES_SignInfo implements SES {

	private byte[] cert;
	private String signatureAlgorithm;
	private byte[] signData;
	
	public byte[] getCert() {
		return cert;
	}
	public void setCert(byte[] cert) {
		this.cert = cert;
	}
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	public byte[] getSignData() {
		return signData;
	}
	public void setSignData(byte[] signData) {
		this.signData = signData;
	}
	@Override
	public String toString() {
		// Shows the byte-array lengths rather than their contents, with 0 for a null array.
		return "SES_SignInfo [cert=" + (cert == null ? 0 : cert.length) +
				", signatureAlgorithm=" + signatureAlgorithm + 
				", signData=" + (signData == null ? 0 : signData.length) + "]";
	}
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DEROctetString(cert));
		// signatureAlgorithm must be a dotted OID string such as "1.2.3"; ASN1ObjectIdentifier
		// rejects any other text.
		v.add(new ASN1ObjectIdentifier(signatureAlgorithm));
		v.add(new DERBitString(signData));
		return new DERSequence(v);
	}
	
	@Override
	public void parse(ASN1SequenceParser seq) throws IOException {
		// The stream parser returns the certificate as an octet-string parser, and getLoadedObject
		// reads all of its content so the bytes can be taken; any other element type fails this
		// cast.
		ASN1OctetString cert_bs = ASN1OctetString.getInstance(((DEROctetString)((DEROctetStringParser)seq.readObject()).getLoadedObject()));
		setCert(cert_bs.getOctets());
		
		ASN1ObjectIdentifier o = (ASN1ObjectIdentifier) seq.readObject();
		setSignatureAlgorithm(o.getId());
		
		// Elements must come in build's order, because a reordered sequence fails one of these
		// casts.
		DERBitString sig_bs = (DERBitString) seq.readObject();
		setSignData(sig_bs.getBytes());
	}	
}
