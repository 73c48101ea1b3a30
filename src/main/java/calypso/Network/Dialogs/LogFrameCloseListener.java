package calypso.Network.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogFrameCloseListener implements ActionListener
{
    private final LogFrame owner;

    LogFrameCloseListener(LogFrame frame)
    {
        owner = frame;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCloseClicked(actionevent);
    }
}
