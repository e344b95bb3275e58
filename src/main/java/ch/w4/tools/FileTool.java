package ch.w4.tools;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Helper methods for file operations
 */
public class FileTool {

    /**
     * The Unix separator character.
     */
    private static final char UNIX_SEPARATOR = '/';

    /**
     * The Windows separator character.
     */
    private static final char WINDOWS_SEPARATOR = '\\';

    /**
     * The extension separator character.
     */
    public static final char EXTENSION_SEPARATOR = '.';

	/**
	 * Don't allow instantiation
	 */
	private FileTool() {}			
	
	/**
	 * Write a string to a file
	 * @param data string data
	 * @param output output file
	 */
	public static void writeFile(String data, File output) throws IOException {
		// Always encoded as UTF-8, whatever the platform default charset is.
		writeFile(data.getBytes(Charset.forName("UTF-8")), output);
	}

	/**
	 * Write a byte array to a file
	 * @param data byte data
	 * @param output output file
	 */
	public static void writeFile(byte[] data, File output) throws IOException {
		// Passing false truncates an existing file instead of appending.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(output, false));
		try {
			bos.write(data);
		} finally {
			bos.close();
		}
	}
	
	/**
	 * Create a normalized filename for a file of the given type
	 * @param filename a filename
	 * @param filetype a filetype
	 * @return a string
	 */
	public static String normalizeFilename(String filename, String filetype) {
		// Each run of characters outside the class becomes one underscore, so "my report" with
		// "pdf" gives "my_report.pdf". A null filename becomes "file". The filetype is appended as
		// given, so null gives "null".
		return String.format("%s.%s", (filename != null ? filename.replaceAll("[^A-Za-z0-9]+", "_") : "file"), filetype);
	}
	
	/**
	 * Extract a filename from an asset path
	 * @param assetPath the asset path
	 * @return a string
	 */
	public static String extractFilenameFromAsset(String assetPath) {
		// Keeps only the last path component: "docs/a.pdf" gives "a.pdf".
		File inFile = new File(assetPath);
		return inFile.getName();
	}
	
	/**
	 * Extract a file from an asset
	 * @param context current context
	 * @return a file object
	 * @throws Exception 
	 */	
	public static File fileFromAsset(Context context, String assetPath) throws Exception {
		// Fixed cache name, so each call overwrites the previous extract.
		return fileFromAsset(context, assetPath, "_temp.pdf");
	}	

	/**
	 * Extract a file from an asset
	 * @param context current context
	 * @return a file object
	 * @throws Exception 
	 */	
	public static File fileFromAsset(Context context, String assetPath, String targetFileName) throws Exception {
		InputStream input = context.getAssets().open(assetPath);
		File outFile = new File(context.getCacheDir(), targetFileName);
		// copy closes the asset stream and sets the file's last-modified time to 0.
		copy(input, outFile);
		return outFile;
	}
	
	
	/**
	 * Copy an inputstream to a file
	 * @param input inputstream to be copied
	 * @param output output file
	 * @throws Exception
	 */
	public static void copy(InputStream input, File output) throws Exception {
		copy(input, output, true);
	}
	
	/**
	 * Copy an inputstream to a file
	 * @param input inputstream to be copied
	 * @param output output file
	 * @param fakeLastModified sets the lastModified property to 0
	 * @throws Exception
	 */
	public static void copy(InputStream input, File output, boolean fakeLastModified) throws Exception {	
		// The output must have a parent path, because a bare name makes getParentFile() return
		// null.
		File parent = output.getParentFile();
		parent.mkdirs();
		// If the file already exists this returns false, and the stream below truncates it anyway.
		output.createNewFile();
		
		// open streams
		OutputStream out = new FileOutputStream(output);
		
		try {
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = input.read(buf)) != -1) {
	        	out.write(buf, 0, len);
	        }
	        
