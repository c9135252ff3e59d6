/*
 * Names the four sides along which one puzzle element can stick to another.
 */
package com.sample.puzzletf.basis;

// Правила приклейки...	
	public enum Stick {
		Top, Bottom, Left, Right
	}
