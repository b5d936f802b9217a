/*
 * ASN.1 model of a seal's picture. build writes type, data, width and height as a DER SEQUENCE in
 * that order, and parse reads the same four fields back in the same order from a sequence parser,
 * so the two must change together.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;

/**
 * 印章图片信息: SEQUENCE { IA5String type, OCTET STRING data, INTEGER width, INTEGER height }.
 */
public class SES_ESPictrueInfo implements SES {
	private String type; // IA5String - 图片类型，如 png
	private byte[] data; // OCTET STRING - 图片数据
	private int width; // INTEGER - 显示宽度
	private int height; // INTEGER - 显示高度

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String toString() {
		// Prints the data's length rather than its bytes, and 0 for null data.
		return "SES_ESPictrueInfo [type=" + type + ", data=" + (data == null ? 0 : data.length) + ", width=" + width
				+ ", height=" + height + "]";
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DERIA5String(this.getType()));
		vector.add(new DEROctetString(this.getData()));
		vector.add(new ASN1Integer(this.getWidth()));
		vector.add(new ASN1Integer(this.getHeight()));

		return new DERSequence(vector);
	}

	@Override
	public void parse(ASN1SequenceParser ctx) throws IOException {
		DERIA5String type = DERIA5String.getInstance(ctx.readObject());
		this.setType(type.toString());

		// The octet string arrives as a DEROctetStringParser and is fully loaded before its bytes
		// are taken, so any other element here fails with ClassCastException.
		DEROctetString data = (DEROctetString) ((DEROctetStringParser) ctx.readObject()).getLoadedObject();
		this.setData(ASN1OctetString.getInstance(data).getOctets());

		ASN1Integer width = ASN1Integer.getInstance(ctx.readObject());
		// intValue keeps only the low 32 bits of the BigInteger, so a width or height outside int
		// range comes back changed; the same holds for height below.
		this.setWidth(width.getValue().intValue());
		ASN1Integer height = ASN1Integer.getInstance(ctx.readObject());
		this.setHeight(height.getValue().intValue());
	}
}
