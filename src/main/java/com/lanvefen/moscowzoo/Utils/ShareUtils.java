/*
 * Hands content to other apps: it dials or shows a phone number, sends share text with an optional
 * image to a chosen app, its web page or a mail client, and writes images into an app folder on
 * external storage. getInstance keeps one object but swaps in the caller's context on each call,
 * so every later method runs against the context passed last. The share and mail methods cast that
 * context to Activity, so callers must pass an Activity. Each image write names its file by the
 * current second and then asks the media scanner to index it so the gallery lists it.
 */
package com.lanvefen.moscowzoo.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lanvefen.moscowzoo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareUtils {
    /**
     * Request codes for startActivityForResult, so the calling Activity's onActivityResult can
     * tell which send has returned.
     */
    public static int ID_SEND_TW = 1;
    public static int ID_SEND_FB = 2;
    public static int ID_SEND_MAIL = 3;

    private static final String APP_NAME = "MoscowZoo";

    private static ShareUtils instance = null;

    private String nomScreenshot= "Zoo";

    /**
     * Path of the file written by the latest saveImg or saveImgBitmap call; each save overwrites
     * it.
     */
    private String savedImgPath;
    private SharedPreferences mPrefs;
    private Context context;
    private String path_img;

    /**
     * Builds the instance lazily. It is synchronized so that two first calls cannot each create an
     * object. Later calls only replace the context, so the singleton holds whichever context
     * arrived last.
     */
    public static synchronized ShareUtils getInstance(Context context)
    {
        if (instance == null)
            instance = new ShareUtils(context);
        else
            instance.context = context;

        return instance;
    }

    private ShareUtils(Context context) {
        this.context = context;
    }

    public void call() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Without telephony, a dialog shows the number instead, and only its OK button closes it.
        if (hasPhone()){
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+7 (555) 0100100"));
            context.startActivity(callIntent);
        }
        else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("+7 (555) 0100100");
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    private boolean hasPhone () {

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A device without telephony reports PHONE_TYPE_NONE; any other phone type counts as
        // having a phone.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public void shareByTwitter(String type, boolean isImage, String path_img)
    {
        this.path_img = path_img;

        // Picks a target in three steps: an exact activity class name, then the first resolved
        // activity whose lowercased package or class name contains type, then a web page. Because
        // only the names are lowercased, type must be lowercase to match; "Mail" never matches
        // "com.example.mail", while "mail" does.
        boolean isPackage = false;
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type is set before the query, so the resolved list holds only activities that
        // accept images or plain text.
        if(isImage == true)
            shareIntent.setType("image/*");
        else
            shareIntent.setType("text/plain");

        PackageManager packManager = context.getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent, 0);

        // When no app handles ACTION_SEND for this type, the method returns without starting
        // anything, not even the web fallback.
        if(resolvedInfoList.isEmpty())
            return;

        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.text_share));

        if(isImage == true)
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path_img));

        for (int i = 0; i < resolvedInfoList.size(); i++) {
            ResolveInfo resolveInfo = resolvedInfoList.get(i);

            ActivityInfo resolveActivity = resolveInfo.activityInfo;
            if(resolvedInfoList.get(i).activityInfo.name.equals("com.twitter.android.PostActivity")==true) {
                final ComponentName cn=new ComponentName(resolveActivity.applicationInfo.packageName, resolveActivity.name);
                shareIntent.setComponent(cn);
                isPackage = true;
                break;
            }
        }

        if(isPackage==false) {
            for (ResolveInfo resolveInfo : resolvedInfoList) {

                // An activity is skipped only when neither its package name nor its class name
                // contains type.
                if (!resolveInfo.activityInfo.packageName.toLowerCase(Locale.US).contains(type) &&
                        !resolveInfo.activityInfo.name.toLowerCase(Locale.US).contains(type))
                    continue;

                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.text_share));

                if(isImage == true)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path_img));

                final ComponentName cn = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                shareIntent.setComponent(cn);
                isPackage = true;
                break;
            }
        }

        // With no matching app, the share text is appended to the web URL as the status parameter.
        // Both branches report back under ID_SEND_TW.
        if(isPackage==false) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/?status=" + context.getResources().getString(R.string.text_share)));

            ((Activity)context).startActivityForResult(intent, ID_SEND_TW);
        } else {
            ((Activity)context).startActivityForResult(shareIntent, ID_SEND_TW);
        }
    }

    public void saveImg(String path_img)
    {
        this.path_img = path_img;

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + APP_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Names follow Zoo_yyyyMMdd_HHmmss.png. Two saves within the same second get the same
        // name; createNewFile leaves the existing file in place, and FileOutputStream truncates
        // it, so the second copy replaces the first.
        savedImgPath = mediaStorageDir.getAbsolutePath() + "/" + nomScreenshot + "_" + timeStamp + ".png";

        File sourceFile = new File(path_img);
        File destinationFile = new File(savedImgPath);

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        // If the source file is missing, nothing is copied and no scan is sent, but savedImgPath
        // already holds the new name.
        if(sourceFile.exists())
            try {
                destinationFile.createNewFile();
                inputChannel = new FileInputStream(sourceFile).getChannel();
                outputChannel = new FileOutputStream(destinationFile.getAbsolutePath()).getChannel();
                // The whole file is copied from position 0 in one call. galleryAddPic runs only
                // when the copy finishes, because an IOException jumps past it.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                galleryAddPic(destinationFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing happens in finally, so the file handles are released even when the copy
                // fails. Each channel is checked for null because the failure may come before it
                // is opened.
                try {
                    if (inputChannel != null)
                        inputChannel.close();
                    if (outputChannel != null)
                        outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    public String saveImgBitmap(Bitmap bmpImg) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The image is encoded in memory as JPEG at quality 70 on a 0–100 scale before any
            // file is created.
            bmpImg.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            File directory = new File(Environment.getExternalStorageDirectory() +
                    File.separator + APP_NAME);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            savedImgPath = directory.getAbsolutePath() + File.separator + nomScreenshot + "_" +
                    timeStamp + ".jpg";

            //create a file to write bitmap data
            File f = new File(savedImgPath);
            f.createNewFile();

            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

            galleryAddPic(f.getAbsolutePath());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even after an IOException, so it can name an empty or partly
        // written file. Before the first save it is null.
        return savedImgPath;
    }

    public void removeFile(String savedImgPath)
    {
        File fdel = new File(savedImgPath);
        // The boolean result of delete is ignored, so a missing file passes silently.
        fdel.delete();
    }

    private void galleryAddPic(String savedImgPath) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        File f = new File(savedImgPath);
        Uri contentUri = Uri.fromFile(f);

        mediaScanIntent.setData(contentUri);
        // The scan broadcast makes the media provider index the new file so that gallery apps can
        // show it.
        context.sendBroadcast(mediaScanIntent);
    }

    public void shareByMail(boolean isImage, String path_img) {
        this.path_img = path_img;

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail. The chooser is
        // always shown, even when a single app matches, and only the image is attached, with no
        // share text.
        emailIntent.setType("message/rfc822");

        if(isImage == true)
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path_img));

        ((Activity)context).startActivityForResult(Intent.createChooser(emailIntent, "Choose e-mail client:"), ID_SEND_MAIL);
    }
}
