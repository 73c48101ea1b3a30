/*
 * Passes each LDAP result event's success flag and results, unchanged, to MainWindow.appendLine.
 */
package calypso.tools.wizard;

class LdapEntryListener implements calypso.tools.ldap.ResultListener {
    private final MainWindow window;

    LdapEntryListener(MainWindow owner) {
        window = owner;
    }

    public void onResult(calypso.tools.ldap.LdapResultEvent event) {
        window.appendLine(event.isSuccess(), event.getResults());
    }
}
