/*
 * Converts small modules with BANano.ConvertModule and compares what BANanoMethod.Build writes,
 * with and without debug mode. convert appends End Sub, so the last sub needs none of its own.
 * @After turns off BA.debugMode, a static shared by all tests.
 */
package com.ab.banano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BANanoMethodTest {
	@After
	public void reset() {
		BA.debugMode = false;
	}

	private static List<BANanoMethod> convert(String... Lines) {
		return(BANano.ConvertModule("Test", "", String.join("\n", Lines) + "\nEnd Sub"));
	}

	@Test
	public void buildsMethodFromItsLines() {
		BANanoMethod m = convert("Sub Add(a As Int, b As Int) As Int",
			"\tDim total As Int = a + b ' the sum",
			"\tDim note, other As String",
			"\tDim map As Map",
			"\tnote = \"a\\b: it's\" & TOTAL",
			"\tShow(note, a <> b And Not(a = 1))",
			"\tLog(\"sum: \" & total)",
			"\tReturn total").get(0);
		assertTrue(m.HasReturnValue);
		assertFalse(m.IsPrivate);
		// GetJSMeth keeps the first short name it gives each name, so asking again returns the one
		// the conversion used. Expected: the ' comment is dropped, the backslash is doubled, &
		// becomes +, TOTAL matches total, and the Map local is declared but never set.
		assertEquals("this." + BANano.GetJSMeth("add") + "=function(_a,_b) {if (_B==null) _B=this;var _total,_note,_other,_map;"
			+ "_total=_a+_b;_note=\"\";_other=\"\";_note=\"a\\\\b: it's\"+_total;_B." + BANano.GetJSMeth("show") + "(_note,_a!=_b&&!(_a==1));"
			+ "console.log(\"sum: \"+_total);return _total;};", m.Build(0, false));
	}

	@Test
	public void debugModeWritesSourceCommentsAndLowerCasedNames() {
		BA.debugMode = true;
		BANanoMethod m = convert("Sub Twice(n As Int) As Int", "\tReturn Helper(n) * 2").get(0);
		// Debug mode writes each source line as a // [n] comment before its JS and uses
		// lower-cased names instead of short ones.
		assertEquals("// [1] Sub Twice(n As Int) As Int\nthis.twice=function(_n) {\nif (_B==null) _B=this;\n"
			+ "// [2] \tReturn Helper(n) * 2\nreturn _B.helper(_n)*2;\n// End Sub\n};\n", m.Build(0, false));
	}

	@Test
	public void renamedMethodIsBuiltUnderTheNameItsCallsUse() {
		List<BANanoMethod> methods = convert("Sub Caller", "\tRenamed(1)", "End Sub", "Sub Old");
		// The caller's JS was fixed at conversion, and Build is expected to name the renamed sub
		// as that call does.
		methods.get(1).setB4JName("Renamed");
		String name = BANano.GetJSMeth("renamed");
		assertEquals("_B." + name + "(1)", methods.get(0).Lines.get(1).JS);
		assertTrue(methods.get(1).Build(0, false).startsWith("this." + name + "=function("));
	}

	@Test
	public void convertsControlFlow() {
		BANanoMethod m = convert("Sub Flow(n As Int) As Int",
			"\tDim r As Int",
			"\tIf n > 10 Then",
			"\t\tr = 1",
			"\tElse If n > 5 Then",
			"\t\tr = 2",
			"\tElse",
			"\t\tr = 3",
			"\tEnd If",
			"\tFor i = n To 1 Step -1",
			"\t\tIf i Mod 2 = 0 Then Continue",
			"\t\tr = r + i",
			"\tNext",
			"\tDo While r > 100",
			"\t\tr = r - 100",
			"\t\tIf r < 150 Then Exit",
			"\tLoop",
			"\tDo Until r >= 10 Or Not(n <> 0)",
			"\t\tr = r * 2",
			"\tLoop",
			"\tSelect Case n",
			"",
			"\t\tCase 1, 2",
			"\t\t\tSelect r",
			"\t\t\t\tCase 1",
			"\t\t\t\t\tr = 10",
			"\t\t\tEnd Select",
			"\t\tCase Else",
			"\t\t\tr = r + 1000",
			"\tEnd Select",
			"\tReturn r").get(0);
		// Expected: Step -1 turns <= into >=, Do Until negates its condition, and Exit becomes
		// break. A Case gets break; before it unless it follows its switch line, and the blank
		// line hands that switch line on to Case 1, 2.
		assertEquals("this." + BANano.GetJSMeth("flow") + "=function(_n) {if (_B==null) _B=this;var _r,_i;_r=0;"
			+ "if (_n>10) {_r=1;} else if (_n>5) {_r=2;} else {_r=3;}"
			+ "for (_i=_n;_i>=1;_i+=-1) {if (_i%2==0) {continue;}_r=_r+_i;}"
			+ "while (_r>100) {_r=_r-100;if (_r<150) {break;}}while (!(_r>=10||!(_n!=0))) {_r=_r*2;}"
			+ "switch (_n) {case 1: case 2:switch (_r) {case 1:_r=10;}break;default:_r=_r+1000;}return _r;};", m.Build(0, false));
	}

	@Test
	public void es6RegionSplitsTheBuilds() {
		BA.debugMode = true;
		BANanoMethod m = convert("Sub Load",
			"\tIf ES6 Then",
			"\t\tIf True Then",
			"\t\t\tSleep(100)",
			"\t\tEnd If",
			"\tElse",
			"\t\tLog(\"old\")",
			"\tEnd If",
			"\tLog(\"done\")").get(0);
		// Build warns on standard error, so the stream is swapped for a buffer and restored in
		// finally even if Build throws.
		PrintStream err = System.err;
		ByteArrayOutputStream warnings = new ByteArrayOutputStream();
		System.setErr(new PrintStream(warnings, true));
		String es6, old;
		try {
			// Build 2, the ES6 build, keeps the If ES6 part and Sleep's await. Build 1 keeps the
			// Else part and is expected to warn that the method won't work in old browsers.
			es6 = m.Build(2, false);
			old = m.Build(1, false);
		}
		finally {
			System.setErr(err);
		}
		assertTrue(es6.contains("this.load=async function("));
		assertTrue(es6.contains("if (true) {\n// [4] \t\t\tSleep(100)\nawait new Promise(r=>setTimeout(r,100));\n"));
		assertFalse(es6.contains("\"old\""));
		assertTrue(old.contains("this.load=function("));
		assertFalse(old.contains("await"));
		assertTrue(old.contains("// [7] \t\tLog(\"old\")\nconsole.log(\"old\");\n// [8] \tEnd If\n/* SKIP */\n"));
		assertTrue(warnings.toString().contains("[WARNING]: The method load will not work in old browsers!"));
	}
}
