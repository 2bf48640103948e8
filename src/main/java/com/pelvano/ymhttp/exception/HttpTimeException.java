package com.pelvano.ymhttp.exception;

/**
 * A failed answer: either a result code, whose message describes it, or a server message (code 0).
 */
public class HttpTimeException extends RuntimeException {
    private final int code;

    public HttpTimeException(int code) {
        super(getCodeMessage(code));
        this.code = code;
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }

    /**
     * A readable message for a result code.
     */
    private static String getCodeMessage(int code) {
        switch (code) {
            case -1:
                // no (more) data
                return "暂无数据";
            case 2:
                // not logged in
                return "请先登录";
            case 8:
                // the account has no bound phone number yet
                return "请先绑定手机号";
            default:
                return "请求失败(" + code + ")";
        }
    }
}
