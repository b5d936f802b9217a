/*
 * Holds the seal header: a fixed id, an integer version and a vid string, encoded as a
 * three-element DER SEQUENCE of IA5String, INTEGER and IA5String. parse reads the same three
 * elements in order, so a round trip keeps version and vid and always yields the id "ES".
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

/**
 * ES Header : [ES] [01] [xxxxxx] ES 类型标识"ES" 注册标识符 版本信息
 *
 */
public class SES_Header implements SES {
	/**
	 * Final and preset, so build writes "ES" no matter what was parsed.
	 */
	private final String id = "ES"; // IA5String - 类型
	private int version; // INTEGER - 印章数据版本信息
	private String vid; // IA5String

	public String getId() {
		return id;
	}

	// the id is fixed to "ES"; parsed values are ignored
	public void setId(String id) {
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		return "SES_Header [id=" + id + ", version=" + version + ", vid=" + vid + "]";
	}

	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();

		// 编码id object
		vector.add(new DERIA5String(this.getId()));

		// 编码version object
		vector.add(new DERInteger((long) this.getVersion()));

		// 编码vid object
		vector.add(new DERIA5String(this.getVid()));

		return new DERSequence(vector);
	}

	public void parse(ASN1SequenceParser ctx) throws IOException {
		// The id element is still read so that the parser moves on to the version.
		DERIA5String id = DERIA5String.getInstance(ctx.readObject());
		DERInteger version = DERInteger.getInstance(ctx.readObject());
		DERIA5String vid = DERIA5String.getInstance(ctx.readObject());

		this.setId(id.toString());
		// intValue keeps only the low 32 bits of the decoded version.
		this.setVersion(version.getValue().intValue());
		this.setVid(vid.toString());
	}
}
