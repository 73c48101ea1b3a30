package calypso.Utilities;

public class LengthLimitedDocument extends NameDocument {
	public LengthLimitedDocument(int maxLength) {
		super(maxLength);
	}
}
