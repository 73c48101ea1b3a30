/*
 * Calls submit on the owning PasswordDialog when Enter is pressed. All other keys are ignored.
 */
package calypso.Security;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter
            extends KeyAdapter
{
    private final PasswordDialog owner;

    EnterKeyAdapter(PasswordDialog dialog)
    {
        owner=dialog;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode()==KeyEvent.VK_ENTER)
        {
            owner.submit();
        }
    }
}
