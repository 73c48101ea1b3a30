// Stands in for the site's LDAP directory server that the LDAP look-up (calypso.tools.ldap.LdapConnectionPanel)
// queries over JNDI: an UnboundID in-memory directory on 127.0.0.1 with a few entries.
// Start: java -cp <classpath> standin.LdapTestDirectory [port]   (default port 10389)
package standin;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

public class LdapTestDirectory {

    public static final String BASE_DN = "dc=example,dc=com";
    public static final String CONTAINER_DN = "ou=people,dc=example,dc=com";
    public static final String BIND_DN = "cn=admin,dc=example,dc=com";
    public static final String BIND_PASSWORD = "secret";

    public static InMemoryDirectoryServer start(int port) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
        config.addAdditionalBindCredentials(BIND_DN, BIND_PASSWORD);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default",
                InetAddress.getByName("127.0.0.1"), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.add("dn: " + BASE_DN, "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: " + CONTAINER_DN, "objectClass: top", "objectClass: organizationalUnit", "ou: people");
        server.add("dn: uid=jdoe," + CONTAINER_DN, "objectClass: top", "objectClass: person",
                "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
                "uid: jdoe", "cn: John Doe", "sn: Doe", "departmentNumber: 100",
                "mail: jdoe@example.com", "mail: john.doe@example.com",
                "telephoneNumber: 5550100", "telephoneNumber: 5550101");
        server.add("dn: uid=asmith," + CONTAINER_DN, "objectClass: top", "objectClass: person",
                "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
                "uid: asmith", "cn: Anna Smith", "sn: Smith", "departmentNumber: 100",
                "mail: asmith@example.com",
                "telephoneNumber: 5550200");
        server.add("dn: uid=bjones," + CONTAINER_DN, "objectClass: top", "objectClass: person",
                "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
                "uid: bjones", "cn: Bob Jones", "sn: Jones", "departmentNumber: 200",
                "mail: bjones@example.com", "mail: bob.jones@example.com",
                "telephoneNumber: 5550300");
        server.add("dn: ou=archive," + CONTAINER_DN, "objectClass: top", "objectClass: organizationalUnit",
                "ou: archive");
        server.add("dn: uid=old," + "ou=archive," + CONTAINER_DN, "objectClass: top", "objectClass: person",
                "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
                "uid: old", "cn: Old Entry", "sn: Entry", "departmentNumber: 100",
                "mail: old@example.com");
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
        InMemoryDirectoryServer server = start(port);
        System.out.println("LDAP test directory on ldap://127.0.0.1:" + server.getListenPort()
                + " base " + CONTAINER_DN + ", bind " + BIND_DN + " / " + BIND_PASSWORD);
        Thread.currentThread().join();
    }
}
