package calypso.Utilities;

public class LimitedDocument extends NameDocument {
	public LimitedDocument() {
		super();
	}

	public LimitedDocument(int maxLength) {
		super(maxLength);
	}
}
