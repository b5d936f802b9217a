/*
 * Top-level seal record that joins a header, an esID string, property info, picture info and
 * optional extension entries. build calls each part's build and adds the extensions as one nested
 * SEQUENCE only when there are any. parse reads the parts in the same order and hands each nested
 * sequence parser to a new part object. Header, property and picture must be set before build is
 * called.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子印章数据格式
 *
 */
public class SES_SealInfo implements SES {
	private SES_Header header; // HEADER
	private String esID; // IA5String -ES Id 印章唯一标识
	private SES_ESPropertyInfo property; // 印章属性信息
	private SES_ESPictrueInfo picture; // 印章图片信息
	private List<ExtData> extDatas; // 印章扩展数据

	public SES_Header getHeader() {
		return header;
	}

	public void setHeader(SES_Header header) {
		this.header = header;
	}

	public String getEsID() {
		return esID;
	}

	public void setEsID(String esID) {
		this.esID = esID;
	}

	public SES_ESPropertyInfo getProperty() {
		return property;
	}

	public void setProperty(SES_ESPropertyInfo property) {
		this.property = property;
	}

	public SES_ESPictrueInfo getPicture() {
		return picture;
	}

	public void setPicture(SES_ESPictrueInfo picture) {
		this.picture = picture;
	}

	public List<ExtData> getExtDatas() {
		return extDatas;
	}

	public void setExtDatas(List<ExtData> extDatas) {
		this.extDatas = extDatas;
	}

	@Override
	public String toString() {
		return "SES_SealInfo [header=" + header + ", esID=" + esID + ", property=" + property + ", picture=" + picture
				+ ", extDatas=" + extDatas + "]";
	}

	/**
	 * Null entries are ignored, and the list is created on first use, so extDatas stays null until
	 * something is added.
	 */
	public void addExtData(ExtData data) {
		if(data != null) {
			if(extDatas == null) {
				extDatas = new ArrayList<ExtData>();
			}
			extDatas.add(data);
		}
	}

	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();

		// 编码Header object
		vector.add(header.build());

		// 编码ESID
		vector.add(new DERIA5String(this.getEsID()));

		// 编码property信息
		vector.add(property.build());

		// 编码picture信息
		vector.add(picture.build());

		// 编码extDatas
		List<ExtData> extDatas = this.getExtDatas();
		// A null or empty list adds no element, so the encoded SEQUENCE then has four elements
		// instead of five.
		if(extDatas != null && !extDatas.isEmpty()) {
			ASN1EncodableVector vec = new ASN1EncodableVector();
			for(ExtData ext : extDatas) {
				vec.add(ext.build());
			}

			vector.add(new DERSequence(vec));
		}

		return new DERSequence(vector);
	}

	public void parse(ASN1SequenceParser ctx) throws IOException, ParseException {
		// Sequence{ES header}
		SES_Header header = new SES_Header();
		// The header must arrive as a sequence parser, or this cast throws ClassCastException.
		ASN1SequenceParser headerParser = (ASN1SequenceParser) ctx.readObject();
		header.parse(headerParser);
		this.setHeader(header);

		// esID
		DERIA5String esID = DERIA5String.getInstance(ctx.readObject());
		this.setEsID(esID.toString());

		// ESPropertyInfo
		SES_ESPropertyInfo properInfo = new SES_ESPropertyInfo();
		ASN1SequenceParser propParser = (ASN1SequenceParser) ctx.readObject();
		properInfo.parse(propParser);
		this.setProperty(properInfo);

		// skip one non-sequence element before the picture info
		ASN1Encodable obj = ctx.readObject();
		// Only one element is skipped; if the next one is also not a sequence parser, the cast
		// below throws ClassCastException.
		if(!(obj instanceof ASN1SequenceParser)) {
			obj = ctx.readObject();
		}

		SES_ESPictrueInfo picture = new SES_ESPictrueInfo();
		ASN1SequenceParser picParser = (ASN1SequenceParser)obj;
		picture.parse(picParser);
		this.setPicture(picture);


		// readObject returns null when no elements remain, so without an extension sequence,
		// extDatas keeps its previous value.
		obj = ctx.readObject();
		if(obj instanceof ASN1SequenceParser) {
			ASN1Encodable ae;
			ASN1SequenceParser sp = (ASN1SequenceParser) obj;

			while((ae = sp.readObject()) != null) {
				// Members of the extension list that are not sequences are skipped; each sequence
				// becomes a new ExtData added through addExtData.
				if(ae instanceof ASN1SequenceParser) {
					ExtData data = new ExtData();
					data.parse((ASN1SequenceParser)ae);
					this.addExtData(data);
				}
			}
		}
	}
}
