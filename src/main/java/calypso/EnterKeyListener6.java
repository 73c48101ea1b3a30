package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener6 extends KeyAdapter
{
    EnterKeyListener6(MainWindow size)
    {
        this.owner = size;
    }

    public void keyPressed(KeyEvent keyEvent1)
    {
        if(keyEvent1.getKeyCode() == 10)
            owner.onEntrySelected();
    }

    private final MainWindow owner;
}
