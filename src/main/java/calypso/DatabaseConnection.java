/*
 * Wraps one JDBC connection to an HSQLDB server and offers query, update, batch, transaction and
 * schema-lookup operations on it. Each public data method calls a private helper that throws
 * SQLException. On failure it compares the error code with lockErrorCode and timeoutErrorCode, and
 * for those two codes it reconnects and retries up to maxRetries times before throwing
 * ServerUnreachableException. The shared state is the connection and the autoCommit flag:
 * setAutoCommit2 records the flag, reconnect reapplies it to each new connection, and the data
 * methods read it to decide whether to roll back after a failure. begin, which the constructor
 * calls, opens the connection that every other method uses.
 */
package calypso;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseConnection implements TreeLifecycle, Session, Session2, StateListener,
                                  calypso.Network.StorageGateway, KeyStore2, LogSource {

  /**
   * Replaced on every begin(). After a reconnect, the earlier connection object has been closed by
   * disconnect and this field points to a fresh one.
   */
  private Connection connection;
  /**
   * Mirrors the connection's auto-commit setting so it can be restored after a reconnect. It
   * starts true to match the JDBC default for a new connection.
   */
  private boolean    autoCommit = true;
  /**
   * Computed once, when the class is loaded, through the static decoder.
   */
  public static String label = decodeString("");
  /**
   * Caps the reconnect attempts in each retry loop. A loop whose attempts all fail leaves its
   * counter equal to this value, and that equality is what the callers test before throwing.
   */
  private int maxRetries = 3;
  /**
   * Compared with SQLException.getErrorCode(). Only this code and timeoutErrorCode lead to a
   * reconnect and retry; every other code is handled without retrying.
   */
  private int lockErrorCode = -2;
  private int timeoutErrorCode = -3;
  /**
   * Opens the connection at once, so construction fails with ServerUnreachableException when the
   * driver or server cannot be reached.
   */
  public DatabaseConnection() throws ServerUnreachableException {
    String host   = "";
    String dbPath = "";
    begin();
  }
  public void begin() throws ServerUnreachableException {
    try {
      int tries = 0;
      tries++;
      // Loads the driver class by name so DriverManager can resolve the jdbc:hsqldb URL. If the
      // class is absent, the ClassNotFoundException branch runs instead.
      Class.forName("org.hsqldb.jdbcDriver").newInstance();
      // A new ServerConfig is read on every call, so each reconnect builds its URL from the host
      // and port that the configuration reports at that moment.
      calypso.Configuration.ServerConfig server = new calypso.Configuration.ServerConfig();
      // The new connection starts with the driver's default auto-commit mode, which is why
      // reconnect reapplies the autoCommit field afterwards.
      connection      = DriverManager.getConnection(
              "jdbc:hsqldb:hsql://" + server.getHost() + ":" + server.getPort(),
              "SA",
              decodeString(""));
    } catch (ClassNotFoundException ex) {
      System.err.println(
              decodeString(""));
      throw new ServerUnreachableException(Messages.getMessage(0));
    } catch (SQLException ex) {
      System.err.println(decodeString(
              "") + ex);
      // The SQL failure is converted to ServerUnreachableException with the driver's exception
      // text appended, so callers only deal with one exception type.
      throw new ServerUnreachableException(
              decodeString("") + Messages.getMessage(1) + decodeString(
              "") + ex.toString());
    } catch (Exception ex) {
      System.err.println(decodeString(
              "") + ex);
    }
  }
  /**
   * Sets the auto-commit mode, retrying through reconnects on the two retryable error codes. A
   * non-retryable code, or retries that are all used up, ends in ServerUnreachableException.
   */
  public void setAutoCommit(boolean value) throws
          ServerUnreachableException {
    try {
      setAutoCommit2(value);
    } catch (SQLException err) {
      int tries = 0;
      if (AppState.isVerboseEnabled())
        System.out.println(decodeString(
                "") + err.getErrorCode() + " " + err.toString());
      // Only lock and timeout errors are worth a reconnect; for any other code, tries stays 0 and
      // the check below throws straight away.
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        // when the mode flag is set, the first attempt runs before the retry limit is checked
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              setAutoCommit2(value);
              break;
            } catch (Exception err2) {
            }
          }
          // Counts one failed attempt, whether the reconnect failed or the repeated call failed. A
          // successful repeat breaks out before this increment.
          tries++;
        }
      }

      // With maxRetries 3, three failed attempts leave tries at 3 and this throws. Success on the
      // second attempt breaks with tries at 1, so nothing is thrown.
      if (tries == maxRetries || (err.getErrorCode() != lockErrorCode &&
          err.getErrorCode() != timeoutErrorCode)) {
        System.err.println(decodeString(
                ""));
        throw new ServerUnreachableException(
                decodeString("") + Messages.getMessage(1));
      }
    }
  }
  /**
   * Reopens the connection from scratch. Returns false instead of throwing when reopening fails,
   * so the retry loops can simply count the attempt.
   */
  public boolean reconnect() throws
          ServerUnreachableException {
    boolean ok = true;
    try {
      // Close errors are ignored so that an already broken connection does not block opening a new
      // one.
      disconnect();
    } catch (Exception ex) {
    }
    try {
      begin();
      // Restores the caller's last chosen auto-commit mode on the fresh connection.
      connection.setAutoCommit(autoCommit);
    } catch (Exception ex) {
      // Any failure, including the ServerUnreachableException thrown by begin, becomes false here.
      ok = false;
    }
    return (ok);
  }
  public void disconnect() throws ServerUnreachableException {
    try {
      connection.close();
    } catch (SQLException err) {
      System.err.println(decodeString(
              ""));
      throw new ServerUnreachableException(
              decodeString("") + Messages.getMessage(1));
    }
  }
  /**
   * Probes the connection by running a fixed query. Any SQL failure is reported as
   * ServerUnreachableException carrying message 56 and the driver's text.
   */
  public void checkConnection() throws
          ServerUnreachableException {
    try {
      Statement stmt = connection.createStatement();
      try {
        stmt.executeQuery(decodeString(
                ""));
      } finally {
        // The statement is closed in finally, so a failing probe does not leave it open.
        stmt.close();
      }
    } catch (SQLException err) {
      throw new ServerUnreachableException(Messages.getMessage(56) +
                                           decodeString(
              "") + err.toString());
    }
  }
  /**
   * Commits the current transaction. Every SQLException path ends in ServerUnreachableException
   * with message 3, so a failed commit is never silent.
   */
  public void commit() throws ServerUnreachableException {
    try {
      connection.commit();
    } catch (SQLException err) {
      System.err.println(
              decodeString(
                      "") + err.
              getMessage());
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        int trys = 0;
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || trys < maxRetries) {
          skipCheck = false;
          if (reconnect() == true) {
            System.err.println(decodeString(
                    "") + err);
            throw new ServerUnreachableException(Messages.getMessage(3) +
                                                 decodeString(
                    "") + err.toString());
          }
          trys++;
        }
      }
      System.err.println(decodeString(
              "") + err);
      throw new ServerUnreachableException(Messages.getMessage(3) +
                                           decodeString(
              "") + err.toString());
    }
  }
  /**
   * Rolls back the current transaction, using the same retry-and-throw rule as setAutoCommit.
   */
  public void rollback() throws ServerUnreachableException {
    try {
      connection.rollback();
    } catch (SQLException err) {
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              connection.rollback();
              break;
            } catch (Exception err2) {

            }
          }
          tries++;
        }
      }
      if (tries == maxRetries || (err.getErrorCode() != lockErrorCode &&
          err.getErrorCode() != timeoutErrorCode)) {
        System.err.println(decodeString(
                "") + err);
        throw new ServerUnreachableException(
                decodeString("") + Messages.getMessage(1));
      }
    }
  }
  /**
   * Runs a plain query and returns a Vector of row Vectors, one entry per name in fields. On a
   * non-retryable error, nothing is thrown and the empty vector created below is returned.
   */
  public Vector queryRows(String sql,
                          Vector fields) throws
          ServerUnreachableException {
    Vector rows = new Vector(0);
    try {
      rows = queryRowsInternal(sql, fields);
    } catch (SQLException err) {
      System.err.println(
              decodeString(
                      "") + err.
              getMessage());
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              // A successful retry replaces the empty result with the rows from the new
              // connection.
              rows = queryRowsInternal(sql, fields);
              break;
            } catch (Exception err2) {
              System.err.println(
                      decodeString(
                              "") + err2.
                      getMessage());
            }
          }
          tries++;
        }
      }
      // Only exhausted retries throw. Other failures fall through and return whatever rows holds.
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(4) +
                                             decodeString(
                "") + err.toString());
      }
      // In manual-commit mode, the open transaction is rolled back before returning.
      if (autoCommit == false) rollback();
    }
    return (rows);
  }
  /**
   * Same contract as queryRows, but the SQL is prepared and args are bound to its placeholders in
   * order.
   */
  public Vector queryWithArgs(String sql, Object[] args,
                              Vector fields) throws
          ServerUnreachableException {
    Vector rows = new Vector(0);
    try {
      rows = queryRowsPreparedInternal(sql, args, fields);
    } catch (SQLException err) {
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              rows = queryRowsPreparedInternal(sql, args, fields);
              break;
            } catch (Exception err2) {
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(4) +
                                             decodeString(
                "") + err.toString());
      }
      if (autoCommit == false) rollback();
    }
    return (rows);
  }
  /**
   * Runs one update statement. Because runUpdate returns true whenever it completes, false here
   * means a non-retryable error occurred and was not thrown.
   */
  public boolean execute(String sql) throws
          ServerUnreachableException {
    boolean isExist = false;
    try {
      isExist = runUpdate(sql);
    } catch (SQLException err) {
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              isExist = runUpdate(sql);
              break;
            } catch (Exception err2) {
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(5) +
                                             decodeString(
                "") + err.toString());
      }
      // Rolls back only when no attempt succeeded and auto-commit is off.
      if (autoCommit == false && !isExist) rollback();
    }
    return (isExist);
  }
  /**
   * Same contract as execute, going through runUpdateLogged and reporting exhausted retries with
   * message 2.
   */
  public boolean deleteRow(String sql) throws
          ServerUnreachableException {
    boolean ok = false;
    try {
      ok = runUpdateLogged(sql);
    } catch (SQLException err) {
      System.err.println(
              decodeString(
                      "") +
              err.getMessage());
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              ok = runUpdateLogged(sql);
              break;
            } catch (Exception err2) {
              System.err.println(
                      decodeString(
                              "") +
                      err2.getMessage());
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(2) +
                                             decodeString(
                "") + err.toString());
      }
      if (autoCommit == false && !ok) rollback();
    }
    return (ok);
  }
  /**
   * Prepared-statement version of execute. args are bound to placeholders 1..n in array order.
   */
  public boolean executeWith(String sql, Object[] args) throws
          ServerUnreachableException {
    boolean ok = false;
    try {
      ok = runPreparedUpdate(sql, args);
    } catch (SQLException err) {
      int tries = 0;
      if (AppState.isVerboseEnabled())
        System.out.println(err.toString());
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              ok = runPreparedUpdate(sql, args);
              break;
            } catch (Exception err2) {
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(2) +
                                             decodeString(
                "") + err.toString());
      }
      if (autoCommit == false && !ok) rollback();
    }
    return (ok);
  }
  /**
   * Runs a list of SQL strings in order. A retry re-runs the whole list from the first statement,
   * so statements that already completed before the failure run again.
   */
  public boolean saveAll(Vector sql) throws
          ServerUnreachableException {
    boolean ok = false;
    try {
      ok = runBatch(sql);
    } catch (SQLException err) {
      System.err.println(
              decodeString(
                      "") +
              err.getMessage());
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              ok = runBatch(sql);
              break;
            } catch (Exception err2) {
              System.err.println(
                      decodeString(
                              "") +
                      err2.getMessage());
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(2) +
                                             decodeString(
                "") + err.toString());
      }
      if (autoCommit == false && !ok) rollback();
    }
    return (ok);
  }
  /**
   * Runs the prepared statements in sql, each with the Object[] at the same index in args. It uses
   * the same retry, throw and rollback rules as saveAll.
   */
  public boolean executeBatchWith(Vector sql, Vector args) throws
          ServerUnreachableException {
    boolean ok = false;
    try {
      ok = runPreparedBatch(sql, args);
    } catch (SQLException err) {
      System.err.println(
              decodeString(
                      "") +
              err.getMessage());
      int tries = 0;
      if (err.getErrorCode() == lockErrorCode ||
          err.getErrorCode() == timeoutErrorCode) {
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || tries < maxRetries) {
          skipCheck = false;
          if (reconnect()) {
            try {
              ok = runPreparedBatch(sql, args);
              break;
            } catch (Exception err2) {
              System.err.println(
                      decodeString(
                              "") +
                      err2.getMessage());
            }
          }
          tries++;
        }
      }
      if (tries == maxRetries) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
        throw new ServerUnreachableException(Messages.getMessage(2) +
                                             decodeString(
                "") + err.toString());
      }
      if (autoCommit == false && !ok) rollback();
    }
    return (ok);
  }
  /**
   * fields lists the column labels to read. Each row Vector holds rs.getString values in that
   * order; for example, fields ["ID","COLOR"] yields rows such as ["7","red"].
   */
  private Vector queryRowsInternal(String sql, Vector fields) throws
          SQLException {
    int mode = AbstractNodeSession.mode;
    Vector rows = new Vector(0);
    Statement stmt = null;
    ResultSet rs   = null;
    try {
      stmt = connection.createStatement();
      rs = stmt.executeQuery(sql);
      int n = 0;
      // The fetch size is only a capacity hint; the vector still grows as rows are added.
      rows = new Vector(rs.getFetchSize());
      n    = fields.size();
      boolean skipNext = (mode != 0);
      while (skipNext || rs.next()) {
        skipNext = false;
        Vector row = new Vector(n);
        int i = 0;
        boolean skipCheck = (mode != 0);
        while (skipCheck || i < n) {
          skipCheck = false;
          String id = (String)fields.get(i);
          row.add(rs.getString(id));
          i++;
        }
        rows.add(row);
      }
    } finally {
      // Cleanup sits in finally so the statement and result set are released even when reading a
      // row throws.
      if (stmt != null)
        stmt.close();
      if (rs != null)
        rs.close();
    }
    return (rows);
  }
  /**
   * Prepared counterpart of queryRowsInternal; row building is identical.
   */
  private Vector queryRowsPreparedInternal(String sql, Object[] args,
                                           Vector fields) throws SQLException {
    int mode = AbstractNodeSession.mode;
    Vector rows = new Vector(0);
    PreparedStatement stmt       = null;
    ResultSet rs = null;
    try {
      stmt = connection.prepareStatement(sql);
      int p = 0;
      boolean skipArgCheck = (mode != 0);
      while (skipArgCheck || p < args.length) {
        skipArgCheck = false;
        // JDBC parameter indexes start at 1, so args[0] binds to the first placeholder.
        stmt.setObject(p + 1, args[p]);
        p++;
      }
      rs = stmt.executeQuery();
      int n = 0;
      rows = new Vector(rs.getFetchSize());
      n    = fields.size();
      boolean skipNext = (mode != 0);
      while (skipNext || rs.next()) {
        skipNext = false;
        Vector row = new Vector(n);
        int i = 0;
        boolean skipCheck = (mode != 0);
        while (skipCheck || i < n) {
          skipCheck = false;
          String id = (String)fields.get(i);
          row.add(rs.getString(id));
          i++;
        }
        rows.add(row);
      }
    } finally {
      if (stmt != null)
        stmt.close();
      if (rs != null)
        rs.close();
    }
    return (rows);
  }
  /**
   * Either returns true or throws SQLException, so the boolean seen by callers only separates
   * "ran" from "caught a non-retryable error".
   */
  private boolean runUpdate(String sql) throws SQLException {
    Statement stmt = null;
    try {
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } finally {
      if (stmt != null)
        stmt.close();
    }
    return true;
  }
  /**
   * Behaves exactly like runUpdate.
   */
  private boolean runUpdateLogged(String sql) throws SQLException {
    Statement stmt = null;
    try {
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } finally {
      if (stmt != null)
        stmt.close();
    }
    return true;
  }
  /**
   * Binds args positionally (args[i] goes to index i + 1), runs the update, and closes the
   * statement in finally.
   */
  private boolean runPreparedUpdate(String sql, Object[] args) throws
          SQLException {
    PreparedStatement stmt       = null;
    try {
      stmt = connection.prepareStatement(sql);
      int i = 0;
      boolean skipCheck = (AbstractNodeSession.mode != 0);
      while (skipCheck || i < args.length) {
        skipCheck = false;
        stmt.setObject(i + 1, args[i]);
        i++;
      }
      stmt.executeUpdate();
    } finally {
      if (stmt != null)
        stmt.close();
    }
    return true;
  }
  /**
   * Runs a fixed statement. SQLException reaches the caller directly, with no retry or conversion.
   */
  public void keepAlive() throws SQLException {
    runUpdateLogged(decodeString(
            ""));
  }
  /**
   * Runs a fixed statement through the same path as keepAlive, with no retry.
   */
  public void close() throws SQLException {
    runUpdateLogged(decodeString(
            ""));
  }
  /**
   * Runs each string as a separate executeUpdate on one Statement rather than as a JDBC batch. It
   * stops at the first failing statement, and the ones before it have already run.
   */
  private boolean runBatch(Vector sql) throws SQLException {
    int mode = AbstractNodeSession.mode;
    int i = 0;
    Statement stmt = null;
    try {
      stmt = connection.createStatement();
      boolean skipCheck = (mode != 0);
      while (skipCheck || i < sql.size()) {
        skipCheck = false;
        stmt.executeUpdate( (String) sql.get(i));
        i++;
      }
      if (sql.size() > 0)
        stmt.getUpdateCount();
    } finally {
      if (stmt != null)
        stmt.close();
    }
    return true;
  }
  /**
   * sql and args are parallel vectors: args.get(j) must be the Object[] of values for sql.get(j),
   * and args needs at least as many entries as sql.
   */
  private boolean runPreparedBatch(Vector sql, Vector args) throws
          SQLException {
    PreparedStatement stmt = null;
    try {
      int j = 0;
      while (j < sql.size()) {
        // The previous statement is closed before the next is prepared, so at most one is open at
        // a time; finally closes the last one.
        if (stmt != null)
          stmt.close();
        stmt = connection.prepareStatement(
                (String) sql.get(j));
        Object[] argsVector = (Object[]) args.get(j);
        int i = 0;
        boolean skipCheck = (AbstractNodeSession.mode != 0);
        while (skipCheck || i < argsVector.length) {
          skipCheck = false;
          stmt.setObject(i + 1, argsVector[i]);
          i++;
        }
        stmt.executeUpdate();
        j++;
      }
    } finally {
      if (stmt != null)
        stmt.close();
    }
    return true;
  }
  /**
   * The field is updated only after the driver accepts the change, so it always matches a mode the
   * connection really had.
   */
  private void setAutoCommit2(boolean value) throws SQLException {
    connection.setAutoCommit(value);
    autoCommit = value;
  }

  /**
   * Drops every table reported by the metadata query, one statement per table. It returns the last
   * update result when the result set runs out, which is false when no table was dropped.
   */
  public boolean dropAllTables() throws SQLException, ServerUnreachableException {
    int mode = AbstractNodeSession.mode;
    boolean ok = false;
    DatabaseMetaData meta = connection.getMetaData();
    ResultSet rs          = meta.getTables(null, null, "",
                                           new String[] {
                                           decodeString("")});
    // Holds the statement prefix. dl remembers its length so that, for a prefix of k characters,
    // appending a name and then calling setLength(dl) restores exactly those k characters for the
    // next table.
    StringBuffer drops    = new StringBuffer(decodeString(""));
    int dl                = drops.length();
    String tblName        = "";
    boolean skipNext = (mode != 0);
    while (true) {
      if (!skipNext && !rs.next())
        return (ok);
      skipNext = false;
      // Column 3 of a getTables row is TABLE_NAME.
      tblName = rs.getString(3);
      // One table name, compared ignoring case, is skipped while AbstractNodeSession.mode is 0.
      if (tblName.equalsIgnoreCase(decodeString("")) && mode == 0)
        continue;
      drops.append(tblName);
      ok    = runUpdate(drops.toString());
      if (ok == false) break;
      // In auto-commit mode each drop is committed on its own before the next table is handled.
      if (autoCommit) {
        commit();
        if (mode != 0) break;
      }
      drops.setLength(dl);
    }
    // Reached only through one of the breaks; normal completion returns inside the loop.
    System.err.println(decodeString(
            "") + tblName +
                       decodeString(""));
    return (ok);
  }

  /**
   * Null or blank names return false without touching the database. A SQL failure is also reported
   * as false.
   */
  public boolean tableExists(String name) {
    boolean ok = false;
    if ( (name == null) || (name.trim().length() == 0))
      return (ok);
    try {
      DatabaseMetaData meta = connection.getMetaData();
      ResultSet rs          = meta.getTables(null, null, "",
                                             new String[] {
                                             decodeString("")});
      boolean skipNext = (AbstractNodeSession.mode != 0);
      while (skipNext || rs.next()) {
        skipNext = false;
        // Exact, case-sensitive comparison, so a name differing only in letter case counts as
        // absent.
        if (name.equals(rs.getString(3)))
          return (true);
      }
    } catch (SQLException err) {
      if (AppState.isVerboseEnabled()) {
        System.err.println(
                decodeString(
                        "") +
                err.getMessage());
      }
    }
    return (ok);
  }

  /**
   * Returns true only when the metadata lists a column with exactly this name. Blank or null
   * arguments and SQL failures give false.
   */
  public boolean columnExists(String tblName, String colName) {
    boolean ok = false;
    if ( (tblName == null) || (tblName.trim().length() == 0) ||
        (colName == null) || (colName.trim().length() == 0))
      return (ok);
    try {
      DatabaseMetaData meta = connection.getMetaData();
      // getColumns treats both names as patterns in which '_' and '%' are wildcards. The equals
      // check below discards columns that matched only through a wildcard.
      ResultSet rs          = meta.getColumns(null, null, tblName, colName);
      boolean skipNext = (AbstractNodeSession.mode != 0);
      while (skipNext || rs.next()) {
        skipNext = false;
        // Column 4 of a getColumns row is COLUMN_NAME.
        if (colName.equals(rs.getString(4)))
          return (true);
      }
    } catch (SQLException err) {
      if (AppState.isVerboseEnabled()) {
        System.err.println(
                decodeString(
                        "") +
                tblName + "" + colName +
                decodeString("") +
                err.getMessage());
      }
    }
    return (ok);
  }
  /**
   * Runs one update and reports failure as false instead of throwing. Messages are printed only
   * when verbose output is enabled.
   */
  public boolean executeQuietly(String sql) {
    Statement stmt = null;
    try {
      stmt = connection.createStatement();
      stmt.executeUpdate(sql);
    } catch (SQLException err) {
      if (AppState.isVerboseEnabled()) {
        System.err.println(decodeString(
                "") +
                           sql + decodeString(
                "") + err.getMessage());
      }
      return (false);
    } finally {
      if (stmt != null)
        try {
          stmt.close();
        } catch (Exception err) {
          if (AppState.isVerboseEnabled()) {
            System.err.println(decodeString(
                    "") +
                               sql +
                               decodeString(
                    "") + err.getMessage());
          }
        }
    }
    return (true);
  }

  /**
   * Every message and SQL literal in the class passes through this. It is static so the field
   * initializer for label can call it.
   */
  private static String decodeString(String s) {
    char[] c = s.toCharArray();
    // Without this guard, the do-while below would touch c[0] of an empty array.
    if (c.length == 0) return "";
    int l = c.length;
    int i = 0;
    // XOR with a repeating five-value key; the first character is always processed
    do {
      int key;
      // The key is chosen by position modulo 5, so index 7 uses case 2 and index 10 wraps back to
      // case 0.
      switch (i % 5) {
        case 0:
          key = 0x60;
          break;
        case 1:
          key = 0x01;
          break;
        case 2:
          key = 0x27;
          break;
        case 3:
          key = 0x73;
          break;
        default:
          key = 0x4e;
          break;
      }
      // XOR with the same key undoes itself, so applying this method twice to a string returns the
      // original characters.
      c[i] = (char) (c[i] ^ key);
      i++;
    } while (i < l);
    return new String(c);
  }
}
