package http;

import android.content.Context;

import java.io.File;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import com.evlerio.quasanix.common.Logger;

public class LinkHelper {

    /**
     * Http root directory
     */
    public static String httpRoot = "";
    /**
     * Directory in which the links are created
     */
    private static String linkRootDir = ".quasanix/";

    /**
     * Shared across calls; nextLong and nextInt supply the random parts of link and file names.
     */
    private static Random random = new SecureRandom();

    /**
     * clean the links in .quasanix directory
     */
    public static void cleanLinks() {
        Runtime runtime = Runtime.getRuntime();
        // The * is expanded by sh, not Java, so rm receives every name that matches in
        // linkRootDir.
        String st = "rm " + linkRootDir + "*";
        Logger.debug("Link", "to clean link");
        Process process = null;
        try {
            process = runtime.exec("sh");
            OutputStreamWriter out = new OutputStreamWriter(
                    process.getOutputStream());
            out.write(st);
            out.write("\n");
            out.flush();
            // Sending exit makes the shell terminate, so waitFor below returns.
            out.write("exit\n");
            out.flush();

            // A non-zero exit status is not logged as a failure; only exceptions reach the error
            // log.
            if (process.waitFor() == 0) {
                Logger.debug("Link", "Successfully to clean");
            }
        } catch (Exception e) {
            Logger.error("Link", "Fails to clean");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }

    /**
     * get server url from file path/url
     */
    public static String buildServerUrl(Context context, String filePath) {
        String ip = HttpServerController.getIpAddress(context);
        if (null == ip) {
            Logger.error("Link", "can not get ip address of http server");
            return null;
        }
        int port = -1;
        // wait for the server port to be ready
        for (int i = 0; i < 40; i++) {
            // Polls up to 40 times at 50 ms intervals, about two seconds, waiting for start to
            // create the daemon; an interrupt is only printed and the loop goes on.
            port = HttpServerController.getServerPort();
            if (port > 0) {
                Logger.debug("Link", "server port:" + port);
                break;
            }
            Logger.debug("Link", "server port is not ready, waiting " + i);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Reached with port -1 when all 40 tries found no daemon.
        if (port <= 0) {
            Logger.error("Link", "can not get server port");
            return null;
        }
        // Creates the symlink now, so the URL names a real file under the server root.
        String link = createLink(filePath);
        if (null == link) {
            return null;
        }
        String url = "http://" + ip + ":" + port + "/" + link;
        Logger.debug("Link", "new url:" + url);
        return url;
    }

    /**
     * get server urls from file paths/urls
     */
    public static ArrayList<String> buildServerUrls(Context context,
                                                    ArrayList<String> fileList) {
        String ip = HttpServerController.getIpAddress(context);
        if (null == ip) {
            Logger.error("Link", "can not get ip address of http server");
            return null;
        }
        int port = -1;
        // wait for the server port to be ready
        for (int i = 0; i < 40; i++) {
            port = HttpServerController.getServerPort();
            if (port > 0) {
                Logger.debug("Link", "server port:" + port);
                break;
            }
            Logger.debug("Link", "server port is not ready, waiting " + i);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (port <= 0) {
            Logger.error("Link", "can not get server port");
            return null;
        }
        String url = "http://" + ip + ":" + port + "/";
        ArrayList<String> newUrlList = new ArrayList<String>();
        for (String s : fileList) {
            newUrlList.add(url + s);
        }
        Logger.debug("Link", "NewUrlList = :" + newUrlList);
        return newUrlList;
    }

    /**
     * check the source path is local file or http url
     * @return local file or not
     */
    public static boolean isLocalFile(String path) {
        // A trimmed path shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException; http in any letter case, including https, counts as
        // remote.
        if (path.trim().substring(0, 4).equalsIgnoreCase("http")) {
            Logger.debug("Link", "http");
            return false;
        }
        Logger.debug("Link", "local file");
        return true;
    }

    /**
     * create a symbolic link
     * @return a new filename of link
     */
    public static String createLink(String path) {
        Runtime runtime = Runtime.getRuntime();
        // get the original file extension
        String file = path.trim();
        // Keeps the last path segment, so /sdcard/Music/song.mp3 becomes song.mp3; a path with no
        // slash stays whole because lastIndexOf gives -1.
        file = file.substring(file.lastIndexOf("/") + 1);
        // Holds the extension without its dot, mp3 in this example; a segment with no dot yields
        // the whole segment as the extension.
        String prefix = file.substring(file.lastIndexOf(".") + 1);
        Logger.debug("Link", "suffix:" + prefix);

        // generate new file name
        String newName = random.nextLong() + "." + prefix;
        // create symbolic link, the path and the link are single-quoted for the shell
        String cmd = "ln -s '" + path.replace("'", "'\\''") + "' '"
                + (linkRootDir + newName).replace("'", "'\\''") + "'";
        Logger.debug("Link", "new filename:" + linkRootDir + newName);
        Process process = null;
        boolean linked = false;
        try {
            // Both arguments in the command built above are quoted, and each embedded quote is
            // written as '\'' so that spaces and shell characters in the path reach ln literally.
            process = runtime.exec("sh");
            OutputStreamWriter out = new OutputStreamWriter(
                    process.getOutputStream());
            out.write(cmd);
            out.write("\n");
            out.flush();
            out.write("exit\n");
            out.flush();

            // ln -s exits non-zero when the link name already exists, which leaves linked false.
            if (process.waitFor() == 0) {
                Logger.debug("Link", "Successfully to link");
                linked = true;
            }
        } catch (Exception e) {
            Logger.error("Link", "Fails to link");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // The name is returned only when ln succeeded, otherwise null.
        return linked ? newName : null;
    }

    /**
     * generate new filenames for file list
     * @return new filename list
     */
    public static ArrayList<String> generateNewFileNames(
            ArrayList<String> orgFileList) {
        ArrayList<String> newFileList = new ArrayList<String>(
                orgFileList.size());
        for (int i = 0; i < orgFileList.size(); i++) {
            // get the file extension, including the dot
            String file = orgFileList.get(i).trim();
            // Here the extension keeps its dot, unlike in createLink; p/photo.jpg at index 2 with
            // nextInt -17 becomes 2-17.jpg.
            file = file.substring(file.lastIndexOf("/") + 1);
            // A last segment without a '.' gets no extension.
            String prefix = file.lastIndexOf(".") >= 0 ? file.substring(file.lastIndexOf(".")) : "";
            // generate new file name
            newFileList.add(i + String.valueOf(random.nextInt()) + prefix);
        }
        Logger.debug("Link", "orgFileList " + orgFileList);
        Logger.debug("Link", "newFileList " + newFileList);
        return newFileList;
    }

    /**
     * initialize root directory of http server
     */
    public static void initRootDir(Context context) {
        // Only the first call made while httpRoot is empty derives both paths; later calls reuse
        // them and only recheck the directory.
        if (httpRoot.equals("")) {
            httpRoot = context.getFilesDir().getAbsolutePath() + "/.quasanix";
            // Points the link directory at the server root itself, so links are served at the top
            // level of the URL path.
            linkRootDir = httpRoot + "/";
            Logger.debug("Link", "http root:" + httpRoot);
        }
        try {
            // An existing directory ends the method; a SecurityException is printed and falls
            // through to mkdir.
            boolean isDir = (new File(linkRootDir)).isDirectory();
            if (isDir) {
                return;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        Runtime runtime = Runtime.getRuntime();
        // mkdir runs without -p, so the parent files directory must already exist.
        String cmd = "mkdir " + linkRootDir;
        Logger.debug("Link", "mkdir:" + linkRootDir);
        Process process = null;
        try {
            process = runtime.exec("sh");
            OutputStreamWriter out = new OutputStreamWriter(
                    process.getOutputStream());
            out.write(cmd);
            out.write("\n");
            out.flush();
            out.write("exit\n");
            out.flush();

            if (process.waitFor() == 0) {
                Logger.debug("Link", "Successfully to mkdir");
            }
        } catch (Exception e) {
            Logger.error("Link", "Fails to makeRootDir");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
