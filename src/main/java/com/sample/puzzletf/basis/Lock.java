/*
 * Side joint of a piece: None on outer edges, Outside adds a tab unit to the cut.
 */
package com.sample.puzzletf.basis;

public enum Lock {
	None ,
	Inside ,
	Outside
}
