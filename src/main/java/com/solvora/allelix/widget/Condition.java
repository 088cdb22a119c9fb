/*
 * A plain mutable record pairing an integer type and string value with absolute and percentage
 * deltas.
 */
package com.solvora.allelix.widget;

public class Condition {

	public int type;
	public String value;
	public float delta;
	public float deltaPerc;
	
	/**
	 * Stores each argument unchanged in its public field, with no checks.
	 */
	public Condition(int type, String value, float delta, float deltaPerc) {
		super();
		this.type = type;
		this.value = value;
		this.delta = delta;
		this.deltaPerc = deltaPerc;
	}
}
