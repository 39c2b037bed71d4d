package com.torreza.android.host;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * Host set-up, not app code: Android looks charset names up loosely (ICU ignores case and all
 * but letters and digits), so the app's getBytes("UTF_8") means UTF-8 there. The JDK knows no
 * "UTF_8"; this provider, registered in META-INF/services, gives it the Android meaning.
 */
public class AndroidCharsetNames extends CharsetProvider {

	@Override
	public Iterator<Charset> charsets() {
		return Collections.<Charset>emptyList().iterator();
	}

	@Override
	public Charset charsetForName(String name) {
		return name.replaceAll("[^A-Za-z0-9]", "").equalsIgnoreCase("UTF8") ? StandardCharsets.UTF_8 : null;
	}
}
