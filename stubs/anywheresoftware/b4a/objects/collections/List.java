/*
 * Stand-in for the runtime's List, which no registry serves: BANanoSQL's argument and result type.
 * Nothing calls a member of it, so it has none.
 */
package anywheresoftware.b4a.objects.collections;

public class List {
}
