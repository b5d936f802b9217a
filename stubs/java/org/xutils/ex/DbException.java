// Stand-in for xUtils 3 org.xutils.ex.DbException (a database call failed).
package org.xutils.ex;

public class DbException extends BaseException {
    /**
     * xUtils also offers message constructors.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
