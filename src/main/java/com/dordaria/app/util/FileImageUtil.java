/*
 * Static helpers for local storage work: creating, deleting and copying files and directory trees
 * with java.io, copying app assets to a file path, writing image bytes and handing them to the
 * media scanner, reading a file into a byte array, and decoding drawable resources into bitmaps.
 * No state is shared between calls, and each method builds its own File objects from the path
 * strings it is given. The copy and delete helpers call themselves for subdirectories. assets2Sd
 * delegates to copyBigDataToSD and removes the output if that fails, and saveBitmap calls
 * insertImage only after the bytes were written. Several helpers report failure through a boolean,
 * a null result, a logged stack trace or a toast rather than by throwing.
 */
package com.dordaria.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileImageUtil{


	//创建文件
	public static void mkFile(String  filePath,boolean isFile) throws IOException{
		File  f=new File(filePath);
		// getParentFile returns null when filePath has no directory part (for example "a.txt"), so
		// the path must include one; mkdirs simply returns false when the parents already exist.
		f.getParentFile().mkdirs();
		// createNewFile leaves an existing file untouched and only creates an empty one when
		// nothing is there; it throws IOException if the parent directory could not be made.
		f.createNewFile();
	}
	//创建文件夹
	public static boolean mkDir(String  filePath){
		File  f=new File(filePath);
		// mkdirs returns false both on failure and when the directory already exists, so false
		// alone does not mean the directory is missing.
		return f.mkdirs();
	}
	//删除文件
	public static boolean delFile(String  filePath){
		File  f=new File(filePath);
		// File.delete removes only files and empty directories and returns false for a missing
		// path; a populated tree needs delDir.
		return f.delete();
	}
	//刪除文件夹
	public static boolean delDir(String  parentPath,boolean isFolder){
		// With isFolder false the path is deleted directly, as in delFile; with true, directories
		// are emptied depth first before they are removed.
		if(isFolder){
			File f=new File(parentPath);
			if(f.isFile()){
				return  f.delete();
			}//如果传入的是一个文件
			else if(f.isDirectory()){
				if(f.listFiles().length==0){
					return f.delete();
				}//如果文件夹里没有内容
				//如果文件夹里有内容
				int  size=f.listFiles().length;
				File[] fl=f.listFiles();
				for(int i=0;i<size;i++){
					if(fl[i].isDirectory()){
						// The recursive call removes the subdirectory itself, so the delete that
						// follows on the same entry just returns false; for plain files that
						// delete is what removes them.
						delDir(fl[i].getAbsolutePath(),true);
					}
					fl[i].delete();
				}
				// Succeeds only if every child was removed; one undeletable entry leaves the
				// directory non-empty and this returns false.
				return  f.delete();
			}
		}else{
			File  f=new File(parentPath);
			return   f.delete();
		}
		// Reached only with isFolder true when the path is neither a file nor a directory, for
		// example when it does not exist.
		return false;
	}

	//复制文件，
	//isDirCopy=true  复制文件夹
	public static void copy(String srcPath, String destPath, boolean isDirCopy) throws IOException{
		// Directory mode requires srcPath to be an existing directory, because list() yields null
		// otherwise and the loop below would fail on it.
		if(isDirCopy){  //如果是复制的文件夹
			(new File(destPath)).mkdirs(); // 创建目录文件夹
			String[] file=(new File(srcPath)).list();
			for (int i = 0; i < file.length; i++) {
				File readfiles=null;
				// list() returns bare names, so the source path is joined with a separator,
				// skipped when srcPath already ends with one: "/a/" + "x" and "/a" + "/" + "x"
				// both give "/a/x".
				if(srcPath.endsWith(File.separator)){
					readfiles = new File(srcPath + file[i]);
				}else{
					readfiles = new File(srcPath + File.separator + file[i]);
				}
				if (readfiles.isFile()) {
					try (FileInputStream in = new FileInputStream(readfiles);
						 FileOutputStream out = new FileOutputStream(destPath+ File.separator+readfiles.getName())) {
						byte[] buffer = new byte[1024];
						int length = 0;
						while((length = in.read(buffer)) != -1){  // 未读到文件末尾
							out.write(buffer, 0, length); // 则将读取的文件写入到指定的文件
						}
						out.flush();
					}
				}
				// Subdirectories recurse in directory mode, which first creates the matching
				// destination directory.
				if (readfiles.isDirectory()) {
					copy(srcPath + File.separator + file[i], destPath
							+ File.separator + file[i], true);
				}
			}

		}else{  //复制的是文件
			// File mode does nothing when the source is missing, and no exception signals it.
			if(new File(srcPath).exists()){
				File  targetFile=new File(destPath);
				targetFile.getParentFile().mkdirs();
				// createNewFile only ensures the file exists; the stream below truncates and
				// rewrites it either way.
				targetFile.createNewFile();
				try (FileInputStream  source=new FileInputStream(srcPath);
					 FileOutputStream target=new FileOutputStream(targetFile)) {
					byte[]  buf=new byte[1024];
					int size=0;
					while((size=source.read(buf))!=-1){
						target.write(buf,0,size);
					}
				}
			}
		}
	}


    /**
     * The destination's parent directory is not created here, so a missing parent shows up as the
     * IOException handled below.
     */
    public static void assets2Sd(Context context, String sourceFilePath, String sdFilePath) {
        // Copies only once. An existing file is kept even if the asset has changed. On an
        // IOException the partial file is removed, so the next call copies again.
        if (!new File(sdFilePath).exists()) {
            try {
                copyBigDataToSD(context,sourceFilePath,sdFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                new File(sdFilePath).delete();
            }

        }
    }

    /**
     * 将大容量的数据从assets拷贝到内存卡
     * @param context 上下文
     * @param strInFileName assets中的文件
     * @param strOutFileName 输出文件
     * @throws IOException 拷贝异常
     */
    public static void copyBigDataToSD(Context context,String strInFileName, String strOutFileName)
            throws IOException {
        // The output file is opened before the asset, so an unknown asset name still leaves an
        // empty output file behind, which assets2Sd then deletes. Both streams are closed even
        // when an exception propagates.
        try (OutputStream myOutput = new FileOutputStream(strOutFileName);
             InputStream myInput = context.getAssets().open(strInFileName)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // read returns -1 at end of stream and never 0 for this non-empty buffer, so the test
            // length > 0 stops exactly at the end.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        }
    }
	

    /**
     * 获取保存位置
     *
     * @param context 上下文
     * @return 保存的File对象
     */
    public static File getSaveFile(Context context) {
        // Always the same fixed name in the app's internal files directory, so each save to this
        // File replaces the previous picture.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * 保存图片到相册
     * @param context   上下文
     * @param imgDirPath    图片路径
     * @param imgName       图片名称
     * @param data    图片二进制流
     */
    public static void saveBitmap(Context context,String imgDirPath,String imgName, byte[] data) {
        // Only the mount state of external storage is checked; imgDirPath itself is not checked
        // against it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                //首先保存图片
                File dir = new File(imgDirPath);
                if (!dir.exists()) dir.mkdirs();
                // The name is appended without a separator, so imgDirPath must end with one:
                // "/x/pics/" + "a.jpg" gives "/x/pics/a.jpg", while "/x/pics" would give
                // "/x/picsa.jpg".
                String imgFullPath = imgDirPath + imgName;
                fos = new FileOutputStream(imgFullPath);
                fos.write(data);
                // The toast appears as soon as write returns, before the stream is closed in
                // finally; a later close failure is only logged.
                Toast.makeText(context, "图片已保存到" + imgFullPath, Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                // Returning here skips the gallery scan after the finally block closes the stream,
                // so a failed write is never announced.
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //其次把文件插入到系统图库
            insertImage(context,imgDirPath + imgName);
        } else {
            Toast.makeText(context, "请检查存储卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 把图片插入到系统图库
     */
    public static void insertImage(Context context,String imgPath) {
        // From KitKat on, only the single file is handed to the media scanner; older releases also
        // get a MEDIA_MOUNTED broadcast for the whole external storage root before the same
        // per-file scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(imgPath));
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgPath))));
        }
    }


    /**
     * Returns null when the file cannot be opened or read, so callers must check for null; the
     * whole file is held in memory at once.
     */
    public static byte[] file2Byte(File file){
        byte[] buffer = null;
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] b = new byte[1024];
                int n;
                while ((n = fis.read(b)) != -1)
                {
                    bos.write(b, 0, n);
                }
            }
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns
            // everything written.
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return  buffer;

    }


	
	public static Bitmap  drawable2Bitmap(Context  context,int resId){
		// decodeResource returns null when the resource is not decodable bitmap data, such as an
		// XML drawable.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

    public static Bitmap  file2Bitmap(Context  context,int resId){
        // Performs the same resource decode as drawable2Bitmap; the argument is a resource id, not
        // a file.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }



}
