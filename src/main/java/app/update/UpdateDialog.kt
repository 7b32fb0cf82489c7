/*
 * Shows an app-update prompt that moves through panels: the version tip first, then download
 * progress, then a complete or failed panel. The right button opens the Play Store listing when
 * Google Play services report success. Otherwise, or when no store activity exists, it starts an
 * UpgradeTask whose progress and result come back through UpdateProgressListener, which calls the
 * panel methods and setters here. The left button closes the dialog, and when the version's method
 * is 2 it also cancels the download and calls finishAll on the ActivityStack. panelStatus is 0
 * after the version tip, 1 on success and 2 on failure.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ActivityStack
import app.base.BaseDialog
import app.download.UpgradeTask
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.calnobex.babylight.R
import com.calnobex.smart.bean.DataVersion

class UpdateDialog(context: Context, mDataVersion: DataVersion) : BaseDialog(context), View.OnClickListener {

    private val contentView = View.inflate(context, R.layout.dialog_app_update, null)
    /**
     * Null until a download starts; onClick reads it to decide whether to dismiss, and the finish
     * and left buttons cancel it when set.
     */
    private var downloader: UpgradeTask? = null
    private var panelStatus: Int = 0
    private var apkPath: String? = null
    private var version = mDataVersion

    init {
        // The content view must be set before bindButtons and showVersionTip, because their
        // findViewById calls look up its children.
        setContentView(contentView)

        bindButtons()

        showVersionTip()
    }

    fun setPanelStatus(status: Int) {
        panelStatus = status
    }

    fun setApkPath(path: String) {
        apkPath = path
    }

    fun getContentViewOf(): View {
        return contentView
    }

    private fun bindButtons() {
        findViewById<Button>(R.id.btn_finish).setOnClickListener(this@UpdateDialog)

        findViewById<Button>(R.id.btn_left).setOnClickListener(this@UpdateDialog)

        findViewById<Button>(R.id.btn_right).setOnClickListener(this@UpdateDialog)
    }

    /**
     * Show version description
     */
    fun showVersionTip() {
        findViewById<LinearLayout>(R.id.ll_version_tip).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
        findViewById<TextView>(R.id.tv_message).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_one).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.VISIBLE

        // The right button is relabelled here because showFailedPanel and showCompletePanel change
        // its text.
        findViewById<Button>(R.id.btn_right).setText(R.string.dev_ota_update)

        this@UpdateDialog.panelStatus = 0

        findViewById<TextView>(R.id.tv_version).text = "New version: " + version?.version

        findViewById<TextView>(R.id.tv_version_info).text = version?.hints
    }

    /**
     * Show download panel
     */
    fun showProgressPanel() {
        // Swaps row ll_two for ll_one and hides the version tip; tv_message is reused to report
        // the download state.
        findViewById<LinearLayout>(R.id.ll_one).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_version_tip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_message).setText(R.string.app_update_downing)
    }

    // The back key is ignored
    override fun onBackPressed() {
    }

    override fun onClick(v: View?) {

        // A null view matches no branch, so that click does nothing.
        when (v?.id) {
            R.id.btn_finish -> {
                downloader?.cancel()
                dismiss()
            }

            R.id.btn_left -> {
                // Method 2 makes declining the update close the app's activities, after stopping
                // any running download.
                if (version?.method == 2) {
                    downloader?.cancel()
                    ActivityStack.getInstance().finishAll()
                }
                dismiss()
            }

            R.id.btn_right -> {
                openMarketOrDownload()
                // The dialog stays while a download started from openMarketOrDownload runs, so its
                // progress, result and cancel button can be seen.
                if (downloader == null) dismiss()
            }
        }
    }

    fun showFailedPanel() {
        // Leaves tv_message visible from the progress panel and relabels the right button, so a
        // retry click goes through openMarketOrDownload again.
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_one).visibility = View.GONE
        findViewById<Button>(R.id.btn_right).setText(R.string.common_retry)
        findViewById<TextView>(R.id.tv_message).setText(R.string.app_update_down_fail)
    }

    fun showCompletePanel() {
        // UpdateProgressListener stores the apk path and status 1 just before calling this.
        findViewById<LinearLayout>(R.id.ll_two).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_one).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
        findViewById<Button>(R.id.btn_right).setText(R.string.app_update_downed_btn)
        findViewById<TextView>(R.id.tv_message).setText(R.string.app_update_down_complete)
    }

    private fun startDownload(version: DataVersion?) {

        // The apk is saved as "<version>.apk" in the app-specific external apk directory; fileUrl,
        // md5 and that directory must be non-null or the !! casts throw.
        val path = context.getExternalFilesDir("apk")?.path
        downloader = UpgradeTask(
                context,
                version?.fileUrl!!,
                version.md5!!,
                path!!,
                "${version.version}.apk"
        )
        // downloader is assigned before this call, so onClick sees it as non-null and keeps the
        // dialog open for progress and results.
        downloader?.download(UpdateProgressListener(this@UpdateDialog))
    }

    fun openMarketOrDownload() {
        val appPackageName = context.packageName // getPackageName() from Context or Activity object
        // Only ConnectionResult.SUCCESS takes the store route; any other result downloads
        // directly.
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (result == ConnectionResult.SUCCESS) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                // Restricting the intent to the Play Store package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which falls back to the
                // direct download.
                intent.setPackage("com.android.vending")
                context.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                showProgressPanel()
                startDownload(version)
            }
        } else {
            showProgressPanel()
            startDownload(version)
        }
    }
}
