/*
 * Static helpers that start activities through intents: sharing the installed app package or plain
 * text, opening an image viewer, a URL, an arbitrary activity, or a protected file screen. Each
 * helper builds its intent and starts it immediately on the given context. The Action callback
 * interface is the type stored in ActionItem to run a menu item's behaviour.
 */
package me.miritix.libs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import me.miritix.libs.activity.ImageViewer;
import me.miritix.libs.activity.Webview;

public class IntentHelper {

    public interface Action {
        void perform();
    }

    public static void shareApp(Context context) {
        String app = context.getApplicationInfo().sourceDir;
        Intent intent = new Intent(Intent.ACTION_SEND);
        File origFile = new File(app);
        // The authority is the package name plus ".provider", so a FileProvider with that
        // authority must be declared and must expose the path of the installed package file.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", origFile);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, "Share app via");
        // Needed so the chooser can start when the context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openImageViewer(Context context, int imageRes, int[] imagesList) {
        Intent in = new Intent(context, ImageViewer.class);
        // The viewer activity reads the shown image from "resId" and the gallery from "list".
        in.putExtra("resId", imageRes);
        in.putExtra("list", imagesList);

        context.startActivity(in);
    }

    public static void openActivity(Context ctx, Class activity) {
        Intent in = new Intent(ctx, activity);
        ctx.startActivity(in);
    }

    public static void shareText(Context ctx, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        ctx.startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    public static void openUrl(Context context, String url, Boolean useWebview) {
        // Unboxed here, so a null useWebview throws before any intent is built.
        if (useWebview) {
            Intent in = new Intent(context, Webview.class);
            in.putExtra("url", url);
            context.startActivity(in);
        } else {
            try {
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse(url));
                context.startActivity(in);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, " You don't have any application to open this action", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void openProtectedFile(Context context, String fileRoot, String password, Class target) {
        Intent in = new Intent(context, target);
        // The target activity receives the file path and password as plain intent extras named
        // "file" and "password".
        in.putExtra("file", fileRoot);
        in.putExtra("password", password);
        context.startActivity(in);

    }

}
