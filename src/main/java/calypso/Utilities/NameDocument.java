package calypso.Utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NameDocument extends PlainDocument {
	private int maxLength;

	public NameDocument() {
		this(0);
	}

	public NameDocument(int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;
		if (maxLength > 0 && getLength() + str.length() > maxLength)
			return;
		super.insertString(offset, str, a);
	}
}
