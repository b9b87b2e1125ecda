/*
 * Lists the result codes for an acknowledged append, each tied to an integer code.
 */
package unnamed;

public enum ResultCode {
    OK(0), 
    ERR(1),
    DENY(2);

    private final int code;

    private ResultCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    public static ResultCode fromCode(int code) {
      switch(code) {
        case 0:
          return OK;
        case 1:
          return ERR;
        case 2:
          return DENY;
        // Any code outside 0 to 2, e.g. 3 or -1, yields null.
        default:
          return null;
      }
    }
  }
