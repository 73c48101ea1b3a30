package calypso;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ClickListener extends MouseInputAdapter
{
    ClickListener(MainWindow size)
    {
        this.owner = size;
    }

    public void mouseClicked(MouseEvent event)
    {
        owner.onEntrySelected();
    }

    private final MainWindow owner;
}
