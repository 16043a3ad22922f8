/*
 * Base class for the upload clients: it holds one result handler for subclasses to call, and the
 * FTP host returned by getIP.
 */
package allelin.kmall.fromabc.client;

import java.util.HashMap;

/**
 * 클라이언트들은 각 유형별로 별도로 만든다
 *
 */
public class PWCFreeCallClient {

    protected JKTClinetResultHandler mCallback;

    public PWCFreeCallClient() {
        super();
    }

    /**
     * Subclasses call onSuccess or onFailure on this handler when a job completes.
     */
    public interface JKTClinetResultHandler {
        abstract public void onSuccess(HashMap<String, String> resultMap);
        abstract public void onSuccess(String result);
        abstract public void onFailure();
    }

    public void setOnJKTClinetResultHandler(JKTClinetResultHandler handler){
        mCallback = handler;
    }

    public String getIP() {
        return "ftp-server.example";
    }


}
