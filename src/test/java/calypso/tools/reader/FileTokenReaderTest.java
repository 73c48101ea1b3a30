package calypso.tools.reader;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import calypso.tools.reader.event.ReadEvent;

class FileTokenReaderTest {

    static ReadEvent read(FileTokenReader reader) {
        final ReadEvent[] got = new ReadEvent[1];
        reader.addListener(e -> got[0] = e);
        reader.run();
        assertNotNull(got[0], "the listener is always told");
        return got[0];
    }

    static File file(String text) throws Exception {
        File f = File.createTempFile("tokens", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    void tokenisesTheKeyLinesOfAFile() throws Exception {
        File f = file("# comment\n\nuser = alice, admin\nother=x\n  user=bob\nuser=\nuser:carol\nuser=\u00e9mile\n");
        ReadEvent e = read(new FileTokenReader(f.getPath(), "user", '=', ","));
        assertTrue(e.getSuccess());
        assertEquals(new Vector<>(java.util.List.of("alice", "bob", "\u00e9mile")), e.getTokens());
    }

    @Test
    void otherSeparatorAndBufferedLines() throws Exception {
        File f = file("user:carol dave\nloose words here\n#user:nobody\n");
        FileTokenReader reader = new FileTokenReader(f.getPath(), "user", ':');
        reader.enableBuffering();
        ReadEvent e = read(reader);
        assertTrue(e.getSuccess());
        // no delimiters: the whole value is one token; lines without separator are kept
        assertEquals("carol dave", e.getTokens().get(0));
        assertEquals("loose words here", e.getTokens().get(1));
        assertEquals(2, e.getTokens().size());
    }

    @Test
    void missingFileReportsFailure() {
        ReadEvent e = read(new FileTokenReader("/nonexistent/tokens.txt", "user", '='));
        assertFalse(e.getSuccess());
        assertTrue(e.getTokens().isEmpty());
    }
}
