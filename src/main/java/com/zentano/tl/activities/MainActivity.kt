/*
 * Main launcher screen that wires its buttons to the pack, settings and about screens and to game
 * launch, and on every resume requests storage permission before starting to load. The public
 * suspend methods are the loading steps. handlePermissionDialog runs them in order: it creates the
 * temp folder, processes pending packs, extracts the resource cache (downloading the archive with
 * retries when its hash does not match), installs bundled packs, verifies files and offers pack
 * updates. File work is moved to the IO dispatcher, and dialogs return the user's choice through
 * local flags. copyPackFile blocks an IO thread on a latch, which onRequestPermissionsResult
 * releases through the shared permissionContainer field.
 */
package com.zentano.tl.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import app.shared.core.items.ContainerParams
import app.shared.core.items.ContentViewItem
import app.shared.core.items.IdItem
import app.shared.core.items.ScreenItem
import app.shared.core.providers.DependencyProvider
import app.launcher.core.main.ProgressDialogModel
import app.launcher.core.main.findPacksToUpdate
import app.launcher.core.main.importPackArchive
import app.launcher.core.main.installBundledPacks
import app.launcher.core.main.installPackUpdates
import app.launcher.core.main.launchTerraria
import app.launcher.core.main.needsResourceExtraction
import app.launcher.core.main.processPendingPacks
import app.launcher.core.main.startLoading
import app.launcher.core.main.verifyInstalledFiles
import app.launcher.core.packs.ActivityConfig
import app.launcher.core.packs.MainThreadPoster
import app.launcher.core.packs.NotificationController
import app.launcher.core.packs.PackType
import app.launcher.core.packs.settings.AppSettings
import app.launcher.core.progress.ProgressReporter
import app.launcher.core.server.ServerPack
import app.launcher.core.storage.Cache
import app.launcher.core.models.PackInfo
import app.launcher.core.utils.ClickHandler
import app.launcher.core.utils.Dialogs
import app.launcher.core.utils.Downloader
import app.launcher.core.utils.FileUtils
import app.launcher.core.utils.PermissionRequester
import app.launcher.core.utils.Storage
import app.launcher.core.utils.Verifier
import app.launcher.core.utils.extractTo
import app.ui.TerrariaLauncherAPI
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zentano.tl.activities_base.AppCompatActivityBase
import com.zentano.tl.custom_controls.ButtonStrokeText
import com.zentano.tl.dependencies.DependencyManager
import com.zentano.tlauncher.R
import java.io.File
import java.io.FileInputStream
import java.net.SocketTimeoutException
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivityBase(), DependencyProvider {
    /**
     * A getter, so a new list is built on each read. It names the content layout, one IdItem per
     * screen view, and a ContainerParams pairing main_layout with items_layout.
     */
    override val dependencies: List<ScreenItem>
        get() = listOf(
            ContentViewItem(R.layout.tl_activity_main),
            IdItem(R.id.main_layout, 1, null, 1),
            IdItem(R.id.logo, null, 0, 2),
            IdItem(R.id.textures_button, 2, null, 3),
            IdItem(R.id.maps_button, 2, null, 4),
            IdItem(R.id.characters_button, 2, null, 5),
            IdItem(R.id.mods_button, 2, null, 6),
            IdItem(R.id.other_button, 2, null, 7),
            IdItem(R.id.about_program_button, 2, null, 8),
            IdItem(R.id.launch_terraria_button, 2, null, 9),
            IdItem(R.id.settings_button, 2, null, 10),
            ContainerParams(R.id.main_layout, R.id.items_layout)
        )

    /**
     * Kept so onDestroy can cancel its pending disposable.
     */
    private var permissionRequester: PermissionRequester? = null
    /**
     * Set by copyPackFile before each permission request and read in onRequestPermissionsResult. A
     * newer request replaces it, so only the latest waiter is released.
     */
    private var permissionContainer: PermissionResultContainer? = null

    /**
     * Cancels the requester's disposable and drops both references, so nothing from it runs after
     * the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        permissionRequester?.let {
            it.disposable?.cancel()
            it.disposable = null
        }
        permissionRequester = null
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        // Request code 3 is the one copyPackFile uses; other codes are ignored.
        when (requestCode) {
            3 -> when {
                // Empty grantResults counts as a denial. Both branches count down the latch, so
                // the thread waiting in copyPackFile always resumes.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    permissionContainer!!.permissionGranted = true
                    permissionContainer!!.resultWaiter.countDown()
                }
                else -> {
                    permissionContainer!!.permissionGranted = false
                    permissionContainer!!.resultWaiter.countDown()
                }
            }
        }
    }

    /**
     * Replaces any earlier requester. When callBack runs is decided by PermissionRequester.create.
     */
    private fun requestStoragePermission(callBack: () -> Unit) {
        permissionRequester = PermissionRequester()
        permissionRequester!!.create(this, callBack)
    }

    private fun openPacks(packType: PackType) {
        startActivity(PacksActivity.createIntent(this, packType))
    }

    /**
     * Called from the update dialog's OK button. It is launched on GlobalScope on the main
     * dispatcher, so the install is not cancelled with the activity.
     */
    private fun updatePacks(packsToUpdate: List<PackToUpdate>) {
        GlobalScope.launch(Dispatchers.Main) {
            installPackUpdates(this@MainActivity, packsToUpdate)
        }
    }

    suspend fun processPacks(model: PackCallback) {
        withContext(Dispatchers.IO) { processPendingPacks(this@MainActivity, model) }
    }

    suspend fun preparePacks(model: PackCallback) {
        withContext(Dispatchers.IO) { installBundledPacks(this@MainActivity, model) }
    }

    /**
     * Returns without a dialog when update checks are off in settings or no pack needs an update.
     */
    suspend fun loadAndInstallPacks() {
        if (!AppSettings.checkUpdates.get(this))
            return
        val packsToUpdate = withContext(Dispatchers.IO) { findPacksToUpdate(this@MainActivity) }
        if (packsToUpdate.isEmpty())
            return

        Dialogs.show(this) { builder ->
            builder.setMessage(getString(R.string.updates_available, packsToUpdate.joinToString { it.serverPack!!.title }))
            builder.setPositiveButton(android.R.string.ok) { _, _ -> updatePacks(packsToUpdate) }
            builder.setNegativeButton(android.R.string.cancel, null)
        }
    }

    /**
     * Returns early if the cache folder needs no extraction. An archive already in the temp folder
     * is reused only if it matches the stored hash; otherwise it is downloaded again. The cache
     * folder is emptied before extraction, so old and new files do not mix.
     */
    suspend fun extractCache(model: PackCallback) {
        val cacheFolder = Cache.resourcesFolder
        // Throws ClassCastException if the callback is not a ProgressDialogModel.
        val progressModel = model as ProgressDialogModel
        progressModel.setProgressTitle(getString(R.string.checking_files))
        if (!needsExtraction(cacheFolder))
            return

        val tempFile = FileUtils.childFile(File(Cache.tempFolder), "cache.zip")
        val cacheHash = Storage.getCacheHash(this)
        if (!Verifier.verify(tempFile.absolutePath, cacheHash)) {
            val progressTitle = getString(R.string.loading_cache_title)
            downloadWithRetry(tempFile.absolutePath, progressTitle, model)
        }
        FileUtils.clearFolder(cacheFolder)

        // Progress is bytes read out of the compressed archive length, turned into a percentage by
        // ProgressReporter.
        val fileLength = tempFile.length()
        val extractingTitle = getString(R.string.extracting_terraria_resources)
        val progressReporter = ProgressReporter { progress ->
            progressModel.setProgressTitle("$extractingTitle $progress%")
        }
        // The downloaded archive is removed whether extraction succeeds or not
        try {
            ZipInputStream(FileInputStream(tempFile)).use { zipStream ->
                zipStream.extractTo(cacheFolder, false) { bytesRead ->
                    progressReporter.report(bytesRead, fileLength)
                }
            }
        } finally {
            tempFile.delete()
        }
    }

    /**
     * processPacks runs outside the try, so its exception skips the finally block.
     */
    suspend fun handlePermissionDialog(model: PackCallback,
                                       notificationController: NotificationController,
                                       onDismissDialog: Dialog) {
        // extractCache writes its archive into Cache.tempFolder.
        createTempFolder()
        processPacks(model)
        try {
            // An extraction failure finishes the activity without a message. A failure while
            // preparing packs shows the error first.
            if (!runWithErrorHandling({ extractCache(model) }, false))
                return
            if (!runWithErrorHandling({ preparePacks(model) }, true))
                return
        } finally {
            notificationController.hide()
            withContext(Dispatchers.Main) {
                if (!isFinishing)
                    onDismissDialog.dismiss()
            }
        }
        // Reached only when extraction and pack preparation both succeeded.
        verifyInstallation()
        loadAndInstallPacks()
    }

    /**
     * The source URL always comes from Storage.getCacheUrl, so localPath only chooses the target
     * file.
     */
    suspend fun downloadFile(localPath: String,
                             progressTitle: String,
                             model: PackCallback) {
        val progressModel = model as ProgressDialogModel
        // Shows the bare title until the first progress report adds a percentage.
        progressModel.setProgressTitle(progressTitle)
        val progressReporter = ProgressReporter { progress ->
            progressModel.setProgressTitle("$progressTitle $progress%")
        }
        val cacheUrl = Storage.getCacheUrl(this)
        Downloader.download(cacheUrl, File(localPath)) { downloaded, total ->
            progressReporter.report(downloaded, total)
        }
    }

    /**
     * Retries the download after a pause while it times out, up to 30 times; on any other error,
     * or after those, asks the user whether to try again and rethrows the error if not.
     */
    suspend fun downloadWithRetry(localPath: String,
                                  progressTitle: String,
                                  model: PackCallback) {
        var downloadRetries = 0
        while (true) {
            try {
                downloadFile(localPath, progressTitle, model)

                break
            } catch (ex: Exception) {
                // Timeouts retry without asking, after a 100 ms pause, 30 times; then the user is
                // asked as for any other error, and the count is reported in the event below.
                if (ex is SocketTimeoutException && downloadRetries < 30) {
                    downloadRetries++

                    delay(100L)
                } else {
                    // Logged each time the user is asked, including non-timeout errors, where
                    // retries can still be 0.
                    Answers.getInstance().logCustom(CustomEvent("File download retries exceeded limit")
                        .putCustomAttribute("file local path", localPath)
                        .putCustomAttribute("retries", downloadRetries))
                    var downloadAgain = false
                    Dialogs.show(this) { builder ->
                        builder.setMessage(getString(R.string.error_occurred_message, ex.localizedMessage))
                        builder.setPositiveButton(android.R.string.ok) { _, _ -> downloadAgain = true }
                        builder.setNegativeButton(android.R.string.cancel, null)
                    }
                    // downloadAgain is true only if the OK click ran before Dialogs.show returned.
                    if (!downloadAgain) {
                        throw ex
                    } else {
                        // Resetting the counter allows another 30 silent timeout retries after the
                        // user chooses to try again.
                        downloadRetries = 0

                        continue
                    }
                }
            }
        }
    }

    /**
     * Blocks an IO thread until the user answers the permission request.
     */
    suspend fun copyPackFile(sourcePath: String,
                             targetPath: String,
                             model: PackCallback) {
        withContext(Dispatchers.IO) {
            // A fresh latch with count 1 for each call, released once by
            // onRequestPermissionsResult.
            val container = PermissionResultContainer(CountDownLatch(1))
            permissionContainer = container
            ActivityCompat.requestPermissions(this@MainActivity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3)
            // Released in onRequestPermissionsResult
            container.resultWaiter.await()
            // A null answer is treated the same as a denial.
            if (container.permissionGranted == true)
                // overwrite=true replaces an existing target file.
                File(sourcePath).copyTo(File(targetPath), true)
            else
                showStoragePermissionDenied()
        }
    }

    suspend fun importPack(packPath: String, model: PackCallback) {
        withContext(Dispatchers.IO) { importPackArchive(this@MainActivity, packPath, model) }
    }

    suspend fun needsExtraction(folderPath: String): Boolean {
        return withContext(Dispatchers.IO) { needsResourceExtraction(folderPath) }
    }

    /**
     * Returns true only if OK was clicked before Dialogs.show returned. Cancel or dismissing the
     * dialog leaves it false.
     */
    suspend fun confirmFile(file: File): Boolean {
        var confirmed = false
        Dialogs.show(this) { builder ->
            builder.setMessage(file.name)
            builder.setPositiveButton(android.R.string.ok) { _, _ -> confirmed = true }
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        return confirmed
    }

    /**
     * Runs [block]; on failure logs the error and either finishes the activity
     * right away or first shows the error to the user when [showError] is set.
     */
    suspend fun runWithErrorHandling(block: suspend () -> Unit, showError: Boolean): Boolean {
        try {
            block()
            return true
        } catch (e: Exception) {
            Crashlytics.logException(e)
            if (!showError) {
                finish()
                return false
            }
            // Any message containing the errno name ENOSPC, e.g. "write failed: ENOSPC (No space
            // left on device)", is replaced by the not-enough-space text.
            val message = if (e.message?.contains("ENOSPC") == true)
                getString(R.string.not_enough_free_space_message)
            else
                e.localizedMessage
            Dialogs.showMessage(this, getString(R.string.error_occurred_message, message)) { finish() }
            return false
        }
    }

    suspend fun verifyInstallation() {
        withContext(Dispatchers.IO) {
            verifyInstalledFiles(this@MainActivity)
        }
    }

    suspend fun showPackSettingsMissing(packFile: File) {
        Dialogs.showMessage(this, getString(R.string.pack_settings_json_missing, packFile.name))
    }

    suspend fun showStoragePermissionDenied() {
        Dialogs.showResourceMessage(this, R.string.permission_handle_packs_read_storage_denied)
    }

    suspend fun showNoticeDialog() {
        Dialogs.show(this) { builder ->
            builder.setPositiveButton(android.R.string.ok, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate. DependencyManager then sets up the activity after it, and
        // the views looked up below belong to the layout named in dependencies.
        ActivityConfig.apply(this)
        super.onCreate(savedInstanceState)
        DependencyManager.setupActivity(this)

        // Each button gets a ClickHandler built with the shared CLICK_TIMEOUT_MS.
        findViewById<ButtonStrokeText>(R.id.maps_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    openPacks(PackType.MAPS)
                }
            })
        findViewById<ButtonStrokeText>(R.id.mods_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    openPacks(PackType.MODS)
                }
            })
        findViewById<ButtonStrokeText>(R.id.other_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    openPacks(PackType.OTHER)
                }
            })
        findViewById<ButtonStrokeText>(R.id.textures_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    openPacks(PackType.TEXTURES)
                }
            })
        findViewById<ButtonStrokeText>(R.id.settings_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                }
            })
        findViewById<ButtonStrokeText>(R.id.characters_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    openPacks(PackType.CHARACTERS)
                }
            })
        findViewById<ButtonStrokeText>(R.id.about_program_button)
            .setOnClickListener(object : ClickHandler(TerrariaLauncherAPI.CLICK_TIMEOUT_MS) {
                override fun onClick(view: View) {
                    startActivity(Intent(this@MainActivity, AboutProgramActivity::class.java))
                }
            })
        findViewById<ButtonStrokeText>(R.id.launch_terraria_button)
            .setOnClickListener(object : ClickHandler(10_000L) {
                override fun onClick(view: View) {
                    launchTerraria(this@MainActivity)
                }
            })
    }

    /**
     * Runs on every resume, so the permission request and loading restart each time the screen
     * returns to the foreground. The work is posted through lifecycleBus rather than run inline.
     */
    override fun onResume() {
        super.onResume()
        lifecycleBus.post {
            requestStoragePermission { startLoading(this) }
        }
    }

    /**
     * permissionGranted stays null until onRequestPermissionsResult sets it. resultWaiter is what
     * copyPackFile waits on.
     */
    data class PermissionResultContainer(var resultWaiter: CountDownLatch,
                                         var permissionGranted: Boolean? = null)

    companion object {
        @JvmField
        var TAG = ""

        /**
         * Held in the companion object, so all instances of this activity share one poster.
         */
        private val lifecycleBus = MainThreadPoster()

        /**
         * mkdirs also creates missing parent folders and does nothing if the folder already
         * exists.
         */
        suspend fun createTempFolder() {
            withContext(Dispatchers.IO) { File(Cache.tempFolder).mkdirs() }
        }
    }

    /**
     * All fields are nullable. loadAndInstallPacks asserts serverPack non-null when it builds the
     * dialog text.
     */
    data class PackToUpdate(val packType: PackType?,
                            val localPack: PackInfo?,
                            val serverPack: ServerPack?)

    /**
     * Marker type. extractCache and downloadFile cast it to ProgressDialogModel to report
     * progress.
     */
    interface PackCallback
}
