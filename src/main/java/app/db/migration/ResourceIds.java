/*
 * Holds four fixed arrays of integer ids as public static fields that callers read directly, on an
 * abstract class that cannot be instantiated directly.
 */
package app.db.migration;

/**
 * Attribute id arrays of styleable resources.
 */
public abstract class ResourceIds
{
	public static final int[] attrGroupOne = new int[]{
		2130968631,
		2130968883
	};
	public static final int[] attrGroupTwo = new int[]{
		2130969307,
		2130969311
	};
	public static final int[] attrGroupThree = new int[]{
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130968955,
		2130968964,
		2130969406,
		2130969434,
		2130969435
	};
	public static final int[] attrGroupFour = new int[]{
		2130969313
	};
}
