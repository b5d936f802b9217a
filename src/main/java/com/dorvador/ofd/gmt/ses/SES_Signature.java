/*
 * Pairs a TBS_Sign structure with signature bytes and reads or writes the pair as DER. load wraps
 * an input stream in a streaming ASN.1 parser, requires a SEQUENCE at the root and fills a new
 * object through parse, which passes the first nested sequence to TBS_Sign.parse. store encodes
 * the SEQUENCE from build onto an output stream, and both static helpers close the stream they
 * were given.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;

public class SES_Signature implements SES {

	private TBS_Sign toSign;
	private byte[] signature;
	
	public TBS_Sign getToSign() {
		return toSign;
	}
	public void setToSign(TBS_Sign toSign) {
		this.toSign = toSign;
	}
	public byte[] getSignature() {
		return signature;
	}
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	@Override
	public String toString() {
		return "SES_Signature [toSign=" + toSign + ", signature=" + signature + "]";
	}
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// toSign must be set before building; its own SEQUENCE becomes the first element, nested
		// rather than flattened.
		v.add(toSign.build());
		v.add(new DERBitString(signature));
		return new DERSequence(v);
	}
	
	@Override
	public void parse(ASN1SequenceParser seq) throws IOException, ParseException {
		TBS_Sign toSign = new TBS_Sign();
		// TBS_Sign must consume the whole nested sequence before the next readObject, since the
		// stream parser only moves forward.
		toSign.parse((ASN1SequenceParser) seq.readObject());
		DERBitString signature = (DERBitString) seq.readObject();
		this.setToSign(toSign);
		this.setSignature(signature.getBytes());
	}
	
	public static SES_Signature load(InputStream is) throws IOException, ParseException{
		// A null stream gives null rather than an exception.
		if(is == null)return null;
		try {
			ASN1StreamParser parser = new ASN1StreamParser(is);
			ASN1Encodable data = parser.readObject();
			if(!(data instanceof ASN1SequenceParser)){
				throw new IOException("Root struct is not ASN.1 SEQUENCE");
			}			
			ASN1SequenceParser seq = (ASN1SequenceParser) data;
			SES_Signature esignObject = new SES_Signature();
			esignObject.parse(seq);
			return esignObject;
		}finally{
			// The caller's stream is closed on every path, including when parsing throws.
			if(is != null)is.close();
		}
	}
	
	public static void store(SES_Signature es, OutputStream os) throws IOException{
		// A null signature or stream makes store return without writing anything.
		if(es == null || os == null)return;	
		ASN1OutputStream out = new ASN1OutputStream(os);
		try{
			out.writeObject(es.build());
		}finally{
			out.close();
		}
	}
}
