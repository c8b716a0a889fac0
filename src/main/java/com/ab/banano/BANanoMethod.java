/*
 * Models one source method while it is translated to JavaScript. Lines holds its declaration at
 * index 0 followed by the body, Variables holds parameters and locals, and flags record async,
 * promise and usage facts. Convert processes the declaration and then each body line in order, and
 * Build turns the lines into a function assigned to this or to BANano.Self. Both read
 * Lines.get(0), so at least one line must be present. The two clone methods copy metadata but not
 * Lines.
 */
package com.ab.banano;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@BA.Hide
public class BANanoMethod {
	protected List<BANanoLine> Lines = new ArrayList<BANanoLine>();
	protected String mB4JName = "";
	private String jsName = "";
	protected String InModule = "";
	protected boolean IsPrivate = true;
	protected boolean Ignore = false;
	protected boolean IsGlobalMethod = false;
	/**
	 * Entries with NeedsDim false become the function's parameters, and entries with NeedsDim true
	 * become one var statement, both in insertion order.
	 */
	protected Map <String, BANanoVariable> Variables = new LinkedHashMap<String, BANanoVariable>();
	protected List<Boolean> selects = new ArrayList<Boolean>();
	protected int selectTeller = -1;
	protected int parCounter = 0;
	protected boolean NeedsAsync = false;
	protected boolean HasReturnValue = false;
	protected BANanoVariable ReturnValue = new BANanoVariable();
	protected boolean IsPromise = false;
	protected Map<String, Boolean> PromiseHasThen = new LinkedHashMap<String, Boolean>();
	protected Map<String, Boolean> InPromiseThenElse = new LinkedHashMap<String, Boolean>();
	protected Map<String, Boolean> FetchHasThen = new LinkedHashMap<String, Boolean>();
	protected Map<String, Boolean> InFetchThenElse = new LinkedHashMap<String, Boolean>();
	protected String mTypeModule = "";
	/**
	 * Maps each user's key to a set of names. Only CloneForOPT copies it, and the inner maps are
	 * shared with the clone.
	 */
	protected Map<String, Map<String, Boolean>> UsedBy = new LinkedHashMap<String, Map<String, Boolean>>();
	protected boolean NotUsed = false;
	protected int IfLevel = 0;
	protected int ES6IfLevel = -9999;
	protected int LineForBuild = 0;
	protected int IsPromified = 0;
	protected boolean AsyncByAwait = false;
	protected String TrackMethod = "";
	protected boolean IgnoreCleanUp = false;
	
