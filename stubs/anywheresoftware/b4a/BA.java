/*
 * Stand-in for the runtime's BA class, which no registry serves: only the members that the library
 * calls. Log writes to standard output, LogError to standard error.
 */
package anywheresoftware.b4a;

public class BA {
	/** Marks a class that Basic code does not see. */
	public @interface Hide {}
	/** The author of a class that Basic code sees. */
	public @interface Author {
		String value();
	}
	/** The name under which Basic code sees a class. */
	public @interface ShortName {
		String value();
	}
	public static boolean debugMode = false;

	public static void Log(String Message) {
		System.out.println(Message);
	}
	public static void LogError(String Message) {
		System.err.println(Message);
	}
}
