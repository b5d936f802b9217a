/*
 * Holds the content a signature covers: a version number, an embedded SESeal, time and data-hash
 * bytes, a property string, a certificate and a signature algorithm identifier. build and parse
 * use the same seven-element order, and the nested seal goes through SESeal's own build and parse.
 * Reading is strictly positional: each element is cast or converted to its expected ASN.1 type as
 * it arrives, and a mismatch throws.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Strings;

import java.io.IOException;
import java.text.ParseException;

public class TBS_Sign implements SES {

	private int version;
	private SESeal eseal;
	private byte[] timeInfo;
	private byte[] dataHash;
	private String propertyInfo;
	private byte[] cert;
	private String signatureAlgorithm;
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public SESeal getEseal() {
		return eseal;
	}
	public void setEseal(SESeal eseal) {
		this.eseal = eseal;
	}
	public byte[] getTimeInfo() {
		return timeInfo;
	}
	public void setTimeInfo(byte[] timeInfo) {
		this.timeInfo = timeInfo;
	}
	public byte[] getDataHash() {
		return dataHash;
	}
	public void setDataHash(byte[] dataHash) {
		this.dataHash = dataHash;
	}
	public String getPropertyInfo() {
		return propertyInfo;
	}
	public void setPropertyInfo(String propertyInfo) {
		this.propertyInfo = propertyInfo;
	}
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
	
	@Override
	public String toString() {
		return "TBS_Sign [version=" + version + ", eseal=" + eseal + ", timeInfo=" + timeInfo + ", dataHash="
				+ dataHash + ", propertyInfo=" + propertyInfo + ", cert=" + cert + ", signatureAlgorithm="
				+ signatureAlgorithm + "]";
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// version is written as an ASN.1 INTEGER; parse reads it back with intValue, which keeps
		// only the low 32 bits of a larger value.
		v.add(new ASN1Integer(version));
		// eseal must be set, and its whole SEQUENCE is nested as the second element.
		v.add(eseal.build());
		v.add(new DERBitString(timeInfo));
		v.add(new DERBitString(dataHash));
		
		// propertyInfo is encoded as an IA5String and read back through DERIA5String.
		v.add(new DERIA5String(propertyInfo));
		v.add(new DEROctetString(cert));
		v.add(new ASN1ObjectIdentifier(signatureAlgorithm));
		return new DERSequence(v);
	}

	@Override
	public void parse(ASN1SequenceParser seq) throws IOException, ParseException {
		ASN1Integer version = ASN1Integer.getInstance(seq.readObject());
		this.setVersion(version.getValue().intValue());
		
		SESeal eseal = new SESeal();
		eseal.parse((ASN1SequenceParser) seq.readObject());
		this.setEseal(eseal);
		
		// The time and the data hash are both bit strings, and only their content bytes are kept.
		DERBitString timeInfo_bs = (DERBitString) seq.readObject();
		this.setTimeInfo(timeInfo_bs.getBytes());
		
		DERBitString dataHash_bs = (DERBitString) seq.readObject();
		this.setDataHash(dataHash_bs.getBytes());
		
		DERIA5String propertyInfo_is5 = DERIA5String.getInstance(seq.readObject());
		this.setPropertyInfo(propertyInfo_is5.toString());
		
		// The certificate arrives as an octet-string parser, as in SES_SignInfo, and must be
		// loaded before its bytes can be read.
		ASN1OctetString cert_bs = ASN1OctetString.getInstance(((DEROctetString)((DEROctetStringParser)seq.readObject()).getLoadedObject()));
		this.setCert(cert_bs.getOctets());
		// The last element may be either an object identifier or an octet string; both forms end
		// up as a String in signatureAlgorithm.
		ASN1Encodable o = seq.readObject();
		if(o instanceof ASN1ObjectIdentifier){
			ASN1ObjectIdentifier obi = (ASN1ObjectIdentifier) o;
			this.setSignatureAlgorithm(obi.getId());
		}else if(o instanceof DEROctetStringParser){
			DEROctetStringParser ds = (DEROctetStringParser) o;
			byte[] signatureAlgorithm = ((DEROctetString) ds.getLoadedObject()).getOctets();
			this.setSignatureAlgorithm(Strings.fromByteArray(signatureAlgorithm));
		}else{
			// Any other element type stops parsing with a ParseException at offset -1 that names
			// the class found.
			throw new ParseException("signatureAlgorithm's type is " + o.getClass(), -1);
		}
	}
	
}
