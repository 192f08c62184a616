/*
 * Shows two lists of file names: a source list filled from a subclass-chosen directory, and a "to
 * install" list the user builds by tapping items across. Files with the required extension are
 * then copied to a target directory through a shell copy. Subclasses supply the paths, extension,
 * dialog title and listing routine. onCreate resolves the view bindings, builds two adapters that
 * feed each other, and loads the source names off the UI thread. Only after that does it attach
 * the apply handler.
 */
package com.zentano.tl.activities_base

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.b.a.a.a_2
import com.crashlytics.android.Crashlytics
import com.zentano.tl.adapters.TransferElementsAdapter
import com.zentano.tl.dependencies.BindingBase
import com.zentano.tl.dependencies.GetterBinding
import com.zentano.tl.dependencies.IdBinding
import com.zentano.tl.dependencies.LayoutBinding
import com.zentano.tl.dependencies.ViewBinding
import com.zentano.tl.interfaces.IDependencyInjectable
import com.zentano.tl.themes.AppTheme
import com.zentano.tl.utils.Dialogs
import com.zentano.tl.utils.PackPathHelper
import com.zentano.tl.utils.ProgressDialogs
import com.zentano.tl.utils.ShellRunner
import com.zentano.tlauncher.R
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withContext
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.io.IOException
import java.util.concurrent.TimeoutException

abstract class BaseFilesTransferActivity : BaseAppCompatActivity(), IDependencyInjectable {
    private lateinit var mainLayout: RelativeLayout
    private lateinit var itemsLayout: LinearLayout
    private lateinit var toInstallList: RecyclerView
    private lateinit var sourceList: RecyclerView
    private lateinit var applyButton: Button

    private lateinit var sourceAdapter: TransferElementsAdapter
    private lateinit var toInstallAdapter: TransferElementsAdapter

    private lateinit var toInstallLoader: MaterialProgressBar
    private lateinit var sourceLoader: MaterialProgressBar

    /**
     * Shown as the title of the shell copy operation.
     */
    protected abstract val addingFilesTitle: String
    /**
     * Both the directory handed to listSourceFiles and the base each chosen name is joined with
     * before copying, so listed names must be relative to it.
     */
    protected abstract val sourceFilesPath: String
    /**
     * Matched as a plain, case-sensitive suffix of each chosen name; names without it are silently
     * skipped on apply.
     */
    protected abstract val filesExtension: String
    protected abstract val targetFilesPath: String

    /**
     * Called inside async on a background pool, so implementations may block; the declared
     * exception types lead to the dialog that closes the activity.
     */
    @Throws(a_2::class, IOException::class, TimeoutException::class)
    protected abstract fun listSourceFiles(directory: String): List<String>

    private fun loadFiles(): Deferred<List<String>> = async {
        listSourceFiles(sourceFilesPath)
    }

    /**
     * The progress bars are hidden only on success; after a failure they stay visible behind the
     * dialog.
     */
    private suspend fun loadAdapterItems() {
        try {
            sourceAdapter.addAll(loadFiles().await())

            toInstallLoader.visibility = View.GONE
            sourceLoader.visibility = View.GONE
        } catch (ex: Exception) {
            // Any other failure is reported to Crashlytics and shown with the error text, and the
            // activity stays open.
            if (ex !is IOException && ex !is TimeoutException && ex !is a_2) {
                Crashlytics.logException(ex)
                val msg = getString(R.string.error_occurred_message, ex.localizedMessage)
                Dialogs.show(this, msg, true, null)
            } else {
                // Listing failures from the shell mean root access was not granted
                val msg = getString(R.string.error_root_is_not_obtained)
                Dialogs.show(this, msg, false) { finish() }
            }
        }
    }

