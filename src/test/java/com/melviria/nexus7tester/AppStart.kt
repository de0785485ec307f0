/*
 * Runs MainActivity through setup() and drains the main looper. It then walks the decor view
 * twice: once through printTexts for the visible text, and once by drawing it into an ARGB_8888
 * bitmap saved as PNG. NATIVE graphics mode is what makes that drawing produce real pixels.
 */
package com.melviria.nexus7tester

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command: starts the app as the manifest names it, brings MainActivity to
 * resumed, prints the texts on screen and saves a picture of the window to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs work posted during start-up before any text or size is read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("Started ${activity.application.javaClass.name} and ${activity.javaClass.name}")
        printTexts(root)
        // createBitmap rejects a zero width or height, so this needs the decor view to be laid
        // out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist for the stream to open. PNG is lossless, so the
        // quality value 100 has no effect.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/main-screen.png (${root.width}x${root.height})")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole. Visible views are printed depth-first in child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
