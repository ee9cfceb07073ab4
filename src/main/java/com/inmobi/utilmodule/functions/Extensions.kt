/*
 * Top-level extension helpers for Android code: package and install queries through
 * PackageManager, fragment transactions, app icons turned into circular bitmaps, number
 * formatting, pixel and density conversions, and crash-report logging. Most package lookups follow
 * one pattern: any Throwable is caught and passed to logExceptionToFirebase, and a fallback such
 * as "..", "", null, 0L or false is returned. Icons flow from getAppIconFromPackageName through
 * drawableToBitmap into getCroppedBitmap, and saveImage can write such a bitmap to internal
 * storage. The only shared state is the context that the two crash-log helpers read from
 * AppContextHolder.
 */
package com.inmobi.utilmodule.functions

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.inmobi.installer.core.AppContextHolder
import com.inmobi.installer.core.CrashlyticsHelper
import com.inmobi.utilmodule.constants.GlobalConstants

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

fun Context.getApplicationLabel(packageName: String): String = this.getAppLabel(packageName)

/**
 * Looks up the package's ApplicationInfo and asks PackageManager for its display label; an unknown
 * package or any other failure is reported to crash logging and yields "..".
 */
fun Context.getAppLabel(packageName: String): String {
    return try {
        val applicationInfo =
            this.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        this.packageManager.getApplicationLabel(applicationInfo).toString()
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        ".."
    }
}

fun Application.getMetaData(metaDataKey: String): String {
    return try {
        val applicationInfo =
            this.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data, so this call then throws and
        // the catch returns ""; a missing key also gives "" through the default.
        applicationInfo.metaData.getString(metaDataKey, "")
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        ""
    }
}

/**
 * Reads this app's own label, with no error handling, unlike getAppLabel.
 */
fun Context.getAppName() = this.applicationInfo.loadLabel(packageManager).toString()

fun Context.isFirstInstall(): Boolean? {
    // True when the install time equals the last-update time, so the package has not been updated
    // since it was installed; after any update the result is false. Null means the lookup failed,
    // so callers must handle three states.
    return try {
        (packageManager.getPackageInfo(
            packageName,
            0
        ).firstInstallTime == packageManager.getPackageInfo(packageName, 0).lastUpdateTime)
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        null
    }
}

/**
 * Only the last row's widgetStatus counts. A null or empty cursor leaves NOT_ADDED, so the result
 * is false.
 */
fun Context.checkIfFolderWidgetExist(): Boolean {
    var widgetStatus: Int = GlobalConstants.WidgetStatus.NOT_ADDED.state
    val contentResolver = this.contentResolver
    // The authority is built from this app's package name; query returns null when no provider
    // resolves, which the loop below treats as not added.
    val uri: Uri = Uri.parse("content://" + this.packageName + ".folderwidgetprovider")
    val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
    try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                widgetStatus =
                    cursor.getInt(cursor.getColumnIndex("widgetStatus"))
            } while (cursor.moveToNext())
        }
    } finally {
        // Closed in finally so the cursor is released even when reading a row throws.
        cursor?.close()
    }
    return (widgetStatus == GlobalConstants.WidgetStatus.ADDED.state)
}

/**
 * Copies every extra from the host activity's launch intent into intent, overwriting keys of the
 * same name. A detached fragment, a missing intent or empty extras leave intent untouched.
 */
fun Fragment.updateIntentWithParentActivityData(intent: Intent) {
    val activity: FragmentActivity? = this.activity
    val activityBundle: Bundle? =
        if (activity != null && activity.intent != null) activity.intent.extras else null
    if (activityBundle != null && !activityBundle.isEmpty) {
        intent.putExtras(activityBundle)
    }
}

/**
 * Uses observeForever, so no lifecycle owner removes it; it stays attached until the first
 * non-null value. Null values still reach observer without removing it, so observer may run
 * several times with null and then once with a value. If the LiveData already holds a value, the
 * first call happens during registration.
 */
fun <T> LiveData<T>.observeOnce(observer: (T?) -> Unit) {
    observeForever(
        object : Observer<T?> {
            override fun onChanged(value: T?) {
                if (value != null) {
                    removeObserver(this)
                }
                observer(value)
            }
        },
    )
}

/**
 * Searches only the child manager, and returns null while this fragment is not added even if a
 * matching child exists.
 */
fun Fragment.findFragmentByTag(tag: String): Fragment? {
    val fragmentManager: FragmentManager = this.childFragmentManager
    if (isAdded) {
        val existingFragment: Fragment? = fragmentManager.findFragmentByTag(tag)
        if (existingFragment != null) return existingFragment
    }
    return null
}

