/*
 * Opens the tar file given at construction and hands the stream to TarExtractor, which extracts
 * into a base directory and returns the list of extracted files. On any failure the stream is
 * closed and the error is rethrown as a plain Exception that carries only the message.
 */
package calypso.Network.SoftwareUpgrades;

import calypso.Network.SoftwareUpgrades.TarExtraction.TarExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lector de archivos tar.
 */
public class TarReader {

	public File file;
	final int bufferSize = 2048;

	public TarReader(File file) {
		this.file = file;
	}

	public ArrayList extractEntries() throws Exception {


		FileInputStream fileInputStream = null;


		try {
			File baseDirectory = new File(decodeString(""));
			fileInputStream = new FileInputStream(this.file);


			TarExtractor tarExtractor = new TarExtractor(fileInputStream);
			ArrayList extractedFiles = tarExtractor.extract(baseDirectory);
			// The stream is closed here on success and in the catch on failure, so it is released
			// on both paths.
			fileInputStream.close();
			return extractedFiles;
		} catch (Exception e) {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException ignore) {
			}
			// Only the message is kept; the original exception type and stack trace are dropped.
			throw new Exception(e.getMessage());
		}
	}

	// XOR con una clave rotativa de cinco valores
	private static String decodeString(String encoded) {
	    char[] chars = encoded.toCharArray();
	    if (chars.length == 0) return "";
	    int i = 0;
	    do {
	      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 98 : i % 5 == 1 ? 96 : i % 5 == 2 ? 50 : i % 5 == 3 ? 46 : 68));
	      i++;
	    } while (i < chars.length);
	    return new String(chars);
	}
}
