/*
 * Checks how an asset name is sorted into a folder, link and type, and how its target path and
 * clone behave. The test changes BANano's static folder settings, and the @After method puts them
 * back.
 */
package com.ab.banano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class BANanoAssetTest {
	/**
	 * Restores the statics the test sets, since every later test in the same JVM shares them.
	 */
	@After
	public void reset() {
		BANano.STYLES_FOLDER = "styles";
		BANano.BASE_FOLDER = "";
	}

	@Test
	public void sortsFilesAndUrlsIntoFolders() {
		BANano.STYLES_FOLDER = "css";
		BANanoAsset css = new BANanoAsset("site.CSS");
		assertEquals("./css/site.CSS", css.getHTMLLink());
		assertEquals("css", css.mGetAssetFolder());
		assertEquals("CSS", css.mGetAssetType());
		BANanoAsset js = new BANanoAsset("app.js");
		assertEquals("./scripts/app.js", js.getHTMLLink());
		assertEquals("JS", js.mGetAssetType());
		BANanoAsset other = new BANanoAsset("logo.png");
		assertEquals("./assets/logo.png", other.getHTMLLink());
		assertEquals("OTHER", other.mGetAssetType());
		BANanoAsset url = new BANanoAsset("https://cdn.test/lib.js");
		assertTrue(url.IsURL);
		assertEquals("https://cdn.test/lib.js", url.getHTMLLink());
		assertEquals("JS", url.mGetAssetType());
		assertEquals("", url.mGetAssetFolder());

		assertEquals("", css.getTargetPath());
		BANano.BASE_FOLDER = "www";
		assertEquals("www/css/site.CSS", css.getTargetPath());
		// The expected path stays www/css/site.CSS after BASE_FOLDER becomes other, so the test
		// expects the asset to keep the target path it first built.
		BANano.BASE_FOLDER = "other";
		assertEquals("www/css/site.CSS", css.getTargetPath());

		BANanoAsset clone = css.Clone();
		clone.Scope.put("Page", true);
		assertFalse(css.Scope.containsKey("Page"));
		assertTrue(clone.Scope.containsKey("BANanoALL"));
		assertEquals("www/css/site.CSS", clone.getTargetPath());
	}
}
