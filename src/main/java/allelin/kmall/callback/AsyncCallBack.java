package allelin.kmall.callback;

/**
 * Callback for asynchronous requests. It receives a result code string and the raw JSON response
 * body.
 */
public interface AsyncCallBack {

    public abstract void processData(String code, String jsonData);
}
