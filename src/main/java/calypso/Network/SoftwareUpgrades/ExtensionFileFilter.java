package calypso.Network.SoftwareUpgrades;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
	private Vector extensions = new Vector();
	private String description = "";

	public ExtensionFileFilter() {
	}

	public void addExtension(String extension) {
		String e = extension.toLowerCase();
		if (e.length() > 0 && !e.startsWith("."))
			e = "." + e;
		extensions.add(e);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.size(); i++) {
			if (name.endsWith((String) extensions.get(i)))
				return true;
		}
		return false;
	}
}