	        out.flush();
	        
		} catch(Exception e) {
			// Rethrown so the caller sees the failure. The finally block still closes both
			// streams.
			e.printStackTrace();
			throw e;
		} finally {
			// close streams
			if (input != null) try {input.close();} catch (Exception e) {};
			if (out != null) try {out.close();} catch (Exception e) {};
			// Runs in finally, so the epoch timestamp is set even when the copy failed.
			if (fakeLastModified) {
				output.setLastModified(0);
			}
		}
	}
	
	/**
	 * Copies an asset to the internal storage
	 * @param context current context
	 * @param fileLocation name of the asset in the asset folder
	 * @return true if copying was successful
	 */
	public static boolean copyAssetToInternalStorage(Context context,
			String fileLocation) {
		return copyAssetToInternalStorage(context, fileLocation, null);
	}

	/**
	 * Copies an asset to the internal storage
	 * @param context current context
	 * @param fileLocation name of the asset in the asset folder
	 * @param additionalPath a string indicating the additional path (e.g. files/products/)
	 * @return true if copying was successful
	 */
	public static boolean copyAssetToInternalStorage(Context context,
			String fileLocation, String additionalPath) {
		boolean result = true;
		InputStream inputStream = null;
		// A null path is treated as no subfolder.
		additionalPath = additionalPath != null ? additionalPath : "";

		// prepare inputstream from asset
		try {
			// Without a subfolder the asset path has no leading separator, which the asset
			// manager would not open.
			inputStream = context.getAssets().open(
					StringTool.stripStart(new File(additionalPath, fileLocation).getPath(), File.separator));

			// The target folder under getFilesDir() mirrors the asset's subfolder.
			File dir = new File(context.getFilesDir(), additionalPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, fileLocation);

			// push the stream to a file for later ready access
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			}

		} catch (IOException e) {
			// Any IOException gives false, and a partly written file may remain.
			result = false;
		} finally {
			if (inputStream != null) try {inputStream.close();} catch (IOException e) {}
		}

		return result;
	}

    /**
     * Lines are joined with '\n' and get no trailing newline, and "\r\n" endings become '\n'. An
     * empty asset gives "", and a read failure gives null.
     */
    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Gets the extension of a file.
     * <p>
     * This method returns the textual part of the file after the last dot. There must be no directory separator
     * after the dot.
     * <pre>
     * foo.txt      --> &quot;txt&quot;
     * a/b/c.jpg    --> &quot;jpg&quot;
     * a/b.txt/c    --> &quot;&quot;
     * a/b/c        --> &quot;&quot;
     * </pre>
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to retrieve the extension of.
     * @return the extension of the file or an empty string if none exists or {@code null}
     * if the filename is {@code null}.
     */
    public static String getExtension(String filename) {
        if (filename == null)
            return null;
        int index = indexOfExtension(filename);
        if (index == -1)
            return "";
        else
            return filename.substring(index + 1);
    }

    /**
     * Gets the extension of a file.
     * <p>
     * This method returns the textual part of the file after the last dot. There must be no directory separator
     * after the dot.
     *
     * @param file the filename to retrieve the extension of.
     * @return the extension of the file or an empty string if none exists or {@code null}
     * if the filename is {@code null}.
     */
    public static String getExtension(File file) {
        // A null File throws NullPointerException.
        return getExtension(file.getName());
    }

    /**
     * Returns the index of the last extension separator character, which is a dot.
     * <p>
     * This method also checks that there is no directory separator after the last dot.
     * To do this it uses {@link #indexOfLastSeparator(String)} which will
     * handle a file in either Unix or Windows format.
     * <p>
     * The output will be the same irrespective of the machine that the code is running on.
     *
     * @param filename the filename to find the last path separator in, null returns -1
     * @return the index of the last extension separator character, or -1 if there is no such character
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        int lastSeparator = indexOfLastSeparator(filename);
        // A dot before the last separator belongs to a folder name: "a/b.txt/c" gives -1.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Returns the index of the last directory separator character.
     * <p>
     * This method will handle a file in either Unix or Windows format.
     * The position of the last forward or backslash is returned.
     */
    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
        int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
        // Takes whichever separator comes last, so mixed paths work. Returns -1 when neither is
        // present.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

}
