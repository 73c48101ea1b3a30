package calypso;

class StatusPopupEscapeKeyListenerTwo extends StatusPopupEscapeKeyListener {
  StatusPopupEscapeKeyListenerTwo(StatusPopup popup) {
    super(popup);
  }
}
