// Stand-in for com.klg.jclass.field.JCInvalidInfo of JClass Field (commercial, not served):
// how a field shows an invalid entry (beep, policy, colours).
package com.klg.jclass.field;

import java.awt.Color;

public class JCInvalidInfo {

	public JCInvalidInfo(boolean beep, int invalidPolicy, Color foreground, Color background) {
	}
}
