package fr.m2m.capture.testing.gui.enumcapturetest;

/**
 * Enum of type of test status
 * 
 * It has also a priority level. It will be used by the table sorter
 * 
 */
public enum EnumTestStatus {
	success ("success", 3),
	failure ("failure", 0),
	removed ("removed", 2),
	added ("added", 1);

	String value;
	int priority;
	
	EnumTestStatus(String v, int p) {
		 value = v;
		 priority = p;
	}
	 
	public String getValue(){
		return this.value;
	}
	public int getPriority(){
		return this.priority;
	}
	public static EnumTestStatus fromValue(String v) {
		for (EnumTestStatus c: EnumTestStatus.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
			 
    throw new IllegalArgumentException(v);
	}
}
