package app.status;

/** 结果封装类 */
public class Result {

    /** 成功 */
    public static final String SUCCESS_CODE = "SUCCESS";

    /** Zoom not supported */
    public static final String ZOOM_NOT_SUPPORT_CODE = "ZOOM_NOT_SUPPORT";

    /** 响应码、错误码 */
    private String code;

    /** 响应的消息 */
    private String message;

    /** 响应的数据 */
    private Object data;

    /**
     * 根据响应码创建响应对象
     *
     * @param code 响应码
     * @return 响应对象
     */
    public static final Result ofCode(String code) {
        // Message and data are left null.
        return create(code, null, null);
    }

    /**
     * 创建响应对象引用
     *
     * @param code 响应码
     * @param message 响应的消息
     * @param data 响应的数据
     * @return 响应对象
     */
    public static final Result create(String code, String message, Object data) {
        // Each factory call builds a new mutable instance, so changing one result never affects
        // another.
        Result rsp = new Result();
        rsp.setCode(code);
        rsp.setMessage(message);
        rsp.setData(data);

        return rsp;
    }

    /**
     * 创建响应对象引用
     *
     * @param code 响应码
     * @param message 响应的消息
     * @return 响应对象
     */
    public static final Result createWithMessage(String code, String message) {
        // Same as create with data left null.
        return create(code, message, null);
    }

    /** 创建成功的回应对象引用 */
    public static final Result success() {
        // Gives the same result as create(SUCCESS_CODE, null, null); every call returns a new
        // instance.
        Result rsp = new Result();
        rsp.setCode(Result.SUCCESS_CODE);
        rsp.setMessage(null);
        rsp.setData(null);

        return rsp;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
