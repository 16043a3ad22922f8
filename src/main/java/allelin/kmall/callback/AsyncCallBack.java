package allelin.kmall.callback;

/**
 * Callback for asynchronous requests (NetworkSyncTask and its variants): it receives the raw
 * response body first and then the task type string the request was started with.
 */
public interface AsyncCallBack {

    public abstract void processData(String code, String jsonData);
}
