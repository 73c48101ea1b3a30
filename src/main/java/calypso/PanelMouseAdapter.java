package calypso;

/** Drags the status popup from its outer panel, as PanelMouseListener does from its label. */
class PanelMouseAdapter extends PanelMouseListener {

  PanelMouseAdapter(StatusPopup adaptee) {
    super(adaptee);
  }
}
