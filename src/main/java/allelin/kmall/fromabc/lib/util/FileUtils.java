package allelin.kmall.fromabc.lib.util;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {
    public final String TAG = "FILEUTIL";

    /**
     * Writes the list as a gzip-compressed Java serialized object; the element type must be
     * serializable. Errors are swallowed without logging.
     */
    public void saveArray(String filename, List<String> array)
    {
        try {
            FileOutputStream fout = new FileOutputStream(filename);
            GZIPOutputStream gos = new GZIPOutputStream(fout);
            ObjectOutputStream oos = new ObjectOutputStream(gos);

            oos.writeObject(array);
            oos.flush();
            oos.close();
        }
        catch (IOException e)
        {
            e.getStackTrace();
        }
    }

    /**
     * Returns null on any failure, including a missing file or a non-list object; the unchecked
     * cast does not check element types.
     */
    public List<String> loadArray(String filename)
    {
        try {
            FileInputStream fin = new FileInputStream(filename);
            GZIPInputStream gis = new GZIPInputStream(fin);
            ObjectInputStream ois = new ObjectInputStream(gis);

            List<String> array = (List<String>)ois.readObject();
            ois.close();
            return array;
        } catch (Exception e)
        {
            e.getStackTrace();
            return null;
        }
    }

    public File[] listFilesAsArray(File directory, FilenameFilter[] filter, int recurse)
    {
        Collection<File> files = listFiles(directory, filter, recurse);

        File[] arr = new File[files.size()];
        return files.toArray(arr);
    }

    /**
     * recurse of -1 or below means unlimited depth; 0 lists only this directory; n allows n levels
     * below. filter must be non-null, because the loop runs over it before the null check.
     */
    public Collection<File> listFiles(File directory, FilenameFilter[] filter,
                                      int recurse)
    {
        // List of files / directories
        Vector<File> files = new Vector<File>();

        // Get files / directories in the directory
        File[] entries = directory.listFiles();

        // Go over entries
        if(entries != null)
        {
            for (File entry : entries)
            {
                // An entry accepted by several filters is added once for each accepting filter, so
                // duplicates are possible.
                for (FilenameFilter ff : filter)
                {
                    // If the filter accepts the file / directory, add it to the list
                    if (filter == null || ff.accept(directory, entry.getName()))
                    {
                        files.add(entry);
                    }
                }

                // If recursion is unlimited, or the entry is a directory
                // and depth remains, recurse into it
                if (recurse <= -1 || (recurse > 0 && entry.isDirectory()))
                {
                    files.addAll(listFiles(entry, filter, recurse - 1));
                }
            }
        }
        // Return collection of files
        return files;
    }

    public static String getExtension(String urlPath){

        String fileName = "";
        String fileExt = "";
        // Splits on the last dot anywhere in the string, so "a.b/c" yields "b/c", and "name."
        // yields "".
        int dotIdx = urlPath.lastIndexOf(".");

        // . 으로된 확장자명이 있을때 (myfile.txt -- > fileName : myfile , fileExt : txt)
        if(dotIdx != -1){
            fileName = urlPath.substring(0,dotIdx);
            fileExt = urlPath.substring(dotIdx+1);
            System.out.println("파일명: " + fileName + ", 확장자: " +  fileExt );
            return fileExt;
        }
        else{    // . 으로 된 확장자가 없으면 "" 반환
            return "";
        }
    }

    private File makeDirectory(String path){    // 디렉토리 생성

        File dir = new File (path);    // 파라미터의 패스에 해당하는 폴더

        if(!dir.exists()){        // 폴더가 없으면 생성
            dir.mkdirs();

            Log.i(TAG,"!dir.exists");
        } else {
            Log.i(TAG,"dir.exists");
        }

        return dir;
    }

    private File makeFile(File dir, String fileName){    // 파일생성

        if(dir.isDirectory()){    // 디렉토리인 경우에만 실행

            // The file is created from fileName alone, not inside dir; dir only acts as a guard
            // that must be a directory.
            File file = new File(fileName);

            if(!file.exists()){    // 파일명이 존재하지 않으면 실행 , 존재하면 실행 X

                Log.i(TAG,"!file.exists");

                boolean result = false;
                try{
                    result = file.createNewFile();    // 파일 생성
                }catch(IOException e){
                    e.printStackTrace();
                }finally{
                    Log.i(TAG, "파일생성 여부 = " + result);
                }
            }
            else{
                Log.i(TAG,"file.exists");
            }
            return file;
        }
        else
            return null;
    }
    private String getAbsolutePath(File file){

        return "" + file.getAbsolutePath();
    }

    private boolean deleteFile(File file) {    // 파일삭제

        if ((file != null) && (file.exists())) {    // 파일이 널값이 아니고 존재하면

            // Returns true even when delete() fails, as long as the file existed.
            file.delete();    // 파일 삭제

            return true;
        } else return false;
    }

    private boolean isFile(File file) {    // 파일여부

        return ((file != null) && (file.exists()) && (file.isFile()));

    }

    private boolean isDirectory(File file) {    // 디렉토리 여부

        return ((file != null) && (file.isDirectory()));
    }

    private boolean isFileExist(File file) {    // 파일 존재 여부

        return ((file != null) && (file.exists()));
    }

    private boolean reNameFile(File file, File newFile) {    // 파일이름 변경

        return ((file != null) && (file.exists()) && (file.renameTo(newFile)));
    }

    private String[] getList(File file) {    // 디렉토리 하위파일 or 디렉토리 리스트 얻기

        if ((file != null) && (file.exists())) {    // 파일이 널값이 아니고 파일이 존재한다면 실행

            return file.list();    // 디렉토리 or 파일 리스트 배열

        } else return null;
    }

    private boolean writeFile(File file, byte[] data) {        // 파일 쓰기

        if ((file != null) && (file.exists()) && (data != null)) {    // 파일과 데이터가 널값이 아니고 파일이 존재하면 실행

            try {    // 예외처리를 위해 try 시작

                FileOutputStream fos = new FileOutputStream(file);    // 파일 스트림 연결

                try {

                    fos.write(data);

                    fos.flush();
                    fos.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Returns true once the file exists and data is non-null, even when the write threw.
            return true;
        } else return false;
    }

    private void readFile(File file) {        // 파일 읽기

        if ((file != null) && (file.exists())) {    // 파일이 널값이 아니고 존재하면 실행

            try {

                FileInputStream fis = new FileInputStream(file);

                // A single read() may fill fewer bytes than the file length; unread slots stay
                // zero.
                byte[] read = new byte[(int) file.length()];

                fis.read(read);

                for (int i = 0; i < file.length(); i++)
                    Log.d(TAG, "" + read[i]);

                fis.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean copyFile(File file, String to) {    // 파일 복사

        if ((file != null) && ((file.exists()))) {    // 파일이 널값이 아니고 존재한다면 실행

            try {

                int byteRead = 0;

                FileInputStream inStream = new FileInputStream(file);    // 읽을 대상 대입

                FileOutputStream outStream = new FileOutputStream(to);    // 저장할 파일

                byte[] buffer = new byte[1024];    // 버퍼메모리(속도 증가)

                while ((byteRead = inStream.read(buffer, 0, 1024)) != -1) {

                    outStream.write(buffer, 0, byteRead);    // 저장작업

                }
                outStream.close();    // 스트림 둘 닫음
                inStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // true means only that the source existed; copy errors are just printed.
            return true;
        } else return false;
    }

    public static boolean exists(String URLName){
        try {
            // This is a process-wide static setting, so it turns off redirect following for every
            // later HttpURLConnection. Because of that, a redirecting URL reports false.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(URLName).openConnection());
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
