/*
 * Downloads one image from a URL, saves it in a storage folder under the name returned by
 * FileUtils.copyAndHashSha1, and records it as a Photo belonging to a given entity. run chooses a
 * branch by the entity's runtime type: aquarium, component, inhabitant, plant, invertebrate or
 * coral. Each branch downloads the image, creates the Photo, resets the entity's photo list and
 * then reports through the optional callback. URISyntaxException and IOException are logged and
 * passed to the callback's exception method instead of leaving run. The callbacks are invoked on
 * whatever thread executes run.
 */
package com.solvora.allelix.util;

import android.util.Log;

import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.dao.PhotoDaoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public class PhotoDownloader implements Runnable {

    private static final String TAG = "PhotoDownloader";

    private PhotoDownloaderCallbacks mCallback;
    private String mImageUrl;
    private String mStoragePath;
    /**
     * Typed as Object so one downloader can serve every photo-owning entity. A value of any other
     * type makes run do nothing, not even call a callback.
     */
    private Object mObject;

    /**
     * Stores the arguments without checks. The callback may be null, in which case results are
     * only logged.
     */
    public PhotoDownloader(String imageUrl, String storagePath, Object object, PhotoDownloaderCallbacks callback) {
        mImageUrl = imageUrl;
        mStoragePath = storagePath;
        mObject = object;
        mCallback = callback;
    }

    @Override
    public void run() {
        // The branches are separate ifs rather than else-ifs. Each repeats the same sequence and
        // differs only in the cast, the logged name and which photo list is reset.
        if (mObject instanceof Inhabitant) {
            try {
                Log.d(TAG, "downloading image for " + ((Inhabitant) mObject).getName() + " from " + mImageUrl);
                // A failed download throws before PhotoDaoUtils.create runs, so no Photo record is
                // written in that case, and the entity's photo list is not reset.
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Inhabitant) mObject).resetInhabitantPhotos(); // mark inhabitants photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
        if (mObject instanceof Plant) {
            try {
                Log.d(TAG, "downloading image for " + ((Plant) mObject).getName() + " from " + mImageUrl);
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Plant) mObject).resetPlantPhotos(); // mark plants photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
        if (mObject instanceof Invertebrate) {
            try {
                Log.d(TAG, "downloading image for " + ((Invertebrate) mObject).getName() + " from " + mImageUrl);
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Invertebrate) mObject).resetInvertebratePhotos(); // mark invertebrates photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
        if (mObject instanceof Component) {
            try {
                // Components are logged by their model, since this branch uses getModel instead of
                // a name.
                Log.d(TAG, "downloading image for " + ((Component) mObject).getModel() + " from " + mImageUrl);
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Component) mObject).resetComponentPhotos(); // mark components photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
        if (mObject instanceof Aquarium) {
            try {
                Log.d(TAG, "downloading image for " + ((Aquarium) mObject).getName() + " from " + mImageUrl);
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Aquarium) mObject).resetAquariumPhotos(); // mark aquarium photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
        if (mObject instanceof Coral) {
            try {
                Log.d(TAG, "downloading image for " + ((Coral) mObject).getName() + " from " + mImageUrl);
                Photo photo = PhotoDaoUtils.create(downloadImage(mImageUrl, mStoragePath), mObject);
                ((Coral) mObject).resetCoralPhotos(); // mark corals photos outdated
                invokeSuccessCallback(photo);
            } catch (URISyntaxException e) {
                invokeExceptionCallback(e);
            } catch (IOException e) {
                invokeExceptionCallback(e);
            }
        }
    }

    /**
     * Downloads into a temporary file, copies it into the storage folder under a nanoTime name,
     * then renames it to the name returned by copyAndHashSha1.
     */
    private String downloadImage(String imageUrl, String storagePath) throws URISyntaxException, IOException {
        // The outer finally deletes the temporary file whether the download, copy and rename
        // succeed or fail.
        File temporaryFile = FileUtils.createTemporaryFile();
        try {
            FileUtils.downloadFile(imageUrl, temporaryFile);
            // move to storage folder and rename
            File storageFile = new File(storagePath + File.separator + System.nanoTime());
            String filename;
            // The input is opened before the inner try. out starts as null so the finally can tell
            // whether its constructor ever succeeded.
            FileInputStream in = new FileInputStream(temporaryFile);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(storageFile);
                filename = FileUtils.copyAndHashSha1(in, out);
            } finally {
                // The nested finally still closes out when in.close throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            // The returned path is built from the name given by copyAndHashSha1, not the nanoTime name.
            String absolutPath = storagePath + File.separator + filename;
            Log.d(TAG, "moving " + storageFile + " to " + absolutPath);
            //noinspection ResultOfMethodCallIgnored
            storageFile.renameTo(new File(absolutPath));
            return absolutPath;
        } finally {
            //noinspection ResultOfMethodCallIgnored
            temporaryFile.delete();
        }
    }

    /**
     * Passes the Photo to the callback, or only logs when no callback was supplied.
     */
    private void invokeSuccessCallback(Photo photo) {
        if (mCallback != null) {
            mCallback.onSuccess(photo);
        } else {
            Log.i(TAG, "Downloader callback is empty");
        }
    }

    /**
     * Logs the exception at error level first, so the failure is recorded even when there is no
     * callback.
     */
    private void invokeExceptionCallback(Exception e) {
        Log.e(TAG, e.getLocalizedMessage(), e);
        if (mCallback != null) {
            mCallback.onEexception(e);
        } else {
            Log.i(TAG, "Downloader callback is empty");
        }

    }

    /**
     * Implemented by callers to receive either the created Photo or the exception. Each branch of
     * run that completes or catches a checked exception calls exactly one of these methods.
     */
    public interface PhotoDownloaderCallbacks {
        void onSuccess(Photo photo);

        void onEexception(Exception e);
    }

}
