package calypso.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
	public FileCopier() {
	}

	public boolean copy(File source, File dest, boolean append) throws IOException {
		if (!source.isFile())
			return false;
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(dest, append);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		if (!append)
			dest.setLastModified(source.lastModified());
		return true;
	}

	public boolean copyFile(File source, File dest, boolean append) throws IOException {
		return copy(source, dest, append);
	}
}
