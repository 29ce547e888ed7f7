package fr.m2m.capture.testing.gui.enumcapturetest;

/**
 * Enum of type of test
 * 
 */
public enum EnumTestType {
	REF ("reference_update"),
	XML ("xml"),
	YML ("yaml"),
	TXT ("text"),
	HAL ("HAL_Settings");

	private final String value;
	 
	EnumTestType(String v) {
		 value = v;
	}
	 
	public String value() {
		 return value;
	 }
	 
	public static EnumTestType fromValue(String v) {
		for (EnumTestType c: EnumTestType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
			 
    throw new IllegalArgumentException(v);
	}
}
