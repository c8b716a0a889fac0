/*
 * Converts one module and checks the callers recorded for each sub and which Private subs are
 * marked NotUsed. It also checks that Build drops such a sub once dead-code removal and IsBuild
 * are both set. @After resets those two statics.
 */
package com.ab.banano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BANanoTest {
	@After
	public void reset() {
		BANano.mRemoveDeadCode = false;
		BANano.IsBuild = false;
	}

	@Test
	public void turnsModuleIntoMethodsWithCallersAndDeadCode() {
		List<BANanoMethod> methods = BANano.ConvertModule("Mod", "", String.join("\n",
			"Sub Process_Globals",
			"End Sub",
			"",
			"Public Sub Start ' begins",
			"\tHelper",
			"End Sub",
			"Private Sub Helper",
			"\tLog(1)",
			"End Sub",
			"Private Sub Orphan",
			"\tStart",
			"End Sub",
			"Private Sub btn_Click",
			"End Sub"));
		assertEquals(5, methods.size());
		assertEquals("Method start:\n     Mod (orphan,)\n", methods.get(1).ToStringUsedBy());
		assertEquals("Method helper:\n     Mod (start,)\n", methods.get(2).ToStringUsedBy());
		assertEquals(2, methods.get(2).Lines.size());
		assertEquals(8, methods.get(2).Lines.get(1).LineNumber);
		assertFalse(methods.get(1).NotUsed || methods.get(2).NotUsed || methods.get(4).NotUsed);
		// Orphan is Private and no sub calls it. btn_Click has no caller either, but the
		// underscore in its name keeps it from being marked NotUsed.
		assertTrue(methods.get(3).NotUsed);
		BANano.mRemoveDeadCode = true;
		BANano.IsBuild = true;
		assertEquals("", methods.get(3).Build(0, false));
		assertTrue(methods.get(2).Build(0, false).contains("console.log(1);"));
	}
}
