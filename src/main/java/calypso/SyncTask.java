package calypso;

import calypso.Configuration.AppConfig;
import calypso.Network.Protocol.PageListPacket;
import calypso.Network.ConnectionManager;
import calypso.Network.NetworkConstants;
import calypso.Network.Sockets.SocketExchange;

import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

public class SyncTask extends Operation {

    private Logger logger;

    String report;

    private int number;
    private String name;
    private String path;
    private Vector fileNames;
    private Vector dirNames;
    private Vector queuedEntries;
    private Vector queuedChecksums;
    private Vector fileEntries;
    private Vector dirEntries;
    private Vector hashes;
    private Vector fileChecksums;
    private Vector dirChecksums;
    private Vector archives;

    static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));

    public SyncTask(Session2 session, int number) throws InitException {
        super(session, number);
        logger = Logger.getLogger(getClass().getName());
        report = "";
        try
        {
            initialize(number);
        }
        catch(Exception exc)
        {

            log(Messages.getText(45) + decodeString("") + exc.getMessage(), false);
            throw new InitException(Messages.getText(45));
        }
    }

    public SyncTask(Session2 session) throws InitException {
        super(session);
        logger = Logger.getLogger(getClass().getName());
        report = "";
        try
        {
            initialize(0);
        }
        catch(Exception exc)
        {
            log(Messages.getText(45) + decodeString("") + exc.getMessage(), false);
            throw new InitException(Messages.getText(45));
        }
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Vector getFileChecksums() {
        return fileChecksums;
    }

    public void setFileChecksums(Vector fileChecksums) {
        this.fileChecksums = fileChecksums;
    }

    public Vector getDirChecksums() {
        return dirChecksums;
    }

    public void setDirChecksums(Vector dirChecksums) {
        this.dirChecksums = dirChecksums;
    }

    public Vector getArchives() {
        return archives;
    }

    public void setArchives(Vector archives) {
        this.archives = archives;
    }

    public Vector getFileEntries() {
        return fileEntries;
    }

    public void setFileEntries(Vector fileEntries) {
        this.fileEntries = fileEntries;
    }

    public Vector getDirEntries() {
        return dirEntries;
    }

    public void setDirEntries(Vector dirEntries) {
        this.dirEntries = dirEntries;
    }

    public Vector getHashes() {
        return hashes;
    }

    public void setHashes(Vector hashes) {
        this.hashes = hashes;
    }

    public Vector getFileNames() {
        return fileNames;
    }

    public void setFileNames(Vector fileNames) {
        this.fileNames = fileNames;
    }

    public Vector getDirNames() {
        return dirNames;
    }

    public void setDirNames(Vector dirNames) {
        this.dirNames = dirNames;
    }

    public int getNumber() {
        return number;
    }

    public boolean delete() throws InitException
    {
        enabled = true;
        Vector columns = new Vector(0);
        Vector idsAndTitles;
        try
        {
            String condition = (new StringBuffer()).append(decodeString("")).append(number).append("").toString();
            columns.add(decodeString(""));
            columns.add(decodeString(""));
            String query = (new StringBuffer()).append(decodeString("")).append(condition).append("").toString();
            idsAndTitles = session.queryRows(query, columns);
            session.setAutoCommit(false);
            String removeEntriesSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
            session.execute(removeEntriesSQL);
            String removeChecksumsSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
            session.execute(removeChecksumsSQL);
            String removeHashesSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
            session.execute(removeHashesSQL);
            session.commit();
            session.setAutoCommit(true);
        }
        catch(ServerUnreachableException unreachable)
        {
            try
            {
                session.rollback();
                session.setAutoCommit(true);
            }
            catch(Exception exc) { }
            log(Messages.getText(69) + decodeString("") + unreachable.getMessage(), false);
            throw new InitException((new StringBuffer(Messages.getText(69))).append(unreachable.toString()).toString());
        }
        try
        {
            (new CommandSession(session)).processEntries(new Vector(0), true, new ConnectionManager());
            if(!verifyChecksums(idsAndTitles))
                enabled = false;
            if(!verifyEntries(idsAndTitles) && AppState.isVerboseEnabled())
                System.out.println(decodeString(""));
            (new CommandSession(session)).commitQuery(true);
            return true;
        }
        catch(InitException initError)
        {
            enabled = false;
            log(new StringBuffer(decodeString("")).append(getName() == null ? "" : getName()).append(decodeString("")).append(initError.getMessage()).toString(), false);
            throw new InitException((new StringBuffer(Messages.getText(70))).append(decodeString("")).append(initError.toString()).toString());
        }
    }

    public boolean prepare() throws InitException
    {
        boolean success = false;
        try
        {
            new Vector(0);
            Vector manifest = fetchManifest();
            Vector row = (Vector)manifest.get(0);
            name = (String)row.get(0);
            path = (String)row.get(1);
            dirNames = fetchDirNames();
            fileNames = fetchFileNames();
            fileChecksums = fetchFileChecksums();
            dirChecksums = fetchDirChecksums();
            archives = fetchArchives();
            hashes = fetchHashes();
            dirEntries = fetchDirEntries();
            fileEntries = fetchFileEntries();
            success = true;
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            success = false;
            log(new StringBuffer(decodeString("")).append(e.getMessage()).toString(), false);
        }
        return success;
    }

    protected boolean insertRecord() throws InitException {
        int mode = AbstractNodeSession.mode;
        enabled = true;
        boolean committed = false;
        try
        {
            session.setAutoCommit(false);
            String sql = decodeString("");
            Object parameters[] = {
                name, path, null
            };
            session.executeWith(sql, parameters);
            if(fetchServerNumber() == 0)
                removeStale();
            dirEntries = resolveEntries(dirEntries);
            fileEntries = resolveEntries(fileEntries);
            number = fetchServerNumber();
            Vector queuedEntries = new Vector(0);
            // with the mode flag set, each list's first entry is taken before the bound check
            for(int i = 0; (i == 0 && mode != 0) || i < fileNames.size(); i++)
                queuedEntries.add((new StringBuffer()).append(decodeString("")).append((String)fileNames.get(i)).append("").append(number).append("").toString());

            for(int i = 0; (i == 0 && mode != 0) || i < dirEntries.size(); i++)
                queuedEntries.add((new StringBuffer()).append(decodeString("")).append(dirEntries.get(i)).append(decodeString("")).append(number).append("").append(1).append(decodeString("")).append("").toString());

            for(int i = 0; (i == 0 && mode != 0) || i < fileEntries.size(); i++)
                queuedEntries.add((new StringBuffer()).append(decodeString("")).append(fileEntries.get(i)).append(decodeString("")).append(number).append("").append(2).append(decodeString("")).append("").toString());

            for(int i = 0; (i == 0 && mode != 0) || i < dirChecksums.size(); i++)
                queuedEntries.add((new StringBuffer()).append(decodeString("")).append(dirChecksums.get(i)).append(decodeString("")).append(number).append("").append(1).append(decodeString("")).append("").toString());

            for(int i = 0; (i == 0 && mode != 0) || i < fileChecksums.size(); i++)
                queuedEntries.add((new StringBuffer()).append(decodeString("")).append(fileChecksums.get(i)).append(decodeString("")).append(number).append("").append(2).append(decodeString("")).append("").toString());

            session.saveAll(queuedEntries);
            new Vector(0);
            String getNodesSQL = (new StringBuffer()).append(decodeString("")).append(number).append("").toString();
            Vector methods = new Vector(2);
            methods.add(decodeString(""));
            methods.add(decodeString(""));
            getNodesSQL = (new StringBuffer()).append(decodeString("")).append(getNodesSQL).append("").toString();
            Vector nodes = session.queryRows(getNodesSQL, methods);
            CommandSession commandSession = new CommandSession(session);
            commandSession.disableKeepAlive();
            commandSession.processEntries(new Vector(0), true, new ConnectionManager());
            if(commandSession.countRecords(true) > 65536)
            {
                report = localize(decodeString(""), decodeString(""));
                log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(report).toString(), false);
                return false;
            }
            if(!verifyChecksums(nodes))
                return false;
            commandSession.commitQuery(true);
            committed = true;
            return true;
        }
        catch(ServerUnreachableException unreachable)
        {
            try
            {
                session.rollback();
                session.setAutoCommit(true);
            }
            catch(Exception exc) { }
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException((new StringBuffer(Messages.getMessage(148))).append(decodeString("")).append(unreachable.toString()).toString());
        }
        catch(Exception ex)
        {
            enabled = false;
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(ex.getMessage()).toString(), false);
            throw new InitException((new StringBuffer(Messages.getText(70))).append(decodeString("")).append(ex.toString()).toString());
        }
        finally
        {
            try {
                if(committed)
                {
                    session.commit();
                    if(mode != 0)
                        session.rollback();
                } else
                {
                    session.rollback();
                }
                session.setAutoCommit(true);
            }
            catch(Exception e) {
                log((new StringBuffer(decodeString(""))).append(e.getMessage()).toString(), false);
            }
        }
    }

    private void removeStale() throws ServerUnreachableException
    {
        try
        {
            String sql = decodeString("");
            session.deleteRow(sql);
        }
        catch(Exception e)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(e.getMessage()).toString(), false);
        }
    }

    public Vector fetchItems() throws InitException
    {
        try
        {
            Vector parameters = new Vector();
            String query = decodeString("");
            parameters.add(decodeString(""));
            parameters.add(decodeString(""));
            return session.queryRows(query, parameters);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(71));
        }
    }

    protected boolean updateRecord() throws InitException {
        int mode = AbstractNodeSession.mode;
        enabled = true;
        Vector methods = new Vector(0);
        boolean committed = false;
        Vector nodesBefore;
        boolean updated = false;
        try
        {
            session.setAutoCommit(false);
            String getNodesSQL = (new StringBuffer()).append(decodeString("")).append(number).append("").toString();
            methods.add(decodeString(""));
            methods.add(decodeString(""));
            getNodesSQL = (new StringBuffer()).append(decodeString("")).append(getNodesSQL).append("").toString();
            nodesBefore = session.queryRows(getNodesSQL, methods);
            String sql = decodeString("");
            Object parameters[] = {
                path, name, new Integer(number)
            };
            if(session.executeWith(sql, parameters))
            {
                String removeChecksumSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
                session.execute(removeChecksumSQL);
                String removeArchiveItemsSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
                session.execute(removeArchiveItemsSQL);
                dirEntries = resolveEntries(dirEntries);
                fileEntries = resolveEntries(fileEntries);
                Vector queuedEntries = new Vector(0);
                // with the mode flag set, each list's first entry is taken before the bound check
                for(int i = 0; (i == 0 && mode != 0) || i < fileNames.size(); i++)
                    queuedEntries.add((new StringBuffer()).append(decodeString("")).append((String)fileNames.get(i)).append("").append(number).append("").toString());

                for(int i = 0; (i == 0 && mode != 0) || i < dirEntries.size(); i++)
                    queuedEntries.add((new StringBuffer()).append(decodeString("")).append(dirEntries.get(i)).append(decodeString("")).append(number).append("").append(1).append(decodeString("")).append("").toString());

                for(int i = 0; (i == 0 && mode != 0) || i < fileEntries.size(); i++)
                    queuedEntries.add((new StringBuffer()).append(decodeString("")).append(fileEntries.get(i)).append(decodeString("")).append(number).append("").append(2).append(decodeString("")).append("").toString());

                for(int i = 0; (i == 0 && mode != 0) || i < dirChecksums.size(); i++)
                    queuedEntries.add((new StringBuffer()).append(decodeString("")).append(dirChecksums.get(i)).append(decodeString("")).append(number).append("").append(1).append(decodeString("")).append("").toString());

                for(int i = 0; (i == 0 && mode != 0) || i < fileChecksums.size(); i++)
                    queuedEntries.add((new StringBuffer()).append(decodeString("")).append(fileChecksums.get(i)).append(decodeString("")).append(number).append("").append(2).append(decodeString("")).append("").toString());

                session.saveAll(queuedEntries);
                // with the mode flag set the update counts as not done
                updated = mode == 0;
            }
            if(!updated)
            {
                log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append("").toString(), false);
                throw new InitException(Messages.getText(72));
            }
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException((new StringBuffer(Messages.getText(63))).append(unreachable.toString()).toString());
        }
        finally
        {
            try {
                if(!updated)
                {
                    session.rollback();
                    session.setAutoCommit(true);
                }
            }
            catch(Exception e) {
                log((new StringBuffer(decodeString(""))).append(e.getMessage()).toString(), false);
            }
        }
        try
        {
            new Vector(0);
            String getNodesSQL = (new StringBuffer()).append(decodeString("")).append(number).append("").toString();
            Vector queryParams = new Vector(2);
            queryParams.add(decodeString(""));
            queryParams.add(decodeString(""));
            getNodesSQL = (new StringBuffer()).append(decodeString("")).append(getNodesSQL).append("").toString();
            Vector nodes = session.queryRows(getNodesSQL, queryParams);
            // nodes that existed before the update but are missing now are checked as well
            for(int i = 0; (i == 0 && mode != 0) || i < nodesBefore.size(); i++)
            {
                Vector row = (Vector)nodesBefore.get(i);
                String id = row.get(0).toString().trim();
                boolean present = false;
                for(int j = 0; j < nodes.size(); j++)
                    if(((Vector)nodes.get(j)).get(0).toString().trim().equals(id))
                        present = true;
                if(!present)
                    nodes.add(row);
            }
            CommandSession commandSession = new CommandSession(session);
            commandSession.disableKeepAlive();
            commandSession.processEntries(new Vector(0), true, new ConnectionManager());
            if(commandSession.countRecords(true) > 65536)
            {
                report = localize(decodeString(""), decodeString(""));
                log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(report).toString(), false);
                return false;
            }
            if(!verifyChecksums(nodes))
                return false;
            if(!verifyEntries(nodes))
            {
                if(AppState.isVerboseEnabled())
                    System.out.println(decodeString(""));
                return false;
            }
            commandSession.commitQuery(true);
            committed = true;
            return true;
        }
        catch(Exception ex)
        {
            enabled = false;
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(ex.getMessage()).toString(), false);
            throw new InitException((new StringBuffer(Messages.getText(70))).append(decodeString("")).append(ex.toString()).toString());
        }
        finally
        {
            try {
                if(committed)
                {
                    session.commit();
                    if(mode != 0)
                        session.rollback();
                } else
                {
                    session.rollback();
                }
                session.setAutoCommit(true);
            }
            catch(Exception e) {
                log((new StringBuffer(decodeString(""))).append(e.getMessage()).toString(), false);
            }
        }
    }

    public boolean checkPending() throws InitException
    {
        new Vector(0);
        new Vector(0);
        Vector activeItems = fetchItems();
        int size = activeItems.size();
        int mode = AbstractNodeSession.mode;
        for(int i = 0; (i == 0 && mode != 0) || i < size; i++)
        {
            String item = (String)((Vector)activeItems.get(i)).get(1);
            int revision = Integer.parseInt(item);
            if(number == revision)
                return true;
        }

        return false;
    }

    public Vector fetchManifest() throws InitException
    {
        try
        {
            Vector manifest = new Vector();
            String query = (new StringBuffer()).append(decodeString("")).append(number).toString();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(number).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(74));
        }
    }

    private Vector fetchDirEntries() throws InitException
    {
        Vector manifest;
        try
        {
            manifest = new Vector(0);
            String query = (new StringBuffer()).append(decodeString("")).append(number).append(decodeString("")).append(1).append(decodeString("")).append(decodeString("")).toString();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(28));
        }
    }

    private Vector fetchFileEntries() throws InitException
    {
        Vector manifest;
        try
        {
            manifest = new Vector(0);
            String query = (new StringBuffer()).append(decodeString("")).append(number).append(decodeString("")).append(2).append(decodeString("")).append(decodeString("")).append(decodeString("")).toString();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(28));
        }
    }

    private Vector fetchHashes() throws InitException
    {
        try
        {
            new Vector(0);
            String query = (new StringBuffer()).append(decodeString("")).append(number).toString();
            Vector manifest = new Vector(0);
            manifest.add(decodeString(""));
            Vector ids = session.queryRows(query, manifest);
            StringBuffer keyBuffer = joinFirsts(ids);
            String fsKeys = keyBuffer.toString();
            query = (new StringBuffer()).append(decodeString("")).append(fsKeys).append(decodeString("")).append(decodeString("")).append(decodeString("")).toString();
            manifest.removeAllElements();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(29));
        }
    }

    private Vector fetchFileChecksums() throws InitException
    {
        try
        {
            String query = (new StringBuffer()).append(decodeString("")).append(number).append(decodeString("")).append(2).append(decodeString("")).append(decodeString("")).append(decodeString("")).toString();
            Vector manifest = new Vector(0);
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(30));
        }
    }

    private Vector fetchDirChecksums() throws InitException
    {
        try
        {
            String query = (new StringBuffer()).append(decodeString("")).append(number).append(decodeString("")).append(1).append(decodeString("")).append(decodeString("")).append(decodeString("")).toString();
            Vector manifest = new Vector(0);
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(31));
        }
    }

    private Vector fetchArchives() throws InitException
    {
        try
        {
            String query = (new StringBuffer()).append(decodeString("")).append(number).toString();
            Vector manifest = new Vector(0);
            manifest.add(decodeString(""));
            Vector ids = session.queryRows(query, manifest);
            StringBuffer keyBuffer = joinFirsts(ids);
            String idkeys = keyBuffer.toString();
            query = (new StringBuffer()).append(decodeString("")).append(idkeys).append(decodeString("")).toString();
            manifest.removeAllElements();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(34));
        }
    }

    private Vector fetchFileNames() throws InitException
    {
        try
        {
            Vector manifest = new Vector();
            String query = (new StringBuffer()).append(decodeString("")).append(number).append(decodeString("")).toString();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(24));
        }
    }

    private Vector fetchDirNames() throws InitException
    {
        Vector manifest;
        try
        {
            manifest = new Vector();
            String query = (new StringBuffer()).append(decodeString("")).append(number).toString();
            manifest.add(decodeString(""));
            Vector ids = session.queryRows(query, manifest);
            StringBuffer keyBuffer = joinFirsts(ids);
            String fsKeys = keyBuffer.toString();
            query = (new StringBuffer()).append(decodeString("")).append(fsKeys).append(decodeString("")).toString();
            manifest.removeAllElements();
            manifest.add(decodeString(""));
            manifest.add(decodeString(""));
            return session.queryRows(query, manifest);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(23));
        }
    }

    private int fetchRevision(int revision) throws InitException
    {
        try
        {
            String revSQL = (new StringBuffer()).append(decodeString("")).append(number).toString();
            Vector row = new Vector(0);
            row = new Vector(0);
            row.add(decodeString(""));
            Vector ids = session.queryRows(revSQL, row);
            Vector topid = (Vector)ids.get(0);
            String topno = (String)topid.get(0);
            return Integer.parseInt(topno);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(22));
        }
    }

    private int fetchServerNumber() throws InitException
    {
        try
        {
            String sql = decodeString("");
            Vector row = new Vector(0);
            row = new Vector(0);
            row.add(decodeString(""));
            Vector ids = session.queryRows(sql, row);
            Vector topid = (Vector)ids.get(0);
            String topno = (String)topid.get(0);
            return Integer.parseInt(topno);
        }
        catch(ServerUnreachableException unreachable)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
            throw new InitException(Messages.getText(21));
        }
    }

    private StringBuffer joinFirsts(Vector names)
    {
        int mode = AbstractNodeSession.mode;
        StringBuffer sb = new StringBuffer("");
        new Vector(0);
        if(names.size() < 1)
        {
            sb.append(decodeString(""));
            if(mode == 0)
                return sb;
        }
        // with the mode flag set, the first row is taken before the bound check
        for(int i = 0; (i == 0 && mode != 0) || i < names.size(); i++)
        {
            Vector row = (Vector)names.elementAt(i);
            String nodeName = (String)row.get(0);
            sb.append((new StringBuffer()).append("").append(nodeName).append("").toString());
        }

        // drop the trailing separator
        int sblen = sb.length();
        sblen--;
        sb.replace(sblen, sblen + 1, "");
        return sb;
    }

    private Vector resolveEntries(Vector entryKeys) throws InitException
    {
        Vector uidVector = new Vector(0);
        if(entryKeys.size() > 0)
        {
            Vector row = null;
            String withNames = entryKeys.toString();
            withNames = withNames.replace('[', '(').replace(']', ')');
            String fsIDsStr = (new StringBuffer()).append(decodeString("")).append(withNames).toString();
            try
            {
                row = new Vector();
                row.add(decodeString(""));
                Vector ids = session.queryRows(fsIDsStr, row);
                int mode = AbstractNodeSession.mode;
                for(int i = 0; (i == 0 && mode != 0) || i < ids.size(); i++)
                {
                    Vector uidRow = (Vector)ids.get(i);
                    String uid = (String)uidRow.get(0);
                    uidVector.add(uid);
                }

            }
            catch(ServerUnreachableException unreachable)
            {
                log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(unreachable.getMessage()).toString(), false);
                throw new InitException(Messages.getText(20));
            }
            return uidVector;
        } else
        {
            return uidVector;
        }
    }

    private void initialize(int number) throws InitException
    {
        name = "";
        path = "";
        fileNames = new Vector(0);
        dirNames = new Vector(0);
        fileEntries = new Vector(0);
        dirEntries = new Vector(0);
        hashes = new Vector(0);
        fileChecksums = new Vector(0);
        dirChecksums = new Vector(0);
        archives = new Vector(0);

        this.number = number;
    }

    private boolean verifyChecksums(Vector nodes)
    {
        boolean blnValid;
        blnValid = true;
        byte result[] = null;
        long transactionID = 0L;
        String strChecksum = "";
        Vector parsedConfig = new AppConfig().parseEntries();
        if(parsedConfig.size() < 2)
            return true;
        Vector host = (Vector)parsedConfig.get(1);
        if(host == null || host.size() != 4)
        {
            log((new StringBuffer(decodeString(""))).append(getName() == null ? "" : getName()).append(decodeString("")).append(parsedConfig).toString(), false);
            return false;
        }
        transactionID = Long.parseLong(host.get(0).toString());
        String strHostname = host.get(1).toString();
        strHostname = strHostname.trim();
        int mode = AbstractNodeSession.mode;
        for(int i = 0; (i == 0 && mode != 0) || i < nodes.size(); i++)
        {
            String nodeName = "";
            try
            {
                Vector row = (Vector)nodes.get(i);
                String nodeId = row.get(0).toString();
                nodeName = row.get(1).toString().trim();
                ItemRecord itemrec = new ItemRecord(session, nodeId);
                itemrec.setTitle(nodeName);
                PageListPacket prePacket = new PageListPacket(transactionID, itemrec);
                byte payload[] = prePacket.encode();
                SocketExchange tunnel = new SocketExchange();
                result = null;
                result = tunnel.exchange(48, payload, 1024000, strHostname, NetworkConstants.TCP_PORT);
                if(result != null)
                {
                    PageListPacket postPacket = new PageListPacket(result);
                    if(postPacket.isValid())
                    {
                        blnValid = false;
                        log((new StringBuffer(decodeString(""))).append(nodeName).append(decodeString("")).append(getName() == null ? "" : getName()).append(decodeString("")).append(strHostname).append(decodeString("")).toString(), true);
                        return blnValid;
                    }
                } else
                {
                    blnValid = false;
                    log((new StringBuffer(decodeString(""))).append(nodeName).append(decodeString("")).append(getName() == null ? "" : getName()).append(decodeString("")).append(strHostname).toString(), true);
                    return blnValid;
                }
            }
            catch(Exception e)
            {
                blnValid = false;
                log((new StringBuffer(decodeString(""))).append(strHostname).append(decodeString("")).append(getName() == null ? "" : getName()).append(decodeString("")).append(e.getMessage()).toString(), false);
                return blnValid;
            }
        }

        return blnValid;
    }

    private boolean verifyEntries(Vector nodes)
    {
        int mode = AbstractNodeSession.mode;
        boolean valid;
        valid = true;
        try
        {
            for(int i = 0; (i == 0 && mode != 0) || i < nodes.size(); i++)
            {
                Vector row = (Vector)nodes.get(i);
                String key = row.get(0).toString();
                String sql = (new StringBuffer()).append(decodeString("")).append(key).append(decodeString("")).append(decodeString("")).append(key).append(decodeString("")).toString();
                valid = session.execute(sql);
                if(!valid && mode == 0)
                    return valid;
            }

        }
        catch(Exception e)
        {
            System.err.println((new StringBuffer(decodeString(""))).append(e.getMessage()).toString());
            return false;
        }
        return valid;
    }

    private String localize(String key, String preset)
    {
        logger.entering(getClass().getName(), decodeString(""), new Object[] {
            key, preset
        });
        String retval = "";
        try
        {
            retval = bundle.getString(key);
        }
        catch(Exception exc)
        {
            log((new StringBuffer(decodeString(""))).append(exc.getMessage()).toString(), true);
            logger.exiting(getClass().getName(), decodeString(""), preset);
            return preset;
        }
        logger.exiting(getClass().getName(), decodeString(""), retval);
        return retval;
    }

    private void log(String message, boolean logAsInfo)
    {
        if(logAsInfo)
        {
            logger.info(message);
            if(AbstractNodeSession.mode == 0)
                return;
        }
        logger.fine(message);
    }

    public String getReport()
    {
        return report;
    }

    private static String decodeString(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        // a string of at most one character is processed before the bound check
        for(int i = 0; (i == 0 && length <= 1) || i < length; i++) {
            int key = 52;
            switch(i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }

}
