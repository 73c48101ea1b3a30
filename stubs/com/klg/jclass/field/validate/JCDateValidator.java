// Stand-in for com.klg.jclass.field.validate.JCDateValidator of JClass Field (commercial, not served):
// the format and default date of a date field.
package com.klg.jclass.field.validate;

import java.util.Calendar;
import java.util.Locale;

public class JCDateValidator {

	public JCDateValidator(Locale locale, String mask, String format, String[] monthNames,
			boolean allowNull, int spinPolicy, boolean useSystemDefault, Calendar defaultValue) {
	}
}
