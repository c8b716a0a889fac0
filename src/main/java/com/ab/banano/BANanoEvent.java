/*
 * Gives script code access to a browser event's fields through methods. In Java each accessor
 * returns a fixed default of 0, false, an empty string or null, so only Tag and ReturnValue keep
 * values.
 */
package com.ab.banano;

import anywheresoftware.b4a.BA;

@BA.Author("Sample Author")
@BA.ShortName("BANanoEvent")
public class BANanoEvent {
	protected Object mTag = null;
	/**
	 * This is public and settable directly; nothing in this class reads it.
	 */
	public boolean ReturnValue = false;
	
	public BANanoEvent () {
	}
	public static void LIBRARY_DOC() {}
	
	public int PageX() {return(0);}
	public int PageY() {return(0);}
	public boolean MetaKey() {return(false);}
	public boolean AltKey() {return(false);}
	public String Char() {return("");}
	public String CharCode() {return("");}
	public int ClientX() {return(0);}
	public int ClientY() {return(0);}
	public boolean CtrlKey() {return(false);}
	public Object CurrentTarget() {return(null);}
	public Object RelatedTarget() {return(null);}
	public String Key() {return("");}
	public String KeyCode() {return("");}
	public int OffsetX() {return(0);}
	public int OffsetY() {return(0);}
	public int ScreenX() {return(0);}
	public int ScreenY() {return(0);}
	public boolean ShiftKey() {return(false);}
	public int TimeStamp() {return(0);}
	public String Type() {return("");}
	public int DeltaX() {return(0);}
	public int DeltaY() {return(0);}
	public int DeltaZ() {return(0);}
	public int DeltaMode() {return(0);}
	public int Buttons() {return(0);}
	public String ID() {return("");}
	public Object[] Detail() {return(null);}
	public Object PreventDefault() {return(null);}
	public Object StopPropagation() {return(null);}
	public Object Value() {return(null);}
	public Object Data() {return(null);}
	public Object Reason() {return(null);}
	/**
	 * Takes a field name as Key; in Java it returns null for every key.
	 */
	public BANanoObject OtherField(String Key) {return(null);}
	/**
	 * Tag holds whatever object the caller attaches; it starts as null and setTag replaces the
	 * reference.
	 */
	public Object getTag() {
		return(mTag);
	}
	public void setTag(Object value) {
		mTag = value;
	}
}
