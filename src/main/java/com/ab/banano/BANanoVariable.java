package com.ab.banano;

import anywheresoftware.b4a.BA;

/**
 * A parameter or local of a method, or its return value.
 */
@BA.Hide
public class BANanoVariable {
	private String b4jName = "";
	private String b4jType = "";
	private boolean isArray = false;
	public boolean IsMethodReturnVariable = false;
	/** True for a local, which the method declares; false for a parameter. */
	public boolean NeedsDim = false;

	public BANanoVariable() {
	}
	public void setB4JName(String B4JName) {
		b4jName = B4JName;
	}
	/**
	 * The type is kept in lower case.
	 */
	public void setB4JType(BANanoLine Line, String B4JType, boolean IsArray, BANanoMethod Method) {
		b4jType = B4JType.toLowerCase();
		isArray = IsArray;
	}
	/**
	 * The name as it stands in the JS: Basic names ignore case, and the underscore keeps them clear
	 * of JS words.
	 */
	public String getJSNamePure() {
		return("_" + b4jName.toLowerCase());
	}
	public BANanoVariable Clone() {
		BANanoVariable v = new BANanoVariable();
		v.b4jName = b4jName;
		v.b4jType = b4jType;
		v.isArray = isArray;
		v.IsMethodReturnVariable = IsMethodReturnVariable;
		v.NeedsDim = NeedsDim;
		return(v);
	}
	public String ToString() {
		return("Name: " + b4jName + ", Type: " + b4jType + ", IsArray: " + isArray + ", " + (NeedsDim ? "Local" : "Parameter") + "\n");
	}
}
