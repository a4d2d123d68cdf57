/*
 * Builds the intents that share the app's store link and open its store page.
 */
package com.lanvedor.lovequotes.util

import android.app.Activity
import android.content.Intent
import com.lanvedor.lovequotes.R
import dev.leo.roomatch.launchUrl

object Utils {
    object Share {
        /** Sends the app's store link as plain text through a chooser. */
        fun shareApp(activity: Activity, packageName: String) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=$packageName"
            )
            // The chooser asks for the target app each time, and its title comes from
            // R.string.share_app.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_app)))
        }

        fun viewAppInGooglePlay(activity: Activity, packageName: String) {
            // Passes a market-scheme address built from packageName to the launchUrl extension.
            activity.launchUrl("market://details?id=$packageName")
        }
    }
}
