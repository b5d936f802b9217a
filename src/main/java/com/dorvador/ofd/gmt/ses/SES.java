/*
 * Package-private contract that lets a containing structure encode and decode each nested part the
 * same way.
 */
package com.dorvador.ofd.gmt.ses;

import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERSequence;

import java.io.IOException;
import java.text.ParseException;

/**
 * SES（电子签章结构）接口等同于编解码的编码器
 * build()编码一个SES
 * parse()解码SES
 *
 */
interface SES {

	DERSequence build();

	/**
	 * ParseException is declared for implementations that decode UTCTime dates.
	 */
	void parse(ASN1SequenceParser ctx) throws IOException, ParseException;

}
