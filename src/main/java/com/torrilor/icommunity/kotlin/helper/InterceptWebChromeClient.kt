/*
 * Lets a WebView page upload an image picked from the gallery or taken with any installed camera
 * app, and passes page load progress to an optional listener. Each file-chooser entry point stores
 * the page's callback and calls take, which sets up a timestamped output file under the public
 * Pictures directory and starts a chooser from the fragment if one was given, or from the activity
 * otherwise. The host must pass its results to this class's onActivityResult, which returns the
 * chosen or captured Uri to the stored callback and then clears it. The openFileChooser overloads
 * fill the single-Uri field, and onShowFileChooser fills the array field.
 */
package com.torrilor.icommunity.kotlin.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.fragment.app.Fragment

import java.io.File

class InterceptWebChromeClient(
        private val mContext: Activity,
        private val mFragment: Fragment? = null
) : WebChromeClient() {

    /**
     * Set by take and read by onActivityResult when the camera app returns no data.
     */
    private var cameraFielPath: String? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri?>>? = null

    private val FILE_CAMERA_RESULT_CODE = 129
    private var mOnProgressChanged: OnProgressChanged? = null

    /**
     * These overloads ignore their accept and capture arguments. Each one stores a single-Uri
     * callback and opens the same chooser.
     */
    fun openFileChooser(valueCallback: ValueCallback<Uri>) {
        uploadMessage = valueCallback
        take()
    }

    fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?) {
        uploadMessage = valueCallback
        take()
    }

    override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        uploadMessage = valueCallback
        take()
    }

    /**
     * Returning true tells the WebView that this client is handling the request, so
     * filePathCallback must be answered later, and onActivityResult does that.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri?>>, fileChooserParams: FileChooserParams?): Boolean {
        uploadMessageAboveL = filePathCallback
        take()
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Returns early when no upload is pending.
        if (uploadMessage == null && uploadMessageAboveL == null) return
        // On a cancel or failure, every pending callback receives null and is cleared, whatever
        // the request code, so the page's upload request is released.
        if (resultCode != Activity.RESULT_OK) {
            uploadMessageAboveL?.run {
                onReceiveValue(null)
                uploadMessageAboveL = null
            }
            uploadMessage?.run {
                onReceiveValue(null)
                uploadMessage = null
            }
            return
        }

        // Results for other request codes leave the stored callbacks untouched.
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            // Camera apps return no data, so fall back to the prepared output file
            var result: Uri? = if (data != null && data.data != null) data.data else null
            // A gallery pick returns a content Uri in data. A camera capture returns no data, so
            // the prepared file is used, but only if the camera actually wrote it. If neither
            // applies, the callback receives null, or an array holding null.
            if (result == null && hasFile(cameraFielPath)) {
                result = Uri.fromFile(File(cameraFielPath.toString()))
            }
            // If both callbacks are set, only the array one receives the result.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL!!.onReceiveValue(arrayOf(result))
                uploadMessageAboveL = null
            } else if (uploadMessage != null) {
                uploadMessage?.run {
                    onReceiveValue(result)
                    uploadMessage = null
                }
            }
        }
    }

    private fun hasFile(folderPath: String?): Boolean {
        // A null path becomes the string "null", which is normally not an existing file, so the
        // method returns false.
        val file = File(folderPath.toString())
        return file.exists()
    }

    private fun take() {
        val imageStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "iCommunity")
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs()
        }
        // The name is IMG_, then the current time in milliseconds, then .jpg, so each request
        // writes to a new file.
        cameraFielPath = imageStorageDir.toString() + File.separator + "IMG_" + System.currentTimeMillis().toString() + ".jpg"
        val file = File(cameraFielPath.toString())
        val cameraIntents = mutableListOf<Intent>()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val packageManager = mContext.packageManager
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        // Builds one explicit intent for each camera activity, and each one is told through
        // EXTRA_OUTPUT to write the full image to the prepared file.
        for (res in listCam) {
            val packageName = res.activityInfo.packageName
            val i = Intent(captureIntent)
            i.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            i.setPackage(packageName)
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            cameraIntents.add(i)
        }
        // The gallery intent is the chooser's main target, and EXTRA_INITIAL_INTENTS adds the
        // camera entries next to it.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory("android.intent.category.OPENABLE")
        i.type = "image/*"
        val chooserIntent = Intent.createChooser(i, "choose")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())
        // Starting from the fragment sends the result to the fragment's onActivityResult, and
        // starting from the activity sends it to the activity's. Either one must pass request code
        // 129 on to this class.
        if (mFragment != null) {
            mFragment.startActivityForResult(chooserIntent, FILE_CAMERA_RESULT_CODE)
        } else {
            mContext.startActivityForResult(chooserIntent, FILE_CAMERA_RESULT_CODE)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The listener, if set, sees the progress before the default handling runs.
        mOnProgressChanged?.run {
            onProgressChanged(newProgress)
        }
        super.onProgressChanged(view, newProgress)
    }

    fun setOnProgressChanged(onProgressChanged: OnProgressChanged?) {
        mOnProgressChanged = onProgressChanged
    }

    interface OnProgressChanged {
        fun onProgressChanged(progress: Int)
    }
}
