package calypso.Utilities.progress;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The progress dialog's Cancel: tells the listeners once, then is disabled. */
class ProgressDialogTest {
    @Test
    void cancelTellsTheListenersOnce() throws Exception {
        ProgressDialog dialog = new ProgressDialog(null, "", false, "", 100);
        AtomicInteger finished = new AtomicInteger();
        dialog.addListener(() -> finished.incrementAndGet());
        assertSame(dialog.barPanel, dialog.cancelButton.getParent(), "a listener lays the Cancel button out");
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            dialog.cancelButton.doClick();
            dialog.cancelButton.doClick();
        });
        assertEquals(1, finished.get());
        assertFalse(dialog.cancelButton.isEnabled());
        dialog.dispose();
    }
}
