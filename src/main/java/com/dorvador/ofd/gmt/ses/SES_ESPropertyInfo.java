/*
 * Holds seal property data (an integer type, a name, a list of certificate byte arrays and three
 * dates) and maps it to a six-element DER SEQUENCE. build writes type, name, a nested SEQUENCE of
 * OCTET STRINGs and three UTCTime values in that order. parse reads them back in the same order
 * from a streaming sequence parser and fills the fields through the setters.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SES_ESPropertyInfo implements SES {
	private int type; // INTEGER
	private String name; // UTF8String
	private List<byte[]> certs; // List<OCTET STRING> - ES授权使用证书

	private Date createDate; // UTCTime - 印章制作日期
	private Date validStart; // UTCTime - 有效期开始时间
	private Date validEnd; // UTCTime - 有效期结束时间

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<byte[]> getCerts() {
		return certs;
	}

	public void setCerts(List<byte[]> certs) {
		this.certs = certs;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getValidStart() {
		return validStart;
	}

	public void setValidStart(Date validStart) {
		this.validStart = validStart;
	}

	public Date getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(Date validEnd) {
		this.validEnd = validEnd;
	}

	@Override
	public String toString() {
		return "SES_ESPropertyInfo [type=" + type + ", name=" + name + ", certs=" + certs + ", createDate=" + createDate
				+ ", validStart=" + validStart + ", validEnd=" + validEnd + "]";
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new ASN1Integer(this.getType()));
		vector.add(new DERUTF8String(this.getName()));

		ASN1EncodableVector certsVec = new ASN1EncodableVector();
		List<byte[]> certs = this.getCerts();
		if (certs != null && !certs.isEmpty()) {
			for (byte[] cert : certs) {
				certsVec.add(new DEROctetString(cert));
			}

		} else {
			// With no certificates, a single empty OCTET STRING is written in their place, so the
			// nested SEQUENCE always has at least one element; parse reads it back as a list
			// holding one zero-length array.
			certsVec.add(new DEROctetString(new byte[0]));
		}
		vector.add(new DERSequence(certsVec));

		// Each date is written as UTCTime, which stores only a two-digit year.
		vector.add(new DERUTCTime(this.getCreateDate()));
		vector.add(new DERUTCTime(this.getValidStart()));
		vector.add(new DERUTCTime(this.getValidEnd()));

		return new DERSequence(vector);
	}

	@Override
	public void parse(ASN1SequenceParser ctx) throws IOException, ParseException {
		ASN1Integer type = DERInteger.getInstance(ctx.readObject());
		// intValue keeps only the low 32 bits of a larger INTEGER.
		this.setType(type.getValue().intValue());
		DERUTF8String name = DERUTF8String.getInstance(ctx.readObject());
		this.setName(name.toString());

		// The certificate list must arrive as a nested sequence parser; inside it, elements that
		// are not octet-string parsers are skipped.
		ASN1SequenceParser sp = (ASN1SequenceParser) ctx.readObject();

		ASN1Encodable ae;
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		while((ae = sp.readObject()) != null) {
			if(ae instanceof DEROctetStringParser) {
				DEROctetStringParser dosp = (DEROctetStringParser)ae;

				byte[] buf = ASN1OctetString.getInstance((DEROctetString) dosp.getLoadedObject()).getOctets();
				if(buf != null) {
					list.add(buf);
				}
			}
		}

		// When nothing was collected, certs keeps whatever value it had before parse instead of
		// becoming an empty list.
		if(!list.isEmpty()) {
			this.setCerts(list);
		}

		DERUTCTime createDate = DERUTCTime.getInstance(ctx.readObject());
		// getAdjustedDate expands the two-digit year into a full one and can throw ParseException;
		// for example, year 25 becomes 2025 and 75 becomes 1975.
		this.setCreateDate(createDate.getAdjustedDate());
		DERUTCTime validStart = DERUTCTime.getInstance(ctx.readObject());
		this.setValidStart(validStart.getAdjustedDate());
		DERUTCTime validEnd = DERUTCTime.getInstance(ctx.readObject());
		this.setValidEnd(validEnd.getAdjustedDate());
	}
}
