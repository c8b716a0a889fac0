/*
 * Describes one page asset, either a remote address or a local file, and derives from it the link
 * to write into the page, the output folder and a CSS, JS or OTHER type. The constructor does this
 * classification once. Setters can then override each derived value, and Clone carries those
 * overrides over. getTargetPath builds a path under BANano.BASE_FOLDER on first use and keeps it.
 */
package com.ab.banano;

import anywheresoftware.b4a.BA;

import java.util.LinkedHashMap;
import java.util.Map;

@BA.Hide
public class BANanoAsset {
	private String fileOrUrl = "";
	private String htmlLink = "";
	private String targetPath = "";
	/**
	 * Keys name the scopes the asset belongs to, and every new asset starts with BANanoALL;
	 * ToStringScope reads only the keys.
	 */
	public Map<String, Boolean> Scope;
	public boolean IsURL;
	private String assetType;
	private String assetFolder;
	public String IsFromB4xLib;
	public boolean FromB4XLib;
	public boolean IsES6;
	public boolean IsForLater;
	public BANanoAsset (String FileOrURL) {
		Scope = new LinkedHashMap<String, Boolean>();
		IsURL = false;
		assetType = "";
		assetFolder = "";
		IsFromB4xLib = "";
		IsES6 = false;
		IsForLater = false;
		FromB4XLib = false;
		fileOrUrl = FileOrURL;
		// FileOrURL must not be null. This test is case-sensitive and also matches https.
		// Extensions are compared lowercased in both branches, so STYLE.CSS counts as CSS.
		if (fileOrUrl.startsWith("http")) {
			IsURL = true;
			htmlLink = FileOrURL;
			assetType = "OTHER";
			if(fileOrUrl.toLowerCase().endsWith(".css")) {
				assetType = "CSS";
			}
			if(fileOrUrl.toLowerCase().endsWith(".js")) {
				assetType = "JS";
			}
		}
		else {					
			htmlLink = "./" + BANano.ASSETS_FOLDER + "/" + fileOrUrl;
			assetFolder = BANano.ASSETS_FOLDER;
			assetType = "OTHER";
			// A local file defaults to the assets folder, which is replaced when the extension
			// matches; for example lib.js gives ./ + SCRIPTS_FOLDER + /lib.js with type JS.
			if(fileOrUrl.toLowerCase().endsWith(".css")) {
				htmlLink = "./" + BANano.STYLES_FOLDER + "/" + fileOrUrl;
				assetFolder = BANano.STYLES_FOLDER;
				assetType = "CSS";
			}
			if(fileOrUrl.toLowerCase().endsWith(".js")) {
				htmlLink = "./" + BANano.SCRIPTS_FOLDER + "/" + fileOrUrl;
				assetFolder = BANano.SCRIPTS_FOLDER;
				assetType = "JS";
			}
		}
		Scope.put("BANanoALL", true);
	}
	public String ToStringScope() {
		StringBuilder sb = new StringBuilder();
		sb.append("DependsOn for " + fileOrUrl + ": \n");
		for (Map.Entry<String, Boolean> entry : Scope.entrySet())
        {
			sb.append("     " + entry.getKey() + "\n");
        }
		return sb.toString();
	}
	public BANanoAsset Clone() {
		// The constructor re-derives defaults and adds BANanoALL, but every field is then
		// overwritten with this asset's values. Scope becomes a new map holding only this asset's
		// entries.
		BANanoAsset l = new BANanoAsset(fileOrUrl);
		l.htmlLink = this.htmlLink;
		l.targetPath = this.targetPath;
		l.Scope = new LinkedHashMap<String, Boolean>();
		for (Map.Entry<String, Boolean> entry : Scope.entrySet()) {
			l.Scope.put(entry.getKey(), entry.getValue());
		}
		l.IsURL = this.IsURL;
		l.assetType = this.assetType;
		l.assetFolder = this.assetFolder;
		l.IsFromB4xLib = this.IsFromB4xLib;
		l.IsES6 = this.IsES6;
		l.IsForLater = this.IsForLater;
		l.FromB4XLib = this.FromB4XLib;
		return l;
	}
	public String ToString() {
		StringBuilder sb = new StringBuilder();
		sb.append("File or Url: " + fileOrUrl + "\n");
		sb.append("HTML link: " + htmlLink + "\n");
		sb.append("Target path: " + getTargetPath() + "\n");
		sb.append("Is URL: " + this.IsURL + "\n");
		sb.append("Asset type: " + this.assetType + "\n");
		sb.append("Asset folder: " + this.assetFolder + "\n");
		sb.append("B4xlib: " + IsFromB4xLib + "\n");
		sb.append("IsES6: " + IsES6 + "\n");
		sb.append("IsForLater: " + IsForLater + "\n");
		return sb.toString();
	}
	public void setFileOrUrl(String FileOrURL) {
		fileOrUrl = FileOrURL;
	}
	public String getFileOrUrl() {
		return(fileOrUrl);
	}
	
	public void setHTMLLink(String HTMLLink) {
		htmlLink = HTMLLink;
	}
	public String getHTMLLink() {
		return(htmlLink);
	}
	
	public void setTargetPath(String TargetPath) {
		targetPath = TargetPath;
	}
	public String getTargetPath() {
		// The path is built and cached only when the base folder is non-empty and no path is
		// stored yet. For example, base web, folder scripts and file app.js give
		// web/scripts/app.js, and later folder changes don't alter it. ToString calls this, so it
		// can fill the cache too.
		if (!BANano.BASE_FOLDER.equals("")) {
			if (targetPath.equals(""))
				targetPath = BANano.BASE_FOLDER + "/" + assetFolder + "/" + fileOrUrl;
		}
			
		return(targetPath);
	}
	
	public void setAssetType(String AssetType) {
		assetType = AssetType;
	}
	public String mGetAssetType() {
		return(assetType);
	}
	public void setAssetFolder(String AssetFolder) {
		assetFolder = AssetFolder;
	}
	public String mGetAssetFolder() {
		return(assetFolder);
	}
}
