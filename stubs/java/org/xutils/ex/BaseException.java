// Stand-in for xUtils 3 org.xutils.ex.BaseException.
package org.xutils.ex;

import java.io.IOException;

public class BaseException extends IOException {
    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
