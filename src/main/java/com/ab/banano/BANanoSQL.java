/*
 * Declares database operations that script code opens with an event name and type, then runs with
 * an argument list. In Java every body is empty and each returning method gives null.
 */
package com.ab.banano;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.Author("Sample Author")
@BA.ShortName("BANanoSQL")
public class BANanoSQL {
	public static void LIBRARY_DOC() {}
	
	public void Open(String EVENTNAME, String DBTYPE) {}

	public void OpenWait(String EVENTNAME, String DBTYPE) {}

	public void Execute(String SQL, List ARGS, String EVENTNAME) {}

	public void ExecuteCallback(String SQL, List ARGS, Object CALLBACKOBJ, String CALLBACKMETH) {}

	public List ExecuteWait(String SQL, List ARGS) { return(null); }

	public Object LastInserted(String INSERT, String ID ) { return(null); }
}
