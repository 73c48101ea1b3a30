package calypso.tools.ldap;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This listener is added to a text field in the dialog box as a
 * <code>DocumentListener</code> so that the owning dialog's
 * <code>applyTabMode</code> routine is called when the field goes from empty
 * to filled or is cleared.
 */
class FieldDocumentListener implements DocumentListener {
	/**
	 * Holds the index of the watched field, passed on to the owner.
	 */
	private int index = -1;

	/**
	 * Holds a reference to the parent object so that the
	 * <code>applyTabMode</code> routine can be called.
	 */
	private LdapSettingsDialog owner = null;

	/**
	 * Holds the length of the document after the last handled change.
	 */
	private int lastLength = 0;

	/**
	 * Creates a new instance of the current class.
	 * @param oParent the parent dialog object
	 * @param nIndex the index to the text field whose document needs to be
	 * watched for changes
	 */
	public FieldDocumentListener(final LdapSettingsDialog oParent,
			final int nIndex) {
		this.index = nIndex;
		this.owner = oParent;
	} // FieldDocumentListener

	/**
	 * Notifies the owner when text is inserted into an empty document.
	 * @param oEvent an object containing the details of the event that
	 * triggered the current method call
	 */
	public void insertUpdate(final DocumentEvent oEvent) {
		if (this.lastLength == 0) {
			this.notifyChange(oEvent);
		} // if
	} // insertUpdate

	/**
	 * Notifies the owner when text is removed from a non-empty document.
	 * @param oEvent an object containing the details of the event that
	 * triggered the current method call
	 */
	public void removeUpdate(final DocumentEvent oEvent) {
		if (this.lastLength > 0) {
			this.notifyChange(oEvent);
		} // if
	} // removeUpdate

	/**
	 * Not used.
	 * @param oEvent an object containing the details of the event that
	 * triggered the current method call; required by the API, but not used
	 */
	public void changedUpdate(final DocumentEvent oEvent) {
		// there is no reason to use this event type, even though it is present
		// in the interface
	} // changedUpdate

	/**
	 * Records the document length and calls the
	 * <code>applyTabMode</code> routine of the owner.
	 * @param oEvent an object containing the details of the event that
	 * triggered the current method call
	 */
	private void notifyChange(final DocumentEvent oEvent) {
		if (this.owner == null) {
			return;
		} // if

		Document oDocument = oEvent.getDocument();
		oEvent.getLength();
		this.lastLength = oDocument.getLength();

		this.owner.applyTabMode(this.index);
	} // notifyChange
} // FieldDocumentListener
