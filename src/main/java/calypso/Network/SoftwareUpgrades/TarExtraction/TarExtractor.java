package calypso.Network.SoftwareUpgrades.TarExtraction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lector de archivos tar (ustar): cabeceras de 512 bytes, tamaño en octal,
 * datos rellenados hasta 512 bytes y dos bloques de ceros al final.
 */
public class TarExtractor {

	private static final int BLOCK = 512;

	private final InputStream in;

	public TarExtractor(InputStream in) {
		this.in = in;
	}

	public ArrayList extract(File baseDir) throws IOException {
		ArrayList files = new ArrayList();
		File base = baseDir.getAbsoluteFile();
		String basePath = base.getCanonicalPath();
		byte[] header = new byte[BLOCK];
		String longName = null;

		while (readBlock(header)) {
			if (isZeroBlock(header)) {
				break;
			}
			if (!checksumMatches(header)) {
				throw new IOException("tar: bad header checksum");
			}
			String name = longName != null ? longName : entryName(header);
			longName = null;
			long size = parseOctal(header, 124, 12);
			byte type = header[156];

			if (type == 'L') {
				byte[] data = readData(size);
				longName = cString(data, 0, data.length);
				continue;
			}

			File target = new File(base, name);
			String targetPath = target.getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
				throw new IOException("tar: entry outside target directory: " + name);
			}

			if (type == '5') {
				target.mkdirs();
				skipData(size);
			} else if (type == '0' || type == 0 || type == '7') {
				File parent = target.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					copyData(size, out);
				} finally {
					out.close();
				}
				files.add(target);
			} else {
				skipData(size);
			}
		}
		return files;
	}

	private String entryName(byte[] header) {
		String name = cString(header, 0, 100);
		if (cString(header, 257, 5).equals("ustar")) {
			String prefix = cString(header, 345, 155);
			if (prefix.length() > 0) {
				name = prefix + "/" + name;
			}
		}
		return name;
	}

	private boolean readBlock(byte[] block) throws IOException {
		int off = 0;
		while (off < block.length) {
			int n = in.read(block, off, block.length - off);
			if (n < 0) {
				if (off == 0) {
					return false;
				}
				throw new IOException("tar: truncated block");
			}
			off += n;
		}
		return true;
	}

	private void copyData(long size, OutputStream out) throws IOException {
		byte[] block = new byte[BLOCK];
		long left = size;
		while (left > 0) {
			if (!readBlock(block)) {
				throw new IOException("tar: truncated entry");
			}
			int n = (int) Math.min(left, BLOCK);
			out.write(block, 0, n);
			left -= n;
		}
	}

	private byte[] readData(long size) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		copyData(size, out);
		return out.toByteArray();
	}

	private void skipData(long size) throws IOException {
		copyData(size, new java.io.ByteArrayOutputStream());
	}

	private static boolean isZeroBlock(byte[] block) {
		for (int i = 0; i < block.length; i++) {
			if (block[i] != 0) {
				return false;
			}
		}
		return true;
	}

	private static boolean checksumMatches(byte[] header) {
		long stored = parseOctal(header, 148, 8);
		long sum = 0;
		for (int i = 0; i < header.length; i++) {
			sum += (i >= 148 && i < 156) ? ' ' : (header[i] & 0xFF);
		}
		return stored == sum;
	}

	private static long parseOctal(byte[] b, int off, int len) {
		long value = 0;
		for (int i = off; i < off + len; i++) {
			int c = b[i] & 0xFF;
			if (c == 0 || c == ' ') {
				if (value != 0) {
					break;
				}
				continue;
			}
			value = (value << 3) + (c - '0');
		}
		return value;
	}

	private static String cString(byte[] b, int off, int len) {
		int end = off;
		while (end < off + len && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, java.nio.charset.StandardCharsets.UTF_8);
	}
}
