package com.ab.banano;

import anywheresoftware.b4a.BA;

/**
 * A JavaScript object as Basic code sees it, such as the one that BANanoEvent.OtherField returns.
 */
@BA.Author("Sample Author")
@BA.ShortName("BANanoObject")
public class BANanoObject {
}