    /**
     * For example, with extension ".mcpack" and a list of "a.mcpack" and "b.txt", only
     * sourceFilesPath joined with "a.mcpack" is copied. Only that name leaves the list, and
     * "b.txt" stays.
     */
    private suspend fun applyOperation() {
        val list = toInstallAdapter.toList()
        val dialog = ProgressDialogs.show(this, getString(R.string.initialization))
        // The list is snapshotted first, so taps made while filtering do not change what gets
        // copied.
        val filesToCopy = filterFilesToCopy(list)
        dialog.dismiss()

        if(filesToCopy.isEmpty())
            return

        try {
            val resultFiles = filesToCopy.map {
                PackPathHelper.combine(sourceFilesPath, it)
            }
            ShellRunner.copy(this, addingFilesTitle, resultFiles, targetFilesPath)
            // Names are removed only after the copy returns without throwing; on failure the list
            // is left as it was, so the user can retry.
            filesToCopy.forEach { toInstallAdapter.remove(it, false) }
        } catch (ex: Exception) {
            Crashlytics.logException(ex)
            val msg = getString(R.string.error_occurred_message, ex.localizedMessage)
            Dialogs.show(this, msg, true, null)
        }
    }

    private suspend fun filterFilesToCopy(filesToCheck: Iterable<String>): ArrayList<String> =
            withContext(CommonPool) {
                filesToCheck.filterTo(ArrayList()) { fileName ->
                    fileName.endsWith(filesExtension)
                }
            }

    /**
     * The IdBindings must come after the layout and before the Getter and View bindings, because
     * those lambdas read the fields the IdBindings assign.
     */
    final override fun getRules(): List<BindingBase> = listOf(
            LayoutBinding(R.layout.tl_activity_import_items_shared),
            IdBinding({ x -> mainLayout = x as RelativeLayout }, R.id.tl_activity_import_items_shared_main_layout),
            IdBinding({ x -> itemsLayout = x as LinearLayout }, R.id.tl_activity_import_items_shared_items_layout),

            IdBinding({ x -> toInstallList = x as RecyclerView }, R.id.tl_activity_import_items_shared_toInstall_listView),
            IdBinding({ x -> sourceList = x as RecyclerView }, R.id.tl_activity_import_items_shared_source_listView),

            IdBinding({ x -> applyButton = x as Button }, R.id.tl_activity_import_items_shared_apply_button),

            IdBinding({ x -> toInstallLoader = x as MaterialProgressBar }, R.id.tl_activity_import_items_shared_toInstall_progress),
            IdBinding({ x -> sourceLoader = x as MaterialProgressBar }, R.id.tl_activity_import_items_shared_source_progress),

            GetterBinding({ -> mainLayout }, "getBackground", "", 1),
            GetterBinding({ -> applyButton }, "getUsualButtonBackground", "", 2),

            ViewBinding({ -> mainLayout }, { -> itemsLayout })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The views are lateinit and used immediately below, so dependency resolution must run
        // first.
        callResolveDependencies()

        // Removing an item here returns it to the source list; the lambda reads sourceAdapter only
        // when tapped, which is after it is assigned below.
        toInstallAdapter = TransferElementsAdapter(
                AppTheme.removeButtonText,
                AppTheme.removeButtonBackground) { s ->
            sourceAdapter.add(s)
        }

        // Tapping an item here moves it into the to-install list.
        sourceAdapter = TransferElementsAdapter(
                AppTheme.addButtonText,
                AppTheme.addButtonBackground) { s ->
            toInstallAdapter.add(s)
        }

        toInstallList.layoutManager = LinearLayoutManager(this)
        toInstallList.itemAnimator = b.a.a.a.e()
        toInstallList.adapter = toInstallAdapter

        sourceList.layoutManager = LinearLayoutManager(this)
        sourceList.itemAnimator = b.a.a.a.d_2()
        sourceList.adapter = sourceAdapter

        // The apply listener is set only after loading ends, whether it succeeded or failed, so
        // taps during loading do nothing.
        launch(UI) {
            loadAdapterItems()

            applyButton.setOnClickListener {
                // Each click starts a new coroutine, so rapid taps can run overlapping apply
                // operations.
                launch(UI) {
                    applyOperation()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Forwarded to the subclass after the framework's own onStart.
        callManagerOnStart()
    }

    override fun onStop() {
        super.onStop()
        callManagerOnStop()
    }

    /**
     * Must bind every lateinit view field from getRules, or onCreate fails on first access.
     */
    abstract fun callResolveDependencies()

    abstract fun callManagerOnStart()

    abstract fun callManagerOnStop()
}