	/**
	 * The Variables entries are the same objects in both copies, while ReturnValue is cloned.
	 * UsedBy, Lines, selects and mTypeModule keep their defaults, so mTypeModule is empty in the
	 * clone.
	 */
	public BANanoMethod CloneForLib()  {
		BANanoMethod clone = new BANanoMethod("");
		clone.mB4JName = mB4JName;
		clone.jsName = jsName;
		for (Map.Entry<String, BANanoVariable> entryVar : Variables.entrySet()) {
			clone.Variables.put(entryVar.getKey(), entryVar.getValue());
		}
		clone.InModule = InModule;
		clone.IsGlobalMethod = IsGlobalMethod;
		clone.IsPrivate = IsPrivate;
		clone.NeedsAsync = NeedsAsync;
		clone.HasReturnValue = HasReturnValue;
		clone.ReturnValue = ReturnValue.Clone();
		clone.IsPromise = IsPromise;
		clone.IsPromified = IsPromified;
		for (Map.Entry<String, Boolean> entry : InPromiseThenElse.entrySet())
        {
			clone.InPromiseThenElse.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Boolean> entry : PromiseHasThen.entrySet())
        {
			clone.PromiseHasThen.put(entry. getKey(), entry.getValue());
        }
		clone.NotUsed = NotUsed;
		for (Map.Entry<String, Boolean> entry : InFetchThenElse.entrySet())
        {
			clone.InFetchThenElse.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Boolean> entry : FetchHasThen.entrySet())
        {
			clone.FetchHasThen.put(entry. getKey(), entry.getValue());
        }
		clone.NotUsed = NotUsed;
		clone.IfLevel = IfLevel;
		clone.ES6IfLevel = ES6IfLevel;
		clone.LineForBuild = LineForBuild;
		clone.AsyncByAwait = AsyncByAwait;
		clone.TrackMethod = TrackMethod;
		clone.IgnoreCleanUp = IgnoreCleanUp;
		return clone;
	}
	/**
	 * This matches CloneForLib except that UsedBy is also copied, with its inner maps shared
	 * rather than copied.
	 */
	public BANanoMethod CloneForOPT() {
		BANanoMethod clone = new BANanoMethod("");
		clone.mB4JName = mB4JName;
		clone.jsName = jsName;
		for (Map.Entry<String, BANanoVariable> entryVar : Variables.entrySet()) {
			clone.Variables.put(entryVar.getKey(), entryVar.getValue());
		}
		clone.InModule = InModule;
		clone.IsGlobalMethod = IsGlobalMethod;
		clone.IsPrivate = IsPrivate;
		clone.NeedsAsync = NeedsAsync;
		clone.HasReturnValue = HasReturnValue;
		clone.ReturnValue = ReturnValue.Clone();
		clone.IsPromise = IsPromise;
		clone.IsPromified = IsPromified;
		for (Map.Entry<String, Boolean> entry : InPromiseThenElse.entrySet())
        {
			clone.InPromiseThenElse.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Boolean> entry : PromiseHasThen.entrySet())
        {
			clone.PromiseHasThen.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Boolean> entry : InFetchThenElse.entrySet())
        {
			clone.InFetchThenElse.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Boolean> entry : FetchHasThen.entrySet())
        {
			clone.FetchHasThen.put(entry. getKey(), entry.getValue());
        }
		for (Map.Entry<String, Map<String, Boolean>> entry : UsedBy.entrySet())
        {
			clone.UsedBy.put(entry. getKey(), entry.getValue());
        }
		clone.NotUsed = NotUsed;
		clone.IfLevel = IfLevel;
		clone.ES6IfLevel = ES6IfLevel;
		clone.LineForBuild = LineForBuild;
		clone.AsyncByAwait = AsyncByAwait;
		clone.TrackMethod = TrackMethod;
		clone.IgnoreCleanUp = IgnoreCleanUp;
		return clone;
	}
	/**
	 * The return value defaults to the string type; this constructor leaves the names and module
	 * empty.
	 */
	public BANanoMethod (String Module) {
		ReturnValue.setB4JType(null, "string", false, this);
		ReturnValue.IsMethodReturnVariable = true;
	}
	public BANanoMethod (String B4JName, String Module, String TypeModule) {
		ReturnValue.setB4JType(null, "string", false, this);
		ReturnValue.IsMethodReturnVariable = true;
		// The name is stored lowercased. Outside debug mode the JavaScript name comes from
		// BANano.GetJSMeth; in debug mode it is the lowercased name itself.
		mB4JName = B4JName.toLowerCase();
		if (!BA.debugMode)
			jsName = BANano.GetJSMeth(mB4JName);
		else
			jsName = mB4JName;
		InModule = Module;
		mTypeModule = TypeModule;
	}
	/**
	 * Returns the JavaScript name, not the source name held in mB4JName.
	 */
	public String getB4JName (){
		return(jsName);
	}
	public void setB4JName (String B4JName){
		mB4JName = B4JName.toLowerCase();
		if (!BA.debugMode) {
			jsName = BANano.GetJSMeth(mB4JName);
		}
		else {
			jsName = mB4JName;
		}
	}
	public String ToString () {
		
        StringBuilder sb = new StringBuilder();
		sb.append("---- METHOD: " + this.mB4JName + " (MODULE: " + this.InModule + ", ISPRIVATE: " + this.IsPrivate + ") ----\n");
		if (Lines.size() > 0) {
			sb.append("B4J DECLARE:\n");
			// Only the declaration line is printed, not the body.
			sb.append(Lines.get(0).ToString());
		}
		sb.append("INTERNAL VARS:\n");
		for (Map.Entry<String, BANanoVariable> entry : Variables.entrySet()) {
			sb.append(entry.getValue().ToString());
        }
		sb.append("RETURNS: " + this.ReturnValue.ToString());
		sb.append("------------------------------\n");
		return sb.toString();
	}
	public String ToStringUsedBy() {
		StringBuilder sb = new StringBuilder();
		sb.append("Method " + this.mB4JName  + ":\n");
		// Each user becomes one line listing its keys with a trailing comma; for example, a user
		// with x and y prints as name (x,y,).
		for (Map.Entry<String, Map<String, Boolean>> entryUsedBy : UsedBy.entrySet()) {
			String usedBy = entryUsedBy.getKey();
			Map<String, Boolean> used = entryUsedBy.getValue();
			sb.append("     " + usedBy  + " (");
		    for (String key : used.keySet()) {
		    	sb.append(key  + ",");
		    }
		    sb.append(")\n");
		}
		return(sb.toString());
	}
	
