/*
 * Lists downloadable PDF magazines in a grid and opens a tapped one in MuPDFActivity, downloading
 * it first when no readable local copy exists. A tap goes through onItemClick to either
 * _openDocument or a confirmation dialog, whose positive button runs TimeConsumingTask. That
 * task's background thread calls _downloadDocument, which checks that the target stays under the
 * app storage path, streams the HTTP body through copy while publishing progress to a ProgressHUD,
 * and then opens the file. The grid is only inflated here; subclasses fill it with an adapter and
 * register this class as its click listener.
 */
package ch.fensania.amavita.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.pdf.MuPDFActivity;
import ch.fensania.amavita.ui.list.ItemDocument;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.util.FlurryHelper;
import ch.w4.util.ProgressHUD;
import ch.w4.util.UIUtils;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class EMagazineListFragment extends Fragment implements AdapterView.OnItemClickListener, FlurryHelper.FlurryLogProtocol {
    /**
     * Set in onCreateView; subclasses attach their adapter and click listener to it, so they must
     * do so after the view exists.
     */
    protected GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listing_viewLayout = inflater.inflate(R.layout.fragment_emagazine_list, null, false);
        gridView = (GridView) listing_viewLayout.findViewById(R.id.listing);

        return listing_viewLayout;
    }

    /**
     * Only ItemDocument entries from a GridView are handled, and any other adapter item is
     * ignored. The local path is derived from the document's remote path, so the same remote path
     * maps to the same file on every tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent instanceof GridView) {
            Object obj = parent.getAdapter().getItem(position);
            if(obj instanceof ItemDocument) {
                ItemDocument item = (ItemDocument)obj;
                File file = getLocalFile(item.getModel());
                System.out.println(file.getAbsolutePath());
                if(_isFileLoaded(file)) {
                    _openDocument(item.getModel().getTitle(), file);
                } else {
                    _willDownloadDocument(item.getModel());
                }
            }
        }
    }

    /**
     * Maps a remote path to <storage>/<path up to its first dot>/file.pdf, so "a/b.pdf" becomes
     * <storage>/a/b/file.pdf. A path with no dot keeps its full text, and a dot in a folder name
     * cuts there: "v1.2/x.pdf" becomes <storage>/v1/file.pdf.
     */
    private File getLocalFile(Document item) {
        // regex original string from service slim1010/emagazin_januar_2015.pdf to slim1010/file.pdf (replace anything from the first dot down to stringend)
        AppDelegate app = AppDelegate.getInstance();
        String local_pdf_dir_path = app.getStoragePath();
        return new File(local_pdf_dir_path, item.getPath().replaceFirst("\\..+$", "") + "/file.pdf");
    }

    /**
     * Accepts a file only if its canonical path, with symbolic links and ".." resolved, lies
     * strictly below the canonical storage folder. The appended separator keeps a sibling such as
     * "/store2/x" from passing as inside "/store", and the storage folder itself does not pass
     * either.
     */
    private boolean _isInsideStorage(File file) throws IOException {
        String base = new File(AppDelegate.getInstance().getStoragePath(), "").getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Size and content are not checked, so any readable file at the derived path is opened as it
     * is.
     */
    private boolean _isFileLoaded(File path) {
        if(!path.exists() || !path.canRead()) {
            return false;
        }

        return true;
    }

    /**
     * Puts the document's formatted size into the first message resource and appends the second
     * one. Both buttons dismiss the dialog and log their own event, but only the positive button
     * starts a download.
     */
    private void _willDownloadDocument(final Document item)
    {
        String human_file_size = _humanReadableByteCount(item.getFilesize());
        String message = String.format(getString(R.string.info_download_msg_filesize), human_file_size);
        message = message+" "+getString(R.string.info_download_msg_loadnow);

        UIUtils.alertDialog(getActivity(),
                R.string.info_download_title,
                message,
                R.string.btn_positive,
                R.string.btn_negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if(DialogInterface.BUTTON_POSITIVE == whichButton) {
                            new TimeConsumingTask().execute(item);
                            FlurryAgent.logEvent("EMAGAZINE_CLICK_DOWNLOAD_OK");
                        }
                        else if(DialogInterface.BUTTON_NEGATIVE == whichButton) {
                            FlurryAgent.logEvent("EMAGAZINE_CLICK_DOWNLOAD_CANCEL");
                        }
                    }
                }
        );
    }

    /**
     * Picks the unit from the position of the highest set bit: exp is floor(log2(bytes)) / 10, so
     * each unit step is a factor of 1024. For 1536 the highest bit is 10 and exp is 1, giving "1.5
     * KB"; for 5,000,000 it is bit 22 and exp is 2, giving "4.8 MB". Index 0 of the unit string is
     * never used, because values under 1024 return early. The default locale decides the decimal
     * mark.
     */
    private static String _humanReadableByteCount(long bytes) {
        String result;
        if (bytes < 1024) {
            result = bytes + " B";
        } else {
            int exp = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
            result = String.format(
                    "%.1f %sB", (double) bytes / (1L << (exp * 10)), " KMGTPE".charAt(exp)
            );
        }

        return result;
    }

    /**
     * Runs on the task's background thread. The storage check happens before any connection is
     * opened, and only an HTTP 200 body is copied; other codes become an IOException, so they take
     * the same failure path.
     */
    private void _downloadDocument(Document item, TimeConsumingTask currentTask) {
        File local_file_path = getLocalFile(item);

        String req_url = String.format("http://%s/%s", Config.CONTENT_HOST, item.getPath());

        URL url;
        HttpURLConnection urlConnection = null;
        try {
            if (!_isInsideStorage(local_file_path)) {
                throw new IOException("Invalid document path: " + item.getPath());
            }
            url = new URL(req_url);
            urlConnection = (HttpURLConnection) url.openConnection();

            int resp_code = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resp_code) {
                InputStream receive_stream = urlConnection.getInputStream();
                copy(currentTask, item.getFilesize(), receive_stream, local_file_path);
            } else throw new IOException("HTTP " + resp_code);
            _openDocument(item.getTitle(), local_file_path);
        } catch (final Exception e) {
            e.printStackTrace();
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            EMagazineListFragment.this.getActivity(),
                            R.string.starcard_send_offline,
                            Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Disconnects whenever a connection was opened, on success and on failure alike.
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Streams input into outputFile in 1 KB chunks, creating missing parent folders first. After
     * each write it passes the byte count from before that chunk, divided by fileSize, to the task
     * as a fraction. For a 4096-byte file read in full chunks, the values are 0, 0.25, 0.5 and
     * 0.75. Both streams are closed here, so callers must not reuse input.
     */
    public static void copy(TimeConsumingTask task, Long fileSize, InputStream input, File outputFile) throws Exception {
        outputFile.getParentFile().mkdirs();
        outputFile.createNewFile();

        OutputStream output = new FileOutputStream(outputFile);
        float total_readed = 0;
        try {
            byte[] buffer = new byte[1024]; // Adjust if you want
            int bytesRead = -1;

            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                task.update(total_readed / fileSize.longValue());
                total_readed += bytesRead;
            }
            output.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A cut-off file would count as loaded on the next tap.
            outputFile.delete();
            // Rethrows so that _downloadDocument reports the failure.
            throw ex;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Passes the file path as Intent data without a scheme and the title as an extra. The viewer
     * event is logged only after startActivity returns, and any error is printed and otherwise
     * dropped.
     */
    private void _openDocument(final String title, File path) {
        try {
            Uri uri = Uri.parse(path.getAbsolutePath());
            Intent intent = new Intent(getActivity(), MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.putExtra(MuPDFActivity.INTENT_FILE_TITLE, title);

            startActivity(intent);

            // flurry
            FlurryAgent.logEvent("EMAGAZINE_VIEW_PDF", new HashMap<String, String>() {{
                put("pdf_title", title);
            }});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a ProgressHUD, downloads each given document in turn on a background thread, and
     * dismisses the HUD afterwards. The HUD gets this task as its cancel listener.
     */
    public class TimeConsumingTask extends AsyncTask<Document, Float, Void> implements DialogInterface.OnCancelListener {
        private int countOfFinishedJobs = 0;
        private ProgressHUD mProgressHUD;

        protected void update(Float progress) {
            publishProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            mProgressHUD = ProgressHUD.show(EMagazineListFragment.this.getActivity(),
                    true, false, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Document... params) {
            // Downloads run one after another, and the sleep afterwards delays onPostExecute, and
            // so the HUD's dismissal, by 1.5 seconds.
            for (Document item : params) {
                EMagazineListFragment.this._downloadDocument(item, this);
            }

            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            // Turns the fraction from copy into a percentage, so 0.456 becomes 46.
            int new_value = Math.round(values[0] * 100);
            mProgressHUD.setProgress(new_value);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        /**
         * cancel(true) interrupts the background thread. After cancellation AsyncTask skips
         * onPostExecute, so the HUD is dismissed here instead.
         */
        public void onCancel(DialogInterface dialog) {
            this.cancel(true);
            mProgressHUD.dismiss();
        }

    }

    @Override
    public String getFlurryLogPage() {
        return "magazines";
    }

    @Override
    public String getFlurryLogPageDetails() {
        return null;
    }
}
