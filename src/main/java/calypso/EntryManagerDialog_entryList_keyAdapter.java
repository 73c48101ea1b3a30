package calypso;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EntryManagerDialog_entryList_keyAdapter extends KeyAdapter
{
    EntryManagerDialog_entryList_keyAdapter(EntryManagerDialog owner)
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent event)
    {
        if(event.getKeyCode() == 10)
            owner.onEntrySelected();
    }

    private final EntryManagerDialog owner;
}
