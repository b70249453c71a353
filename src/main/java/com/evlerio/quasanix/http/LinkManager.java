package com.evlerio.quasanix.http;

import android.content.Context;

import com.evlerio.quasanix.common.Logger;

import java.io.File;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public final class LinkManager{

    //the specified path to create temp file
    private static String linkDir = ".quasanix/";
    /**
     * httpRoot stays empty until ensureRootDir fills it; until then linkDir above is relative, so
     * shell commands resolve it against the shell's working directory.
     */
    public static String httpRoot = "";
    /**
     * One shared SecureRandom supplies the random parts of both link names and renamed file names.
     */
    private static Random random = new SecureRandom();

    //method to convert a uri to link url
    public static String getLinkUrl(Context context, String orgUrl) {
        String newUrl = null;

        //get http server ip
        String ip = HttpServer.getLocalIp(context);

        if (null != ip) {
            int port = -1;
            // Polls at most 40 times with 50 ms sleeps, about two seconds, because the server may
            // not have a port yet; an interrupt only cuts one sleep short and polling goes on.
            for (int i = 0; i < 40; i++) {
                port = HttpServer.getPort();

                if (port > 0) {
                    Logger.info("Link","server port:" + port);
                    break;
                }
                Logger.info("Link","server port is not ready, waiting " + i);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A port still not positive after the loop means the server never became ready, so
            // null is returned before any link is made.
            if (port <= 0) {
                Logger.error("Link","can not get server port");
                return newUrl;
            }

            String filename = createSymlink(orgUrl);
            if (null == filename) {
                return newUrl;
            }
            newUrl = "http://" + ip + ":" + port + "/" + filename;
            Logger.info("Link","new url:" + newUrl);
        } else {
            Logger.error("Link","can not get ip address of http server");
        }

        return newUrl;
    }

    //get the url list
    public static ArrayList<String> getLinkUrls(Context context,
                                                ArrayList<String> orgFileList) {
        ArrayList<String> newUrlList = null;

        String ip = HttpServer.getLocalIp(context);
        if (null != ip) {
            int port = -1;
            for (int i = 0; i < 40; i++) {
                port = HttpServer.getPort();

                if (port > 0) {
                    Logger.info("Link","server port:" + port);
                    break;
                }
                Logger.info("Link","server port is not ready, waiting " + i);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (port <= 0) {
                Logger.error("Link","can not get server port");
                return newUrlList;
            }

            // Unlike getLinkUrl, no links are made here; each name is appended unchanged to this
            // one prefix in input order, and an empty input gives an empty, non-null list.
            String addr = "http://" + ip + ":" + port + "/";

            newUrlList = new ArrayList<String>();
            for (String name : orgFileList) {
                newUrlList.add(addr + name);
            }

            Logger.info("Link","NewUrlList = :" + newUrlList);
        } else {
            Logger.error("Link","can not get ip address of http server");
        }

        return newUrlList;
    }

    public static ArrayList<String> renameFiles(ArrayList<String> orgFileList){
        ArrayList<String> newFileList = new ArrayList<String>(orgFileList.size());

        for(int i = 0; i < orgFileList.size(); i++){
            String orgName = orgFileList.get(i).trim();

            String shortName = orgName.substring(orgName.lastIndexOf("/") + 1);

            int dotIndex = shortName.lastIndexOf(".");
            // For "/sdcard/music/song.mp3" at index 2, shortName is "song.mp3" and suffix ".mp3",
            // giving a name like "2-1834.mp3"; a name with no dot gets no suffix.
            String suffix = dotIndex >= 0 ? shortName.substring(dotIndex) : "";

            String newName = new StringBuilder(String.valueOf(i)).append(String.valueOf(random.nextInt())).append(suffix).toString();
            newFileList.add(newName);
        }

        Logger.info("Link","orgFileList " + orgFileList);
        Logger.info("Link","newFileList " + newFileList);

        return  newFileList;
    }

    //remove all link files
    public static void cleanLinks() {
        Runtime runtime = Runtime.getRuntime();
        // The glob is expanded by sh, so every non-hidden file directly in linkDir is removed
        // while the directory itself stays.
        String command = "rm " + linkDir + "*";

        Logger.info("Link","to clean link");
        Process process = null;
        try {
            process = runtime.exec("sh");

            OutputStreamWriter streamWriter = new OutputStreamWriter(
                    process.getOutputStream());
            streamWriter.write(command);
            streamWriter.write("\n");
            streamWriter.flush();
            // The trailing exit makes the shell terminate, so waitFor returns instead of blocking
            // on further input.
            streamWriter.write("exit\n");
            streamWriter.flush();

            // Only success is logged; a non-zero exit status is ignored, and the caller gets no
            // result either way.
            if (0 == process.waitFor()) {
                Logger.info("Link","Successfully to clean");
            }
        } catch (Exception e) {
            Logger.error("Link","Fails to clean");
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
    }

    //method to link a file
    private static String createSymlink(String fullname) {
        Runtime runtime = Runtime.getRuntime();
        String temp = fullname.trim();

        String name = temp.substring(temp.lastIndexOf("/") + 1);

        // The suffix is everything after the last dot, so "/sdcard/a/movie.mp4" gives "mp4"; with
        // no dot lastIndexOf returns -1 and a whole name such as "clip" becomes the suffix.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        Logger.info("Link","suffix:" + suffix);

        // The new name is a random long plus that suffix, such as "-7305528113.mp4", so the link
        // carries neither the original name nor its path.
        String newName = new StringBuilder(String.valueOf(random.nextLong())).append(".").append(suffix).toString();
        // Both paths are wrapped in double quotes and escaped, so spaces or shell characters in
        // file names reach ln as literal text.
        String command = "ln -s \"" + shellEscape(fullname) + "\" \"" + shellEscape(linkDir + newName) + "\"";

        Logger.info("Link","new filename:" + linkDir + newName);

        Process process = null;
        try {
            process = runtime.exec("sh");

            OutputStreamWriter streamWriter = new OutputStreamWriter(
                    process.getOutputStream());
            streamWriter.write(command);
            streamWriter.write("\n");
            streamWriter.flush();
            streamWriter.write("exit\n");
            streamWriter.flush();
            streamWriter.close();

            // Only a zero exit status from sh counts as success; anything else, or any exception,
            // yields null, which getLinkUrl passes on as a null URL.
            if (0 == process.waitFor()) {
                Logger.info("Link","Successfully to link");
            } else {
                Logger.error("Link","Fails to link");
                return null;
            }
        } catch (Exception e) {
            Logger.error("Link","Fails to link");
            return null;
        } finally {
            if (null != process) {
                process.destroy();
            }
        }

        // Returns the bare file name, not its path, because getLinkUrl puts it directly after the
        // server address.
        return newName;
    }

    //escape the characters that keep a special meaning inside double quotes in sh
    private static String shellEscape(String value) {
        // Backslash is replaced first so the backslashes added for the other characters are not
        // doubled again; for example a"b$c becomes a\"b\$c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("$", "\\$").replace("`", "\\`");
    }

    public static void ensureRootDir(Context context) {
        //init httpRoot
        if (httpRoot.equals(""))
        {
            // For a files directory /data/user/0/app/files, httpRoot becomes
            // /data/user/0/app/files/.quasanix and linkDir the same plus a slash; this runs only
            // while httpRoot is empty.
            String dataPath = context.getFilesDir().getAbsolutePath();
            httpRoot = dataPath + "/.quasanix";
            linkDir = httpRoot + "/";
            Logger.info("Link", "http root:" + httpRoot);
        }

        try{
            File d = new File(linkDir);
            // An existing directory needs no work; a SecurityException from the check is printed
            // and falls through to the mkdir attempt.
            if (d.isDirectory())
                return;
        } catch(SecurityException e) {
            e.printStackTrace();
        }

        //make
        Runtime runtime = Runtime.getRuntime();
        // Without -p, mkdir creates only the last path component, so the files directory above it
        // must already exist.
        String command = "mkdir " + linkDir;

        Logger.info("Link","mkdir:" + linkDir);

        Process process = null;
        try {
            process = runtime.exec("sh");

            OutputStreamWriter streamWriter = new OutputStreamWriter(
                    process.getOutputStream());
            streamWriter.write(command);
            streamWriter.write("\n");
            streamWriter.flush();
            streamWriter.write("exit\n");
            streamWriter.flush();

            if (0 == process.waitFor()) {
                Logger.info("Link","Successfully to mkdir");
            }
        } catch (Exception e) {
            Logger.error("Link","Fails to makeRootDir");
        } finally {
            if (null != process) {
                process.destroy();
            }
        }
    }

    public static boolean isLocalFile(String fileUrl){
        boolean isLocalFile = false;
        // Anything not starting with "http", in any case, counts as local, so https URLs are not
        // local; the trimmed input needs at least four characters or substring throws.
        if (fileUrl.trim().substring(0, 4).equalsIgnoreCase("http")) {
            Logger.info("Link","http");
        } else {
            Logger.info("Link","local file");
            isLocalFile = true;
        }

        return isLocalFile;
    }
}
