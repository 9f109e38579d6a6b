/*
 * A stand-in for the restaurant's SQL Server, for tests and the start command: a JDBC driver for
 * the app's jdbc:jtds:sqlserver: URLs that hands each statement to one in-memory H2 store in its
 * MSSQLServer mode (every database name reaches the same store), and keeps and runs the app's
 * stored procedures, which H2 lacks.
 */
package stubs.sqlserver;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.h2.tools.RunScript;

public class SqlServerStandIn implements Driver {

    private static final String H2_URL = "jdbc:h2:mem:versatilvenlocal;MODE=MSSQLServer;"
            + "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
    private static final Pattern DDL = Pattern.compile("(?is)^\\s*(CREATE|DROP)\\s+PROCEDURE\\s+(?:IF\\s+EXISTS\\s+)?([^\\s(]+)");
    private static final Pattern EXEC = Pattern.compile("(?is)^\\s*EXECUTE\\s+([^\\s(]+)");
    private static final Pattern BODY = Pattern.compile("(?is)BEGIN\\s+TRANSACTION(.*?)COMMIT\\s+TRANSACTION");
    private static final Pattern NEXT = Pattern.compile("(?i)(INSERT|UPDATE|DELETE)\\b");
    private static final Map<String, String> procedures = new ConcurrentHashMap<>();
    private static boolean ready;

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A plain connection to the store, in schema dbo; the first one creates the tables. */
    public static synchronized Connection connection() throws SQLException {
        Connection c = new org.h2.Driver().connect(H2_URL, new Properties());
        if (!ready) {
            run(c, "schema.sql");
            ready = true;
        }
        c.setSchema("dbo");
        return c;
    }

    /** Adds the demo rows of demo.sql (the start command's data; tests insert their own). */
    public static void loadDemo() throws SQLException {
        try (Connection c = connection()) {
            run(c, "demo.sql");
        }
    }

    /** Empties the store to its bare tables and forgets the procedures. */
    public static synchronized void reset() throws SQLException {
        try (Connection c = connection(); Statement s = c.createStatement()) {
            s.execute("DROP ALL OBJECTS");
            run(c, "schema.sql");
        }
        procedures.clear();
    }

    private static void run(Connection c, String script) throws SQLException {
        RunScript.execute(c, new InputStreamReader(SqlServerStandIn.class.getResourceAsStream(script), StandardCharsets.UTF_8));
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Connection c = connection();
        return proxy(Connection.class, (p, m, a) -> {
            if (m.getName().equals("createStatement")) {
                Statement s = (Statement) call(c, m, a);
                // CREATE and DROP PROCEDURE only update the in-memory map and answer false or 0,
                // so H2 never sees them. SQL Server instead creates or drops the procedure in the
                // database.
                return proxy(Statement.class, (p2, m2, a2) ->
                        m2.getName().matches("execute(Update)?") && a2[0] instanceof String q && procedureDdl(q)
                                ? (m2.getReturnType() == boolean.class ? (Object) false : (Object) 0)
                                : call(s, m2, a2));
            }
            Matcher e = EXEC.matcher(m.getName().equals("prepareCall") ? (String) a[0] : "");
            return e.find() ? procedureCall(c, name(e.group(1))) : call(c, m, a);
        });
    }

    /** CREATE PROCEDURE keeps the script under its name, DROP PROCEDURE [IF EXISTS] forgets it. */
    private static boolean procedureDdl(String sql) {
        Matcher d = DDL.matcher(sql);
        if (!d.find()) return false;
        if (d.group(1).equalsIgnoreCase("CREATE")) procedures.put(name(d.group(2)), sql);
        else procedures.remove(name(d.group(2)));
        return true;
    }

    /** EXECUTE name(?): the out parameter is 1 when the procedure's transaction commits, else 0. */
    private static CallableStatement procedureCall(Connection c, String name) {
        int[] out = new int[1];
        // Parameters set on the call are ignored, and the only value read back is the 1 or 0
        // below. On SQL Server, the procedure receives its arguments and fills its own output
        // parameters.
        return proxy(CallableStatement.class, (p, m, a) -> switch (m.getName()) {
            case "execute" -> {
                out[0] = runProcedure(c, name);
                yield false;
            }
            case "getInt", "getObject" -> out[0];
            case "wasNull" -> false;
            default -> {
                if (m.getReturnType() == void.class) yield null;
                throw new SQLFeatureNotSupportedException(m.getName());
            }
        });
    }

    /** Runs the statements between BEGIN TRANSACTION and COMMIT TRANSACTION as one transaction. */
    private static int runProcedure(Connection c, String name) throws SQLException {
        String script = procedures.get(name);
        if (script == null) throw new SQLException("Could not find stored procedure '" + name + "'.");
        Matcher body = BODY.matcher(script);
        boolean autoCommit = c.getAutoCommit();
        c.setAutoCommit(false);
        try (Statement s = c.createStatement()) {
            // Only the statements between BEGIN TRANSACTION and COMMIT TRANSACTION run, whereas
            // SQL Server runs the whole procedure body. A script without that pair runs nothing
            // here yet still reports 1.
            if (body.find()) for (String q : statements(body.group(1))) s.execute(q);
            c.commit();
            return 1;
        } catch (SQLException e) {
            c.rollback();
            System.err.println("stand-in: procedure " + name + " rolled back: " + e.getMessage());
            return 0;
        } finally {
            c.setAutoCommit(autoCommit);
        }
    }

    /** Splits a batch at semicolons and before a line that starts INSERT, UPDATE or DELETE, outside quotes. */
    private static List<String> statements(String batch) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, lineStart = true;
        for (int i = 0; i < batch.length(); i++) {
            char ch = batch.charAt(i);
            if (!quoted && (ch == ';' || lineStart && NEXT.matcher(batch).region(i, batch.length()).lookingAt())) {
                if (!cur.toString().isBlank()) out.add(cur.toString());
                cur.setLength(0);
                if (ch == ';') continue;
            }
            if (ch == '\'') quoted = !quoted;
            if (ch == '\n') lineStart = true;
            else if (!Character.isWhitespace(ch)) lineStart = false;
            cur.append(ch);
        }
        if (!cur.toString().isBlank()) out.add(cur.toString());
        return out;
    }

    private static String name(String n) {
        n = n.replaceAll("[\\[\\]]", "").toLowerCase(Locale.ROOT);
        return n.substring(n.lastIndexOf('.') + 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static Object call(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:jtds:sqlserver:");
    }

    @Override public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    @Override public int getMajorVersion() { return 1; }
    @Override public int getMinorVersion() { return 0; }
    @Override public boolean jdbcCompliant() { return false; }
    @Override public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
