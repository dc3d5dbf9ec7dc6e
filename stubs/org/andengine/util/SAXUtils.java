/* Stand-in for AndEngine's (GLES2) SAXUtils. */
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
	public static String getAttributeOrThrow(Attributes pAttributes, String pAttributeName) {
		String value = pAttributes.getValue("", pAttributeName);
		if (value == null)
			throw new IllegalArgumentException("No value found for attribute: '" + pAttributeName + "'");
		return value;
	}

	public static int getIntAttributeOrThrow(Attributes pAttributes, String pAttributeName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pAttributeName));
	}
}