/**
 * Acts only when this fragment is added and attached and no child already carries tag, so a second
 * call with the same tag is ignored. With allowStateLoss false, commit throws
 * IllegalStateException once the host state has been saved.
 */
fun Fragment.replaceFragment(
    containerViewId: Int,
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    addToBackStack: Boolean = false,
) {
    val fragmentManager: FragmentManager = this.childFragmentManager
    if (isAdded) {
        if (fragmentManager.findFragmentByTag(tag) == null && activity != null && isAdded) {
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.replace(containerViewId, fragment, tag)
            if (addToBackStack) transaction.addToBackStack(null)
            if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
        }
    }
}

/**
 * Same guards and commit choice as replaceFragment above, but keeps the container's existing
 * fragments and adds on top of them.
 */
fun Fragment.addFragment(
    containerViewId: Int,
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    addToBackStack: Boolean = false,
) {
    val fragmentManager: FragmentManager = this.childFragmentManager
    if (isAdded) {
        if (fragmentManager.findFragmentByTag(tag) == null && activity != null && isAdded) {
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(containerViewId, fragment, tag)
            if (addToBackStack) transaction.addToBackStack(null)
            if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
        }
    }
}

/**
 * Has no isAdded check; it removes whichever child carries tag and does nothing when none does.
 */
fun Fragment.removeFragment(tag: String, allowStateLoss: Boolean = false) {
    val fragment = childFragmentManager.findFragmentByTag(tag)
    if (fragment != null) {
        val fragmentTransaction = childFragmentManager.beginTransaction().remove(fragment)
        if (allowStateLoss) fragmentTransaction.commitAllowingStateLoss() else fragmentTransaction.commit()
    }
}

/**
 * Has no tag or state guard: it always begins and commits a transaction, so with allowStateLoss
 * false it can throw after the activity has saved its state.
 */
