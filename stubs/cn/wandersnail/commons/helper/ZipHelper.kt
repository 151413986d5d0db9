// Stand-in for the maker's commons library (cn.wandersnail.commons.helper.ZipHelper): zips files and folders into one archive.
package cn.wandersnail.commons.helper

import java.io.File
import java.io.FileOutputStream
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipHelper {
    @JvmStatic
    fun zip(): ZipBuilder = ZipBuilder()

    class ZipBuilder internal constructor() {
        private val sources = ArrayList<File>()
        private var replace = false
        private var level = Deflater.DEFAULT_COMPRESSION
        private var targetDir: String? = null
        private var targetName: String? = null

        fun addSourceFile(file: File): ZipBuilder = apply { sources.add(file) }

        /** Whether an existing archive of the same name is overwritten (otherwise nothing is written). */
        fun setReplace(replace: Boolean): ZipBuilder = apply { this.replace = replace }

        fun setLevel(level: Int): ZipBuilder = apply { this.level = level }

        /** Folder and name of the archive; ".zip" is added to a name without it. */
        fun setTarget(dir: String, name: String): ZipBuilder = apply {
            targetDir = dir
            targetName = if (name.endsWith(".zip", true)) name else "$name.zip"
        }

        /** Writes the archive and returns it, or null when there is nothing to zip or writing fails. */
        fun execute(): File? {
            val existing = sources.filter { it.exists() }
            if (existing.isEmpty()) return null
            val target = File(targetDir ?: existing[0].absoluteFile.parent ?: return null,
                targetName ?: (existing[0].name + ".zip"))
            if (target.exists()) {
                if (!replace) return null
                target.delete()
            }
            target.parentFile?.mkdirs()
            return try {
                ZipOutputStream(FileOutputStream(target)).use { out ->
                    out.setLevel(level)
                    existing.forEach { add(out, it, it.name, target) }
                }
                target
            } catch (e: Exception) {
                target.delete()
                null
            }
        }

        private fun add(out: ZipOutputStream, file: File, name: String, target: File) {
            if (file.absoluteFile == target.absoluteFile) return
            if (file.isDirectory) {
                val children = file.listFiles().orEmpty()
                if (children.isEmpty()) {
                    out.putNextEntry(ZipEntry("$name/"))
                    out.closeEntry()
                }
                children.sortedBy { it.name }.forEach { add(out, it, "$name/${it.name}", target) }
            } else {
                out.putNextEntry(ZipEntry(name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
