package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EntryManagerDialog_entryList_keyAdapter extends KeyAdapter
{
    EntryManagerDialog_entryList_keyAdapter(EntryManagerDialog size)
    {
        this.owner = size;
    }

    public void keyPressed(KeyEvent keyEvent1)
    {
        if(keyEvent1.getKeyCode() == 10)
            owner.onEntrySelected();
    }

    private final EntryManagerDialog owner;
}
