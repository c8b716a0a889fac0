package com.ab.banano;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One source line of a method and its conversion to JavaScript.
 */
@BA.Hide
public class BANanoLine {
	private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"?|[\\w.]+|<>|<=|>=|\\S");
	private static final Pattern DECLARATION = Pattern.compile("(?i)(?:(public|private)\\s+)?sub\\s+\\w+\\s*(?:\\(((?:[^()]|\\(\\s*\\))*)\\))?\\s*(?:as\\s+(\\w+)\\s*(\\(\\s*\\))?)?");
	private static final Pattern DIM = Pattern.compile("(?i)(?:dim|private)\\s+([^=]+?)(?:\\s+as\\s+(\\w+))?\\s*(?:=(.*))?");
	private static final Map<String, String> OPERATORS = new HashMap<String, String>();
	static {
		String[] pairs = {"&", "+", "<>", "!=", "=", "==", "and", "&&", "or", "||", "not", "!", "mod", "%", "true", "true", "false", "false", "null", "null"};
		for (int i = 0; i < pairs.length; i += 2)
			OPERATORS.put(pairs[i], pairs[i + 1]);
	}
	private BANanoMethod Method;
	public int LineNumber;
	public String OriginalLine;
	/** The line less its ' comment, trimmed. */
	public String CleanedLine;
	public String JS = "";
	/** 0 for every build, 1 for the build for old browsers, 2 for the ES6 build. */
	public int ForBuild = 0;
	/** True for a line that opens or closes a block, which gets no semicolon. */
	public boolean LastProcessedControlWord = false;

	public BANanoLine(BANanoMethod Method, int LineNumber, String OriginalLine) {
		this.Method = Method;
		this.LineNumber = LineNumber;
		this.OriginalLine = OriginalLine;
		// A ' starts a comment unless it stands inside a "string".
		boolean inString = false;
		int end = OriginalLine.length();
		for (int i = 0; i < end; i++) {
			char c = OriginalLine.charAt(i);
			if (c == '"')
				inString = !inString;
			else if (c == '\'' && !inString)
				end = i;
		}
		CleanedLine = OriginalLine.substring(0, end).trim();
	}
	public String ToString() {
		return("[" + LineNumber + "] " + OriginalLine + "\n");
	}
	public String Build() {
		return(JS);
	}
	/**
	 * Reads [Public|Private] Sub Name[(p1 As Type, p2() As Type, ...)] [As Type] into the method.
	 */
	public void ProcessMethodDeclaration() {
		Matcher m = DECLARATION.matcher(CleanedLine);
		if (!m.matches())
			return;
		Method.IsPrivate = "private".equalsIgnoreCase(m.group(1));
		if (m.group(2) != null && !m.group(2).trim().equals("")) {
			for (String parameter : m.group(2).split(",")) {
				String[] nameType = parameter.trim().split("(?i)\\s+as\\s+");
				AddVariable(nameType[0], nameType.length > 1 ? nameType[1] : "", false);
			}
		}
		if (m.group(3) != null) {
			Method.HasReturnValue = true;
			Method.ReturnValue.setB4JType(this, m.group(3), m.group(4) != null, Method);
		}
	}
	/**
	 * Converts Line, or the cleaned line where Line is empty, and returns its JS. PreviousJS is the
	 * previous line's JS, which a blank line hands on. Inline marks the statement of a one-line
	 * If: its JS comes back between Before and a closing "}".
	 */
	public String ProcessLineStart(String Line, String Before, boolean Inline, String PreviousJS) {
		ForBuild = Method.LineForBuild;
		LastProcessedControlWord = false;
		String js = Statement(Line.equals("") ? CleanedLine : Line, PreviousJS);
		if (!Inline)
			return(js);
		LastProcessedControlWord = true;
		return(Before + js + (js.endsWith(";") ? "" : ";") + "}");
	}
	private String Statement(String L, String PreviousJS) {
		if (L.equals(""))
			return(PreviousJS);
		String lower = L.toLowerCase();
		switch (lower.split("\\W", 2)[0]) {
		case "dim":
		case "private":
			return(Dim(L));
		case "return":
			return(("return " + Expression(L.substring(6))).trim());
		case "if":
			return(If(L, PreviousJS));
		case "else":
			if (lower.matches("else\\s+if\\b.*"))
				return(Control("} else if (" + Expression(L.substring(lower.indexOf("if") + 2, FindWord(L, "then"))) + ") {"));
			if (Method.IfLevel != Method.ES6IfLevel)
				return(Control("} else {"));
			Method.LineForBuild = 1;
			return(Region());
		case "end":
			if (lower.endsWith("select"))
				return(Control("}"));
			if (Method.IfLevel-- != Method.ES6IfLevel)
				return(Control("}"));
			Method.ES6IfLevel = -9999;
			Method.LineForBuild = 0;
			return(Region());
		case "next":
		case "loop":
			return(Control("}"));
		case "exit":
			return(Control("break;"));
		case "continue":
			return(Control("continue;"));
		case "for":
			return(For(L));
		case "do":
			int w = FindWord(L, "while");
			if (w >= 0)
				return(Control("while (" + Expression(L.substring(w + 5)) + ") {"));
			return(Control("while (!(" + Expression(L.substring(FindWord(L, "until") + 5)) + ")) {"));
		case "select":
			int c = FindWord(L, "case");
			return(Control("switch (" + Expression(L.substring(c < 0 ? 6 : c + 4)) + ") {"));
		case "case":
			return(Case(L, PreviousJS));
		case "sleep":
			Method.NeedsAsync = true;
			return("await new Promise(r=>setTimeout(r," + Expression(L.substring(L.indexOf("(") + 1, L.lastIndexOf(")"))) + "))");
		}
		int eq = FindWord(L, "=");
		if (eq > 0)
			return(Expression(L.substring(0, eq)) + "=" + Expression(L.substring(eq + 1)));
		// A bare name alone on its line calls a sub.
		if (L.matches("\\w+") && !Method.Variables.containsKey(lower))
			return(Call(L) + "()");
		return(Expression(L));
	}
	private String Control(String JS) {
		LastProcessedControlWord = true;
		return(JS);
	}
	/** A line of the If ES6 region itself, which goes into every build and writes nothing. */
	private String Region() {
		ForBuild = 0;
		return(Control("/* SKIP */"));
	}
	private String If(String L, String PreviousJS) {
		int then = FindWord(L, "then");
		String condition = L.substring(2, then).trim();
		String statement = L.substring(then + 4).trim();
		if (!statement.equals(""))
			return(ProcessLineStart(statement, "if (" + Expression(condition) + ") {", true, PreviousJS));
		Method.IfLevel++;
		if (!condition.equalsIgnoreCase("ES6"))
			return(Control("if (" + Expression(condition) + ") {"));
		Method.ES6IfLevel = Method.IfLevel;
		Method.LineForBuild = 2;
		return(Region());
	}
	private String For(String L) {
		int eq = L.indexOf("="), to = FindWord(L, "to"), step = FindWord(L, "step");
		String name = L.substring(3, eq).trim();
		if (!Method.Variables.containsKey(name.toLowerCase()))
			AddVariable(name, "int", true);
		String v = Expression(name);
		String by = step < 0 ? "1" : Expression(L.substring(step + 4));
		String last = Expression(L.substring(to + 2, step < 0 ? L.length() : step));
		return(Control("for (" + v + "=" + Expression(L.substring(eq + 1, to)) + ";" + v + (by.startsWith("-") ? ">=" : "<=") + last + ";" + v + "+=" + by + ") {"));
	}
	/** Basic's cases don't fall through: a Case that does not follow its switch line breaks first. */
	private String Case(String L, String PreviousJS) {
		String js = PreviousJS.startsWith("switch (") ? "" : "break;";
		String values = L.substring(4);
		if (values.trim().equalsIgnoreCase("else"))
			return(Control(js + "default:"));
		for (int c = FindWord(values, ","); c >= 0; c = FindWord(values, ",")) {
			js = js + "case " + Expression(values.substring(0, c)) + ": ";
			values = values.substring(c + 1);
		}
		return(Control(js + "case " + Expression(values) + ":"));
	}
	/** Dim or Private locals, each set to the value or, where there is none, the type's default. */
	private String Dim(String L) {
		Matcher m = DIM.matcher(L);
		m.matches();
		String type = m.group(2) == null ? "" : m.group(2);
		String value = m.group(3) == null ? Default(type) : Expression(m.group(3));
		String js = "";
		for (String declared : m.group(1).split(","))
			js = js + ";" + AddVariable(declared, type, true).getJSNamePure() + "=" + value;
		return(value == null ? "/* SKIP */" : js.substring(1));
	}
	private static String Default(String B4JType) {
		switch (B4JType.toLowerCase()) {
		case "int":
		case "long":
		case "short":
		case "byte":
		case "double":
		case "float":
			return("0");
		case "string":
			return("\"\"");
		case "boolean":
			return("false");
		}
		return(null);
	}
	private BANanoVariable AddVariable(String Declared, String B4JType, boolean Local) {
		String name = Declared.replaceAll("\\(.*", "").trim();
		BANanoVariable v = new BANanoVariable();
		v.setB4JName(name);
		v.setB4JType(this, B4JType, Declared.contains("("), Method);
		v.NeedsDim = Local;
		Method.Variables.put(name.toLowerCase(), v);
		return(v);
	}
	/** A call of a sub of the same module, named as BANanoMethod's constructor names it. */
	private String Call(String Name) {
		String lower = Name.toLowerCase();
		return(BANano.Self + "." + (BA.debugMode ? lower : BANano.GetJSMeth(lower)));
	}
	/** Where Word (in any case) stands outside strings and parentheses, or -1. */
	private static int FindWord(String Text, String Word) {
		Matcher m = TOKEN.matcher(Text);
		int depth = 0;
		while (m.find()) {
			String t = m.group();
			if (t.equals("("))
				depth++;
			if (t.equals(")"))
				depth--;
			if (depth == 0 && t.equalsIgnoreCase(Word))
				return(m.start());
		}
		return(-1);
	}
	private String Expression(String Text) {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(Text);
		while (m.find())
			tokens.add(m.group());
		// What closes each open parenthesis: ")" or, for an array's index, "]".
		List<String> closers = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokens.size(); i++) {
			String t = tokens.get(i);
			String lower = t.toLowerCase();
			String variable = lower.replaceAll("\\..*", "");
			boolean call = i + 1 < tokens.size() && tokens.get(i + 1).equals("(");
			String js = t;
			if (t.startsWith("\""))
				js = t.replace("\\", "\\\\");
			else if (OPERATORS.containsKey(lower))
				js = OPERATORS.get(lower);
			else if (lower.equals("log") && call)
				js = "console.log";
			else if (Method.Variables.containsKey(variable)) {
				js = Method.Variables.get(variable).getJSNamePure() + t.substring(variable.length());
				if (call && variable.equals(lower)) {
					js = js + "[";
					closers.add("]");
					i++;
				}
			}
			else if (call && Character.isLetter(t.charAt(0)) && !t.contains("."))
				js = Call(t);
			else if (t.equals("("))
				closers.add(")");
			else if (t.equals(")") && closers.size() > 0)
				js = closers.remove(closers.size() - 1);
			else if (t.equals(",") && closers.size() > 0 && closers.get(closers.size() - 1).equals("]"))
				js = "][";
			// Keeps apart what would otherwise join: two words, or "- -".
			if (sb.length() > 0) {
				char a = sb.charAt(sb.length() - 1), b = js.charAt(0);
				if ((Character.isLetterOrDigit(a) || a == '_') && (Character.isLetterOrDigit(b) || b == '_') || (a == b && (a == '+' || a == '-')))
					sb.append(" ");
			}
			sb.append(js);
		}
		return(sb.toString());
	}
}
