package ru.galrivik.franchising.models;

/**
 * Status and payload of an old-API call. The status constants are also stored in
 * SharedPreferences as the user status, so their values must stay as they are.
 */
public class Response {
    public static final int DONE = 0;
    public static final int ERROR_UNSPECIFED = 1;
    public static final int ERROR_REG = 2;
    public static final int ACTION_EMPTY = 3;

    private int status;
    private Object data;
    private Object extra;

    public Response(int status, Object data) {
        this.status = status;
        this.data = data;
    }

    public Response(int status, Object data, Object extra) {
        this.status = status;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Maps the server's "error" code to a status: "limit_exceed" means the user has no actions
     * left, the sign-in codes mean the user is not registered or signed in, anything else is
     * unspecified. Never returns DONE.
     */
    public static int checkStatusForError(String serverError) {
        if (serverError == null) return ERROR_UNSPECIFED;
        switch (serverError) {
            case "limit_exceed":
                return ACTION_EMPTY;
            case "bad_token":
            case "bad_login":
            case "user_exists":
                return ERROR_REG;
            default:
                return ERROR_UNSPECIFED;
        }
    }

    public int getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }
}
