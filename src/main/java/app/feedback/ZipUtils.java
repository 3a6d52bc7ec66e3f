/*
 * Packs a file or a whole directory tree into a zip archive. zipFile opens the archive stream and
 * passes the source's parent directory and name to zipEntry, which recurses so that each entry
 * name is the path relative to that parent. For example, a source /data/logs holding a.txt yields
 * the entry logs/a.txt. Empty directories become entries ending in a separator, and an IOException
 * in zipFile reaches the caller unchecked through sneakyThrow.
 */
package app.feedback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip压缩
 */

public class ZipUtils {
    /**
     * filepath is a fixed prefix ending in a separator and basePath is the growing relative name;
     * joined, they form the real path. A null stream makes the call do nothing.
     */
    public static void zipEntry(String filepath,String basePath, ZipOutputStream zos) throws  IOException{
        if (zos == null) return;
        File file = new File(filepath+basePath);
        if (file.isFile()) {//判断是否为文件
            ZipEntry entry = new ZipEntry(basePath);//创建一个Zip条目（文件内部条目表示）
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(entry);//定位到该条目的位置
            int length = 0;
            // Copies in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[1024*4];
            while ((length = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
            fis.close();
            zos.closeEntry();//当前条目读取完毕
        } else {//如果是目录
            String[] fileList = file.list();
            if (fileList.length<=0) {//如果是空目录
                //创建一个Zip条目（目录表示），因为是空目录，所以直接输入条目路径，在后面加"/"
                zos.putNextEntry(new ZipEntry(basePath+File.separator));
                zos.closeEntry();//当前条目读取完毕
            }
            for (int i = 0; i < fileList.length; i++) {
                // Each child extends basePath, so entry names stay relative to the root's parent.
                zipEntry(filepath, basePath + File.separator + fileList[i], zos);
            }
        }
    }
    public static void zipFile(String sourceFilePath, String zipfilePath) {

            //创建一个Zip输出流对象
        ZipOutputStream zos = null;

            //创建输出流对象
            try {

                zos = new ZipOutputStream(new FileOutputStream(zipfilePath));

                File sourceFilePathFile = new File(sourceFilePath);

                zipEntry(sourceFilePathFile.getParent()+ File.separator, sourceFilePathFile.getName(), zos);
                // finish writes the archive's closing directory before the stream is closed.
                zos.finish();
                zos.close();

            } catch (IOException e) {

                // sneakyThrow never returns; the throw keyword here only satisfies the compiler's
                // flow check.
                throw sneakyThrow(e);

            }


    }

    // rethrows a checked exception to the caller without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged.
        throw (T) thrown;
    }


}
