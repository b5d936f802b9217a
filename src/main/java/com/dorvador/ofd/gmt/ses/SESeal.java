/*
 * Combines seal information and signing information into a two-element DER SEQUENCE. parse reads
 * the two nested sequences in order and hands each one to a fresh SES_SealInfo or SES_SignInfo,
 * and build emits them in that same order. load mirrors SES_Signature's static helper, while store
 * is an instance method that writes this object. TBS_Sign also embeds a SESeal, so the same parse
 * runs there on an inner sequence.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

public class SESeal implements SES {

	private SES_SealInfo sealInfo;
	private SES_SignInfo signInfo;
	
	public SES_SealInfo getSealInfo() {
		return sealInfo;
	}
	public void setSealInfo(SES_SealInfo esealInfo) {
		this.sealInfo = esealInfo;
	}
	public SES_SignInfo getSignInfo() {
		return signInfo;
	}
	public void setSignInfo(SES_SignInfo signInfo) {
		this.signInfo = signInfo;
	}
	
	@Override
	public String toString() {
		return "SESeal{" + "esealInfo=" + sealInfo + ", signInfo=" + signInfo + "}";
	}
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Both parts must be set before building, and the seal info always comes first.
		v.add(sealInfo.build());
		v.add(signInfo.build());

		return new DERSequence(v);
	}
	
	@Override
	public void parse(ASN1SequenceParser seq) throws IOException, ParseException {
		SES_SealInfo sealInfo = new SES_SealInfo();
		// Each nested sequence is read fully by its part before the next one is requested from the
		// forward-only stream.
		sealInfo.parse((ASN1SequenceParser) seq.readObject());
		this.setSealInfo(sealInfo);
		
		SES_SignInfo signInfo = new SES_SignInfo();
		signInfo.parse((ASN1SequenceParser) seq.readObject());
		this.setSignInfo(signInfo);
	}
	
	public static SESeal load(InputStream is) throws IOException, ParseException{
		// A null stream gives null; any other stream is closed in the finally block even if
		// parsing fails.
		if(is == null)return null;
		try {
			ASN1StreamParser parser = new ASN1StreamParser(is);
			ASN1Encodable data = parser.readObject();
			if(!(data instanceof ASN1SequenceParser)){
				throw new IOException("Root struct is not ASN.1 SEQUENCE");
			}			
			ASN1SequenceParser seq = (ASN1SequenceParser) data;
			SESeal esignObject = new SESeal();
			esignObject.parse(seq);
			return esignObject;
		}finally{
			if(is != null)is.close();
		}
	}
	
	public void store(OutputStream os) throws IOException{
		// A null stream makes store return without writing anything.
		if(os == null)return;	
		ASN1OutputStream out = new ASN1OutputStream(os);
		try{
			out.writeObject(this.build());
		}finally{
			out.close();
		}
	}
}
