package com.ab.banano;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The settings that the converter's classes read, the short JS names of methods, and the start that
 * turns a module's source into its methods.
 */
@BA.Hide
public class BANano {
	public static String ASSETS_FOLDER = "assets";
	public static String STYLES_FOLDER = "styles";
	public static String SCRIPTS_FOLDER = "scripts";
	public static String BASE_FOLDER = "";
	public static boolean mRemoveDeadCode = false;
	public static boolean IsBuild = false;
	public static boolean IgnoreWarningsOldBrowsers = false;
	public static boolean mShowWarningsUnsupportedForOldBrowsers = true;
	/** The name of the app's main module. */
	public static String b4jName = "";
	public static String EntryPointClassName = "";
	/** The object that the generated functions hang on. */
	public static String Self = "_B";
	/** Methods to track in debug mode, keyed "module:method". */
	public static Map<String, Boolean> TrackMethods = new LinkedHashMap<String, Boolean>();
	private static final Pattern SUB = Pattern.compile("(?i)\\s*(?:(?:public|private)\\s+)?sub\\s+(\\w+).*");
	private static Map<String, String> jsMeths = new LinkedHashMap<String, String>();

	/**
	 * A method's JS name outside debug mode: a short name given on the first request, e.g. "a",
	 * "b", ... "z", "ba", and the same one for every later request of that method.
	 */
	public static String GetJSMeth(String B4JName) {
		String jsName = jsMeths.get(B4JName);
		if (jsName == null) {
			jsName = "";
			int n = jsMeths.size();
			do {
				jsName = (char) ('a' + n % 26) + jsName;
				n = n / 26;
			} while (n > 0);
			jsMeths.put(B4JName, jsName);
		}
		return(jsName);
	}
	/**
	 * Turns a module's source into its converted methods, in source order: one for each Sub ...
	 * End Sub, with a line for each of its source lines but End Sub. TypeModule is "CLASS" for a
	 * class module. Each method's UsedBy gets the subs of the module that call it; a Private sub
	 * that none calls is NotUsed, unless its name has an underscore (its event calls it).
	 */
	public static List<BANanoMethod> ConvertModule(String ModuleName, String TypeModule, String Source) {
		List<BANanoMethod> methods = new ArrayList<BANanoMethod>();
		BANanoMethod method = null;
		String[] lines = Source.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			Matcher m = SUB.matcher(lines[i]);
			if (m.matches()) {
				method = new BANanoMethod(m.group(1), ModuleName, TypeModule);
				methods.add(method);
			}
			if (lines[i].trim().matches("(?i)end\\s+sub\\b.*"))
				method = null;
			else if (method != null)
				method.Lines.add(new BANanoLine(method, i + 1, lines[i]));
		}
		for (BANanoMethod meth : methods)
			meth.Convert();
		for (BANanoMethod called : methods) {
			String call = Self + "." + called.getB4JName() + "(";
			for (BANanoMethod caller : methods) {
				if (caller == called)
					continue;
				for (BANanoLine line : caller.Lines) {
					if (line.JS.contains(call))
						called.UsedBy.computeIfAbsent(ModuleName, k -> new LinkedHashMap<String, Boolean>()).put(caller.mB4JName, true);
				}
			}
			called.NotUsed = called.IsPrivate && called.UsedBy.isEmpty() && !called.mB4JName.contains("_");
		}
		return(methods);
	}
}
