package app.launcher.core.progress

/** Turns done/total into a percentage, told to onProgress each time it changes. */
class ProgressReporter(private val onProgress: (Int) -> Unit) {
    private var last = -1

    fun report(done: Long, total: Long) {
        if (total <= 0) return
        val percent = (done * 100 / total).toInt()
        if (percent != last) {
            last = percent
            onProgress(percent)
        }
    }
}
