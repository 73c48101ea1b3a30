package calypso;

class StatusPopupEscapeKeyListenerThree extends StatusPopupEscapeKeyListener {
  StatusPopupEscapeKeyListenerThree(StatusPopup popup) {
    super(popup);
  }
}
