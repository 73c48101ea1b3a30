package calypso;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class EntryManagerDialog_entryList_mouseAdapter extends MouseInputAdapter
{
    EntryManagerDialog_entryList_mouseAdapter(EntryManagerDialog owner)
    {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent event)
    {
        owner.onEntrySelected();
    }

    private final EntryManagerDialog owner;
}
