/*
 * Kotlin extension helpers for an Android app cover view inflation and visibility, ripple effects
 * on image views, colored substring highlighting, Joda-Time date parsing, and intents for URLs,
 * the camera and sharing. The camera and share helpers build content URIs through FileProvider,
 * using the authority from the string resource. Any file they pass must therefore lie under a path
 * that provider exposes, or getUriForFile throws. The other helpers keep no state and depend on
 * nothing but their arguments.
 */
package dev.leo.roomatch

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.romantic.wlove.R

import java.io.File
import java.util.regex.Pattern

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    // Passing false for attachToRoot uses the parent only for layout params and leaves adding the
    // view to the caller, such as an adapter.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun Context.launchUrl(url: String) {
    // If no activity handles the URL, startActivity throws ActivityNotFoundException to the
    // caller.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun String.toDateTime(pattern: String): DateTime {
    // Joda throws IllegalArgumentException when the string does not fully match the pattern.
    return DateTimeFormat.forPattern(pattern).parseDateTime(this)
}


fun ImageView.enableRipple(resource_image: Int, color: Int, mask: Int? = null) {
    // Clickable is set on every API level, but the ripple is applied only from Lollipop on, so
    // older devices keep their current drawable.
    isClickable = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val item = ContextCompat.getDrawable(context, resource_image)

        // The color argument is a color resource id and is resolved here, while the image resource
        // becomes the ripple's content layer.
        var rippleDrawable = RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(
            context,
            color
        )), item, null)

        if (mask != null)
            // When a mask resource is given, the drawable is rebuilt with that mask, which bounds
            // where the ripple draws.
            rippleDrawable = RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(
                context,
                color
            )), item, ContextCompat.getDrawable(
                context,
                mask
            ))

        this.setImageDrawable(rippleDrawable)
    }
}


fun View.hide() {
    // INVISIBLE keeps the view's layout space, unlike gone().
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}


/**
 * The color here is a color int used as is, not a resource id, and every non-overlapping
 * occurrence gets its own span.
 */
fun String.higligthText(match: String, color: Int) : SpannableStringBuilder? {
    val wordToSpan = SpannableStringBuilder(this)
    // An empty match would never advance the search
    if (match.isEmpty())
        return wordToSpan
    // This first search only decides whether the loop runs; inside the loop the search repeats
    // from searchFrom.
    var matchStart = indexOf(match, 0)
    var searchFrom = 0
    while (searchFrom < length && matchStart != -1) {
        matchStart = indexOf(match, searchFrom)
        if (matchStart == -1)
            break
        else {
            wordToSpan.setSpan(
                ForegroundColorSpan(color),
                matchStart,
                matchStart + match.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }
        // Resuming after the whole match keeps spans from overlapping: for "aaaa" with "aa", spans
        // cover 0–2 and 2–4, and the loop stops when searchFrom reaches 4.
        searchFrom = matchStart + match.length
    }
    return wordToSpan
}

fun Context.takePhoto(photoFile: File?): Intent {
    // The caller must start this intent for a result. Without a photoFile, no output URI is
    // attached.
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    photoFile?.also {
        val photoURI: Uri = FileProvider.getUriForFile(
                this,
                getString(R.string.authority),
                it
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
    }
    return takePictureIntent
}

fun Context.shareBitMap(bmp: Bitmap, text: String, subject: String, title: String, target: String?) {
    val fileDir = File(this.cacheDir, "images")
    fileDir.mkdirs()
    // The fixed file name means each share overwrites the previous image in the cache.
    val path = File(fileDir, "share.png")
    if(ImageUtils.save(bmp, path, Bitmap.CompressFormat.PNG)){

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        // A target package restricts the send to that app, but the chooser is still shown.
        if(target != null)
            share.setPackage(target)

        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, this.getString(R.string.authority), path))
        share.putExtra(Intent.EXTRA_TEXT, text)
        share.putExtra(Intent.EXTRA_SUBJECT, subject)
        share.putExtra(Intent.EXTRA_TITLE, title)


        val chooser: Intent = Intent.createChooser(share, "Send")

        val resInfoList: List<ResolveInfo> = this.packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)

        // Read permission on the shared URI is granted to each package the query returns.
        for (resolveInfo: ResolveInfo in resInfoList){
            val packageName = resolveInfo.activityInfo.packageName

            this.grantUriPermission(packageName, FileProvider.getUriForFile(this, this.getString(R.string.authority), path), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        this.startActivity(chooser)


    }else {
        // If the bitmap cannot be saved, the only outcome is this toast; no intent is started.
        ToastUtils.showShort("Error sharing content!!!")
    }



}


fun Context.shareFile(file: File, text: String, subject: String, title: String, target: String?) {

    val share = Intent(Intent.ACTION_SEND)
    share.type = getFileType(file)
    if(target != null)
        share.setPackage(target)

    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), file))
    share.putExtra(Intent.EXTRA_TEXT, text)
    share.putExtra(Intent.EXTRA_SUBJECT, subject)
    share.putExtra(Intent.EXTRA_TITLE, title)

    // Any exception from starting the chooser is caught and ignored, so the caller gets no signal.
    try {
        this.startActivity(Intent.createChooser(share,"Send"))
    }catch (e: Exception){

    }
}

/**
 * A file whose extension has no known MIME type, including one with no extension, makes the !!
 * throw NullPointerException.
 */
fun getFileType(f: File): String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.absolutePath))!!

fun Boolean.intValue() = if(this) 1 else 0

/**
 * Only exactly 1 maps to true, so 2 or -1 give false.
 */
fun Int.toBoolean() = this == 1

// Filter that keeps only ASCII letters and spaces
fun getEditTextFilter(): Array<InputFilter?> {
    return arrayOf(
        object : InputFilter {
            // Returning null keeps the input as typed; otherwise the returned text replaces
            // source[start, end), so typing "ab1c" yields "abc".
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val sb = StringBuilder(end - start)
                var onlyAllowed = true
                for (i in start until end) {
                    val c = source[i]
                    if (isCharAllowed(c)) sb.append(c) else onlyAllowed = false
                }
                return if (onlyAllowed) null else {
                    if (source is Spanned) {
                        val sp = SpannableString(sb)
                        // Spans from the source are copied onto the filtered text from offset 0.
                        TextUtils.copySpansFrom(source, start, sb.length, null, sp, 0)
                        sp
                    } else {
                        sb
                    }
                }
            }

            // Each character is matched alone, so a match means it is an ASCII letter or a space.
            private fun isCharAllowed(c: Char) = Pattern.compile("^[a-zA-Z ]+$").matcher(c.toString()).matches()
        }
    )
}
