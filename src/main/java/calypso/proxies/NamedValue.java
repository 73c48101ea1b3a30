package calypso.proxies;

public class NamedValue {
	private String key;
	private String label;

	public NamedValue(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}
}