	public String Build(int OptinizeFor, Boolean B4XLib) {
		StringBuilder sb = new StringBuilder();
		// Dead-code removal applies only when both global flags are on; an unused method then
		// yields an empty string.
		if (BANano.mRemoveDeadCode && BANano.IsBuild) {
			if (NotUsed) {
				// is not used in build mode
				return("");
			}
		}
		// Outside debug mode NL stays empty, so the whole function comes out on one line with no
		// source comments.
		String NL = "";
		BANanoLine lDecl = this.Lines.get(0);
		if (BA.debugMode) {
			NL = "\n";
			sb.append("// [" + lDecl.LineNumber + "] " + lDecl.OriginalLine + NL);
		
		}
		// The warning fires for async methods whose name doesn't end in wait, outside the main
		// module, other than websocket_connected and not made async by await. The entry point
		// class's initialize method is exempt.
		if (!mB4JName.toLowerCase().endsWith("wait") && (NeedsAsync == true)) {
			if (!InModule.equalsIgnoreCase(BANano.b4jName) && (!mB4JName.toLowerCase().endsWith("websocket_connected")) && (!AsyncByAwait)) {
				if ((!InModule.equalsIgnoreCase(BANano.EntryPointClassName)) || 
						((InModule.equalsIgnoreCase(BANano.EntryPointClassName)) && (!mB4JName.toLowerCase().equals("initialize")))) {
					if (InModule.equalsIgnoreCase(BANano.b4jName)) {
						BA.LogError("[WARNING]: The method " + mB4JName + " in (MODULE: Main) uses Wait functions, but doesn't end itself with wait()");
					}
					else {
						BA.LogError("[WARNING]: The method " + mB4JName + " in (MODULE: " + InModule + ") uses Wait functions, but doesn't end itself with wait()");
					}
					if (!mB4JName.toLowerCase().endsWith("_ready")) {
						BA.LogError("         This will not work if compiled to a libray. You should call the method:");
						BA.LogError("         " + mB4JName + "Wait()");
					}
					else {
						BA.LogError("         This will not work if compiled to a libray.");
						
					}
				}
			}
		}
		// Build changes NeedsAsync. Names ending in wait are forced async, and then OptinizeFor 1
		// outside a B4XLib forces it off again, overriding even the wait rule; a later call sees
		// the changed value.
		if (mB4JName.toLowerCase().endsWith("wait")) {
			NeedsAsync = true;
		}
		if ((OptinizeFor == 1) && (!B4XLib))
			NeedsAsync = false;
		if (NeedsAsync) {
			if (mB4JName.toLowerCase().endsWith("_ready") == false) {
				if (BANano.mShowWarningsUnsupportedForOldBrowsers == true) {
					if (BANano.IgnoreWarningsOldBrowsers == false)
						BA.LogError("[WARNING]: The method " + mB4JName + " will not work in old browsers!");
				}
			}
			// Non-class modules assign to this, and class modules to BANano.Self. For example, a
			// method with JS name foo becomes this.foo=function( or this.foo=async function(.
			if (!mTypeModule.equals("CLASS")) {
				sb.append("this." + this.getB4JName().toLowerCase() + "=async function(");
			}
			else {
				sb.append(BANano.Self + "." + this.getB4JName().toLowerCase() + "=async function(");
			}
		}
		else {
			if (!mTypeModule.equals("CLASS")) {
				sb.append("this." + this.getB4JName().toLowerCase() + "=function(");
			}
			else {
				sb.append(BANano.Self + "." + this.getB4JName().toLowerCase() + "=function(");
			}
		}
		int cnt = 0;
		// cnt decides where commas go. With a and c as parameters and b needing a declaration, the
		// header ends (a,c) { and b is declared below as var b;.
		for (Map.Entry<String, BANanoVariable> entry : Variables.entrySet()) {
			BANanoVariable lV = entry.getValue();
			if (!lV.NeedsDim) {
				if (cnt > 0)
					sb.append(",");
				cnt++;	
				sb.append(lV.getJSNamePure());
				
			}
        }
		sb.append(") {" + NL);
		if (IsPromise)
			sb.append("var _BANp = gBANp(arguments);" + NL);
		if (!mTypeModule.equals("CLASS")) {
			// For non-class modules, Self falls back to this when it is still null at call time.
			sb.append("if (" + BANano.Self +  "==null) " + BANano.Self +  "=this;" + NL);
		}
		String dimVar = "";
		for (Map.Entry<String, BANanoVariable> entry : Variables.entrySet()) {
			BANanoVariable lV = entry.getValue();
			if (lV.NeedsDim) {
				if (dimVar.equals("")) {
					dimVar = "var " + lV.getJSNamePure();
				}
				else {
					dimVar = dimVar + "," + lV.getJSNamePure();
				}
			}
        }
		if (!dimVar.equals("")) {
			dimVar = dimVar + ";";
			sb.append(dimVar + NL);
		}
		// Body lines start at index 1 because index 0 is the declaration. OptinizeFor 0 emits
		// every line, 1 only lines whose ForBuild is 0 or 1, and 2 only those with 0 or 2; any
		// other value emits no body.
		for (int i = 1; i < this.Lines.size(); i++) {
			BANanoLine lLine = this.Lines.get(i);
			if (OptinizeFor == 0) {
				// lLine.Build() runs even for lines whose cleaned text is blank; those lines are
				// then left out.
				String JS = lLine.Build();
				if (!lLine.CleanedLine.trim().equals("")) {
					if (BA.debugMode)
						sb.append("// [" + lLine.LineNumber + "] " + lLine.OriginalLine + "\n");
					if (JS.equals("/* SKIP */")) {
						if (BA.debugMode) {
							sb.append(JS + NL);
						}
					}
					else {
						// Lines marked as control words are emitted as they are; every other
						// statement gets a semicolon unless it already ends with one.
						if (lLine.LastProcessedControlWord) {
							sb.append(JS.trim() + NL);
						}
						else {
							if (JS.trim().endsWith(";"))
								sb.append(JS.trim() + NL);
							else
								sb.append(JS.trim() + ";" + NL);
						}
					}
				}
			}
			else {
				if ((OptinizeFor == 1) && ((lLine.ForBuild == 0) || (lLine.ForBuild == 1) )) {
					String JS = lLine.Build();
					if (!lLine.CleanedLine.trim().equals("")) {
						if (BA.debugMode)
							sb.append("// [" + lLine.LineNumber + "] " + lLine.OriginalLine + "\n");
						if (JS.equals("/* SKIP */")) {
							if (BA.debugMode) {
								sb.append(JS + NL);
							}
						}
						else {
							if (lLine.LastProcessedControlWord) {
								sb.append(JS.trim() + NL);
							}
							else {
								if (JS.trim().endsWith(";"))
									sb.append(JS.trim() + NL);
								else
									sb.append(JS.trim() + ";" + NL);
							}
						}
					}
				}
				if ((OptinizeFor == 2) && ((lLine.ForBuild == 0) || (lLine.ForBuild == 2) )) {
					String JS = lLine.Build();
					if (!lLine.CleanedLine.trim().equals("")) {
						if (BA.debugMode)
							sb.append("// [" + lLine.LineNumber + "] " + lLine.OriginalLine + "\n");
						if (JS.equals("/* SKIP */")) {
							if (BA.debugMode) {
								sb.append(JS + NL);
							}
						}
						else {
							if (lLine.LastProcessedControlWord) {
								sb.append(JS.trim() + NL);
							}
							else {
								if (JS.trim().endsWith(";"))
									sb.append(JS.trim() + NL);
								else
									sb.append(JS.trim() + ";" + NL);
							}
						}
					}
				}
			}
			
		}
		if (BA.debugMode) {
			sb.append("// End Sub" + "\n");
		}
		String tStr = "";
		// A preset TrackMethod wins but is only used in debug mode. Otherwise tracking is looked
		// up by module:method with the main module renamed; for example, Go in the main module
		// checks main:go and, if that is set, appends .deb() after the closing brace.
		if (!TrackMethod.equals("")) {
			if (BA.debugMode)
				tStr = TrackMethod;
		}
		else {
			if (BA.debugMode) {
				String mlc = InModule.toLowerCase();
				if (mlc.equalsIgnoreCase(BANano.b4jName))
					mlc="main";
				if (BANano.TrackMethods.getOrDefault(mlc + ":" + mB4JName.toLowerCase(), false)) {
					BA.Log("Tracking " + mlc +" -> " + mB4JName.toLowerCase());
					tStr = ".deb()";
				}
			}
		}
		sb.append("}" + tStr + ";" + NL);

		return sb.toString();
	}
	
	public void Convert() {
		Lines.get(0).ProcessMethodDeclaration();
		for (int i = 1; i < this.Lines.size(); i++) {
			Lines.get(i).JS = Lines.get(i).ProcessLineStart("","",false, Lines.get(i-1).JS);
		}
	}
}
