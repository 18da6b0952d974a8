// Stand-in for the AIR runtime's Java API (com.adobe.fre), which the host program supplies:
// only what the extensions and the example host call. Not packed into the product jar.
package com.adobe.fre;

/**
 * An ActionScript value as Java sees it: here, the Java value itself.
 */
public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		// Never checks the thread and never throws, unlike AIR, which throws
		// FREWrongThreadException when called off the thread of the current extension call.
		return new FREObject(value);
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof String)) throw new FRETypeMismatchException(value + " is not a String");
		return (String) value;
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
		if (!(value instanceof Boolean)) throw new FRETypeMismatchException(value + " is not a Boolean");
		return (Boolean) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
