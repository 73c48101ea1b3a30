package calypso.Utilities;

import javax.swing.text.PlainDocument;

public class TextDocument extends PlainDocument {
	public TextDocument() {
		super();
	}
}