fun FragmentActivity.replaceFragment(
    containerViewId: Int,
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    addToBackStack: Boolean = false,
    animate: Boolean = false,
) {
    val fragmentManager: FragmentManager = supportFragmentManager
    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
    transaction.replace(containerViewId, fragment, tag)
    if (addToBackStack) transaction.addToBackStack(null)
    if (animate) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/**
 * Repeated calls with the same tag leave several fragments in the container sharing that tag,
 * since nothing checks for an existing one.
 */
fun AppCompatActivity.addFragment(
    containerViewId: Int,
    fragment: Fragment,
    tag: String,
    allowStateLoss: Boolean = false,
    addToBackStack: Boolean = false,
) {
    val fragmentManager: FragmentManager = supportFragmentManager
    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
    transaction.add(containerViewId, fragment, tag)
    if (addToBackStack) transaction.addToBackStack(null)
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/**
 * Takes the window token from the focused view; with nothing focused, a new View built from this
 * activity stands in so there is still a view to read a token from.
 */
fun AppCompatActivity.hideKeyboard() {
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view: View? = currentFocus
    if (view == null) view = View(this)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Swaps in the application context only when this is an Activity that is finishing or destroyed;
 * other contexts come back unchanged.
 */
fun Context.getLiveContext() = if (isDoomed(this)) applicationContext else this

/**
 * Null counts as doomed; otherwise only a destroyed or finishing Activity is, and every other
 * context gives false.
 */
fun isDoomed(context: Context?): Boolean {
    if (context == null) return true else if (context is Activity) {
        return context.isDestroyed.or(context.isFinishing)
    }
    return false
}

/**
 * getPackageInfo throws for an absent package, so a miss gives false and also sends an exception
 * report on every check.
 */
fun PackageManager.isPackageInstalled(packageName: String): Boolean {
    return try {
        this.getPackageInfo(packageName, 0)
        true
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        false
    }
}

fun Context.isDebuggable(): Boolean {
    // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE bit is
    // set in flags.
    return 0 != this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
}

/**
 * Null does nothing. Failures inside crash reporting are swallowed, so the catch blocks that call
 * this cannot get a second exception from it.
 */
fun logExceptionToFirebase(e: Throwable? = null) {
    try {
        e?.let { CrashlyticsHelper.getCrashlytics(AppContextHolder.appContext).recordException(it) }
    } catch (ignored: Throwable) {
    }
}

/**
 * Null, empty or whitespace-only messages are skipped.
 */
fun logToFirebase(log: String? = null) {
    if (!log.isNullOrBlank()) {
        try {
            CrashlyticsHelper.getCrashlytics(AppContextHolder.appContext).log(log)
        } catch (ignored: Throwable) {
        }
    }
}

/**
 * 0L marks a failed lookup, so callers should treat it as no value rather than a time.
 */
fun Context.getFirstInstallTime(packageName: String): Long {
    val packageManager: PackageManager = this.packageManager
    return try {
        packageManager.getPackageInfo(packageName, 0).firstInstallTime
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        0L
    }
}

/**
 * A package with no launcher entry gives a null intent and nothing happens; exceptions from
 * startActivity are reported instead of thrown.
 */
fun Context.launchApp(packageName: String) {
    val packageManager: PackageManager = this.packageManager
    try {
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        launchIntent?.let {
            startActivity(it)
        }
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
    }
}

/**
 * Returns the text after the last dot: "com.example.Foo" gives "Foo", a string without dots comes
 * back whole, and a trailing dot gives "". split always returns at least one element, so the index
 * is in range.
 */
fun String.getClassName(): String {
    val data: List<String> = split(".")
    return data[data.size - 1]
}

/**
 * x and y include translation and are relative to the parent. width / 2 is integer division, so a
 * width of 101 adds 50, not 50.5.
 */
inline val View.center: Pair<Float, Float>
    get() {
        val x: Float = (x + (width / 2))
        val y: Float = (y + (height / 2))
        return Pair(x, y)
    }

/**
 * Only ActivityNotFoundException is caught and printed when nothing handles the VIEW intent; other
 * exceptions propagate.
 */
fun Fragment.openDeepLink(
    deepLink: String,
    extras: Bundle? = null,
) {
    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
    if (extras != null && !extras.isEmpty) intent.putExtras(extras)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Context.saveApplicationIcon(packageName: String) {
}

/**
 * Queries the packageManager of the context argument, not the receiver; an absent package gives
 * false plus a crash report.
 */
fun Context.doesPackageExistOnDevice(packageName: String, context: Context): Boolean {
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        false
    }
}

/**
 * Every non-null result is cropped to a circle; a BitmapDrawable with a null bitmap gives null.
 */
fun Drawable.drawableToBitmap(): Bitmap? {
    if (this is BitmapDrawable) {
        return if (this.bitmap != null) this.bitmap.getCroppedBitmap() else null
    }
    // Drawables without an intrinsic size are drawn into a 1x1 bitmap; all others into 100x100
    // whatever their size, so icons are scaled to fit.
    val bitmap = if (this.intrinsicWidth <= 0 || this.intrinsicHeight <= 0) {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    } else {
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas(bitmap)
    // The drawable keeps these bounds after the call.
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap.getCroppedBitmap()
}

/**
 * Writes filesDir/<packageName>.png, overwriting any earlier file of that name; a null bitmap
 * still leaves an empty file. PNG is lossless, so the quality 70 has no effect. Only IOException
 * is caught.
 */
fun saveImage(context: Context, packageName: String, bitmap: Bitmap?) {
    try {
        val fileOutputStream: FileOutputStream
        val filePath: String = context.filesDir.toString()
        val file = File(filePath, "$packageName.png")
        fileOutputStream = FileOutputStream(file)
        bitmap?.compress(Bitmap.CompressFormat.PNG, 70, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Logs a breadcrumb on every call; an unknown package or a failed conversion gives null after a
 * crash report.
 */
fun Context.getAppIconFromPackageName(packageName: String): Bitmap? {
    logToFirebase("getAppIconFromPackageName")
    return try {
        val packageManager = this.packageManager
        packageManager.getApplicationIcon(packageName).drawableToBitmap()
    } catch (e: Throwable) {
        logExceptionToFirebase(e)
        null
    }
}

/**
 * The circle serves only as a mask: with SRC_IN, source pixels are kept only where the circle was
 * painted. Its radius is half the width, so for a 100x60 bitmap the circle of radius 50 runs past
 * the top and bottom, and those sides are cut straight by the bitmap bounds.
 */
fun Bitmap.getCroppedBitmap(): Bitmap {
    val output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val color: Int = -0xbdbdbe
    val paint = Paint()
    val rect = Rect(0, 0, this.width, this.height)
    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color
    canvas.drawCircle(
        (this.width / 2).toFloat(), (this.height / 2).toFloat(),
        (this.width / 2).toFloat(), paint,
    )
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)
    return output
}

/**
 * EXTRA_RETURN_RESULT asks the uninstaller to send a result back. launch returns Unit, so
 * startActivityForResult with request code 301 runs only when resultLauncher is null. Without the
 * permission the request is dropped and the message only goes to e.
 */
fun Activity.uninstallApp(
    packageName: String,
    resultLauncher: ActivityResultLauncher<Intent>? = null,
) {
    if ((ContextCompat.checkSelfPermission(
            this, Manifest.permission.REQUEST_DELETE_PACKAGES,
        ) == PackageManager.PERMISSION_GRANTED)
    ) {
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.fromParts("package", packageName, null)
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        resultLauncher?.launch(intent) ?: startActivityForResult(intent, 301)
    } else {
        e("Permission required ${Manifest.permission.REQUEST_DELETE_PACKAGES}")
    }
}

fun Context.ifUsageStatsGranted(): Boolean {
    val appOps: AppOpsManager = (this.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
    val mode: Int = appOps.checkOpNoThrow(
        AppOpsManager.OPSTR_GET_USAGE_STATS,
        Process.myUid(),
        this.packageName,
    )
    // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check; any other mode counts only
    // when it is MODE_ALLOWED, so MODE_IGNORED gives false.
    return if (mode == AppOpsManager.MODE_DEFAULT) this.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED else mode == AppOpsManager.MODE_ALLOWED
}

/**
 * Keeps at most two decimals and drops trailing zeros: 2.5 gives "2.5", 3.0 gives "3". The default
 * locale may make the separator a comma.
 */
fun Double.roundOff(): String {
    val decimalFormat = DecimalFormat("#.##").apply {
        roundingMode = RoundingMode.HALF_UP
    }
    return decimalFormat.format(this)
}

fun Float.roundTo(precision: Int): Float {
    // Locale.ROOT keeps a dot separator that String.toFloat can parse: 3.14159f with precision 2
    // gives "3.14", then 3.14f.
    return "%.${precision}f".format(Locale.ROOT, this).toFloat()
}

fun Float.toPrecision(precision: Int): Float = toDouble().toPrecision(precision).toFloat()

/**
 * Returns a String. Precision below 1 rounds to a whole number; otherwise the absolute value is
 * scaled by 10^precision and rounded, split into whole and fractional digits, and the sign is
 * restored. Example: 3.14159 with precision 2 gives value 314, int 3, frac 14, so "3.14"; -1.05
 * gives 105, int 1, frac "05", so "-1.05".
 */
fun Double.toPrecision(precision: Int) = if (precision < 1) {
    roundToInt().toString()
} else {
    val p: Double = 10.0.pow(precision)
    val value = (abs(this) * p).roundToInt()
    val int: Double = floor(value / p)
    var frac = floor(value - (p * int)).toInt().toString()
    // Pad the fractional part with leading zeros up to the requested precision
    while (frac.length < precision) frac = "0$frac"
    "${if (this < 0) "-" else ""}${int.toInt()}.$frac"
}

/**
 * Uses the system display metrics, and toInt truncates: 300 px at density 2.75 is 109.09 dp,
 * returned as 109.
 */
fun getPxToDp(pixelPx: Int) = (pixelPx / Resources.getSystem().displayMetrics.density).toInt()

fun getDpToPx(dpToConvert: Int) = (dpToConvert * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Picks the highest bucket the density reaches: 2.625 gives "xhdpi", 0.75 gives "ldpi".
 */
fun Context.getScreenDensity(): String {
    val density = this.resources.displayMetrics.density.toDouble()
    return when {
        density >= 4.0 -> "xxxhdpi"
        density >= 3.0 -> "xxhdpi"
        density >= 2.0 -> "xhdpi"
        density >= 1.5 -> "hdpi"
        density >= 1.0 -> "mdpi"
        else -> "ldpi"
    }
}

fun Context.showLongToast(message: String): Unit {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Context.showShortToast(message: String): Unit {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
/**
 * Null uri gives null; otherwise the URI with its whole query removed, keeping scheme, authority,
 * path and fragment.
 */
fun getUriExcludingQueryParams(uri: Uri?) = uri?.buildUpon()?.clearQuery()?.toString()

// Logging hooks; they do nothing.
fun Any.d(msg: String) {
}

fun Any.d(msg: String, throwable: Throwable) {
}

fun Any.e(msg: String) {
}

fun Any.e(msg: String, throwable: Throwable) {
}

fun Any.i(msg: String) {
}

fun Any.i(msg: String, throwable: Throwable) {
}

fun Any.v(msg: String) {
}

fun Any.v(msg: String, throwable: Throwable) {
}

fun Any.w(msg: String) {
}

fun Any.w(msg: String, throwable: Throwable) {
}
