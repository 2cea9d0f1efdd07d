package com.mivorio.dev811354.app922125;

import java.net.URLConnection;

final class CharsetResolver {
	/**
	 * The Content-Type charset parameter: "text/html; charset=UTF-8" gives UTF-8. Content-Encoding
	 * names a compression, not a charset, so it is not read. A missing or empty result falls back
	 * to defaultCharset.
	 */
	static String resolveCharset(URLConnection connection, String defaultCharset) {
		String result=null;
		if (connection!=null) {
			String ct = connection.getContentType();
			if (ct!=null) {
				String[] parts = ct.split(";");
				for (String str : parts) {
					str = str.trim();
					if (str.toLowerCase().startsWith("charset=")) {
						result = str.substring(8);
						break;
					}
				}
			}
		}
		if (result==null || "".equals(result)) { result=defaultCharset; }
	    return result;
	}
}
