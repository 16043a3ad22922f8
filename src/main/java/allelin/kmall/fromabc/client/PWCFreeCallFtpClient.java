/*
 * Uploads files to the FTP host from getIP using background AsyncTasks. Each public upload method
 * picks a remote folder, records the full remote path in serverfilePath and starts FtpWorkerTask.
 * The freeboard, job and friend folders get a monthly subfolder; the notice folder is fixed. The
 * task makes up to three attempts, deletes the local file after a successful store, and reports to
 * the inherited handler on the UI thread.
 */
package allelin.kmall.fromabc.client;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import allelin.kmall.fromabc.lib.etc.DateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.jibble.simpleftp.SimpleFTP;

public class PWCFreeCallFtpClient extends PWCFreeCallClient {

    private String serverfilePath;


    /**
     * Opens a SimpleFTP session on port 21, switches to binary mode, changes into the current
     * freeboard folder and disconnects. IOExceptions are printed, not thrown.
     */
    public void uploadFileSimple(File file, String fName)
    {
        SimpleFTP ftp = new SimpleFTP();

        try {
            // Connect to an FTP server on port 21.
            ftp.connect(getIP(), 21, "FTP_USER", "FTP_PASSWORD");

            // Set binary mode.
            ftp.bin();

            // Change to a new working directory on the FTP server.
            ftp.cwd(getRemotePath());

            // Quit from the FTP server.
            ftp.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the path set by the most recent upload call, before its transfer finishes. It is null
     * before any call.
     */
    public String getRemoteFullPath(){
        return serverfilePath;
    }

    public void uploadFile(File file, String filename) {
        String remotePath = getRemotePath();
        // The remote path is the folder plus "/" plus the filename, for example
        // "/var/jkt/freeboard/<month>/a.jpg".
        serverfilePath = remotePath + "/" + filename;
        new FtpWorkerTask(file, serverfilePath, remotePath).execute("");
    }

    public void uploadFileJob(File file, String filename) {
        String remotePath = getRemotePath2();
        serverfilePath = remotePath + "/" + filename;
        new FtpWorkerTask(file, serverfilePath, remotePath).execute("");
    }

    // 친구추가시 이미지를 업로드 한다.
    public void uploadFileFriend(File file, String filename) {
        String remotePath = getRemotePathFriend();
        serverfilePath = remotePath + "/" + filename;
        new FtpWorkerTask(file, serverfilePath, remotePath).execute("");
    }

    // 공지 이미지를 업로드 한다.
    public void uploadFileImg(File file, String filename) {
        String remotePath = getRemotePathPushImg();
        // The notice folder already ends in "/", so the name "n.jpg" gives
        // "/var/jkt/notice//n.jpg".
        serverfilePath = remotePath + "/" + filename;
        new FtpWorkerTask(file, serverfilePath, remotePath).execute("");
    }

    /**
     * The caller must have already connected and logged in. This method stores the file, then logs
     * out and disconnects, and only prints any exception.
     */
    private void uploadFile(FTPClient ftpClient, File fileName, String serverName) {
        try {
            //for handling some kind of problems with data socket
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE, FTP.BINARY_FILE_TYPE);
            ftpClient.setFileTransferMode(FTP.BINARY_FILE_TYPE);

            FileInputStream fis = new FileInputStream(fileName);
            BufferedInputStream buffIn = new BufferedInputStream(fis);
            boolean isSuccess = ftpClient.storeFile(serverName, buffIn);
            Log.e("Status", String.valueOf(isSuccess));
            fis.close();
            ftpClient.logout();
            ftpClient.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so onPostExecute reads the enclosing client's mCallback as it is when the
     * task finishes.
     */
    class FtpWorkerTask extends AsyncTask<String, Void, String> {

        private File mFile;
        private String mFileName;
        private String mRemotePath;

        final int MAX_RETRY = 3;

        public FtpWorkerTask(File file, String serverfilePath, String remotePath) {
            mFile = file;
            mFileName = serverfilePath;
            mRemotePath = remotePath;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // max 3 번 재시도 한다.
            for (int i=0; i < MAX_RETRY; i++) {

                // Each attempt uses a new FTPClient. A failed connect leaves it unconnected, and
                // the loop goes on to the next attempt.
                FTPClient ftpClient = new FTPClient();
                try {
                    ftpClient.connect(getIP());
                } catch (SocketException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (ftpClient.isConnected()) {
                    // Any exception here, such as a missing local file, is swallowed and the loop
                    // tries again.
                    try {
                        boolean login = ftpClient.login("FTP_USER", "FTP_PASSWORD");
                        // If login is rejected, this attempt ends and the loop tries again.
                        if (login) {
                            //for handling some kind of problems with data socket
                            ftpClient.enterLocalPassiveMode();
                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                            ftpClient.setFileTransferMode(FTP.BINARY_FILE_TYPE);
                            FileInputStream fis = new FileInputStream(mFile);

                            BufferedInputStream buffIn = new BufferedInputStream(fis);

                            // The result is ignored, so a folder that already exists does not stop
                            // the store. Only the last path level is created.
                            ftpClient.makeDirectory(mRemotePath);
                            // mFileName holds the full remote path, not just the file name.
                            boolean isSuccess = ftpClient.storeFile(mFileName, buffIn);

                            fis.close();

                            ftpClient.logout();
                            ftpClient.disconnect();

                            // The session is closed before this check. A failed store retries on a
                            // fresh connection and keeps the local file.
                            if (!isSuccess) {
                                continue;
                            }

                            System.out.println("mRemotePath " + mRemotePath);
                            System.out.println("mFile.getPath() " + mFile.getPath());

                            // The local file is deleted only after a successful store, so callers
                            // must not reuse it afterward.
                            if (mFile.exists()) {
                                mFile.delete();
                            }

                            Log.e("Status", String.valueOf(isSuccess));
                            return String.valueOf(isSuccess);
                        }
                    } catch (Exception e) {
                    }
                }

            }

            // Reached only after all three attempts fail.
            return "error";
        }



        @Override
        protected void onPostExecute(String result) {
            Log.e("Status", String.valueOf(result));
            if (mCallback != null) {
                // The result is either "true" or "error". Success calls the String overload of
                // onSuccess with "true"; the map overload is never used here.
                if (result.contains("error")) {
                    mCallback.onFailure();
                } else {
                    mCallback.onSuccess(result);
                }
            }

        }

    }

    public String getRemotePath() {
        // DateUtils.getMonth sets the subfolder, so uploads from different months go to different
        // folders.
        return "/var/jkt/freeboard/" + DateUtils.getMonth();
    }

    public String getRemotePath2() {
        return "/var/jkt/job/" + DateUtils.getMonth();
    }

    public String getRemotePathFriend() {
        return "/var/jkt/friend/" + DateUtils.getMonth();
    }

    public String getRemotePathPushImg() {
        return "/var/jkt/notice/";
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to ABC/pwcall_temp.jpg in external storage,
     * replacing any earlier file. It returns that path even if the write failed.
     */
    private String saveImage(Bitmap bn) {
        String file_path = Environment.getExternalStorageDirectory().toString() +"/ABC";
        File pwStorageDir = new File(file_path);
        if(!pwStorageDir.exists()){
            pwStorageDir.mkdirs();
        }

        File file = new File(pwStorageDir, "pwcall_temp.jpg");

        if (file.exists())
            file.delete();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bn.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }


}
