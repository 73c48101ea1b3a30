package calypso.Network.SoftwareUpgrades.TarExtraction;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TarExtractorTest {

	@TempDir
	File dir;

	private static void header(ByteArrayOutputStream out, String name, int size, char type) throws IOException {
		byte[] h = new byte[512];
		put(h, 0, name);
		put(h, 100, "0000644");
		put(h, 108, "0000000");
		put(h, 116, "0000000");
		put(h, 124, String.format("%011o", size));
		put(h, 136, String.format("%011o", 0));
		h[156] = (byte) type;
		put(h, 257, "ustar");
		put(h, 263, "00");
		for (int i = 148; i < 156; i++) h[i] = ' ';
		long sum = 0;
		for (byte b : h) sum += b & 0xFF;
		put(h, 148, String.format("%06o", sum));
		h[154] = 0;
		out.write(h);
	}

	private static void put(byte[] h, int off, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(b, 0, h, off, b.length);
	}

	/** Writes a ustar file entry (header, data padded to 512 bytes). */
	public static void entry(ByteArrayOutputStream out, String name, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		header(out, name, data.length, '0');
		out.write(data);
		out.write(new byte[(512 - data.length % 512) % 512]);
	}

	@Test
	void extractsARealUstarFile() throws Exception {
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		header(tar, "pkg/", 0, '5');
		entry(tar, "pkg/version.txt", "4.2");
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 300; i++) big.append("line ").append(i).append('\n');
		entry(tar, "pkg/bin/firmware.img", big.toString());
		tar.write(new byte[1024]);
		File file = new File(dir, "upgrade.tar");
		try (FileOutputStream f = new FileOutputStream(file)) { tar.writeTo(f); }

		File out = new File(dir, "out");
		ArrayList files;
		try (FileInputStream in = new FileInputStream(file)) {
			files = new TarExtractor(in).extract(out);
		}

		assertEquals(2, files.size());
		assertEquals("4.2", Files.readString(new File(out, "pkg/version.txt").toPath()));
		assertEquals(big.toString(), Files.readString(new File(out, "pkg/bin/firmware.img").toPath()));
		assertTrue(new File(out, "pkg").isDirectory());
	}

	@Test
	void refusesABadChecksumAndPathsOutsideTheTarget() throws Exception {
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		entry(tar, "a.txt", "x");
		byte[] bytes = tar.toByteArray();
		bytes[0] = 'b';
		assertThrows(IOException.class, () -> new TarExtractor(new ByteArrayInputStream(bytes)).extract(dir));

		ByteArrayOutputStream evil = new ByteArrayOutputStream();
		entry(evil, "../evil.txt", "x");
		File in = new File(dir, "in");
		assertTrue(in.mkdir());
		assertThrows(IOException.class, () -> new TarExtractor(new ByteArrayInputStream(evil.toByteArray())).extract(in));
		assertFalse(new File(dir, "evil.txt").exists());
	}

	@Test
	void aGnuLongNameNamesTheNextEntry() throws Exception {
		String name = "pkg/" + "d".repeat(120) + "/firmware.img";
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		header(tar, "././@LongLink", name.length() + 1, 'L');
		tar.write(Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 512));
		entry(tar, name.substring(0, 100), "4.2");
		tar.write(new byte[1024]);
		new TarExtractor(new ByteArrayInputStream(tar.toByteArray())).extract(dir);
		assertEquals("4.2", Files.readString(new File(dir, name).toPath()));
	}
}
