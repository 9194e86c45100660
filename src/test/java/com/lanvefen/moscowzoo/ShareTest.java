/*
 * Robolectric tests for ShareActivity and ShareUtils: sharing a screenshot through social and mail
 * apps, saving it, dialing, and falling back to a store or web page when no suitable app exists.
 * Other apps exist only as activities registered with ACTION_SEND filters in Robolectric's package
 * manager. Each test therefore controls exactly which share targets are present and reads the
 * outcome from the intents started.
 */
package com.lanvefen.moscowzoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.lanvefen.moscowzoo.Activities.ShareActivity;
import com.lanvefen.moscowzoo.Utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class ShareTest extends AppTest {

    File screenshot;
    File folder;

    @Before
    public void takeScreenshot() throws Exception {
        // A 40 by 30 JPEG written at quality 90 into the cache directory is the screenshot every
        // test shares or saves.
        screenshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tmp_screenshot.jpg");
        FileOutputStream out = new FileOutputStream(screenshot);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // External-storage folder where saved and shared images are expected to appear.
        folder = new File(Environment.getExternalStorageDirectory(), "MoscowZoo");
    }

    /** Installs an app whose activity answers ACTION_SEND of the given type. */
    static void install(String packageName, String activityName, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        // The activity must be registered before a filter can be attached to it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    ShareActivity openShare() {
        // IMG_PATH tells ShareActivity which file to show and share.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("IMG_PATH", screenshot.getAbsolutePath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    static Intent chosen(Intent chooser) {
        // Asserts that the intent was wrapped in a chooser and returns the wrapped one.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareScreenShowsTheScreenshotAndSharesTheFramedImage() throws Exception {
        // With both apps registered, the Facebook and mail buttons find a target instead of
        // falling back.
        install("com.facebook.katana", "com.facebook.katana.ShareActivity", "image/jpeg");
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail", "image/jpeg");
        ShareActivity share = openShare();
        ShadowActivity shadow = shadowOf(share);
        ImageView img = (ImageView) share.findViewById(R.id.share_img);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.id.share_img_with_border, ((android.view.View) img.getParent()).getId());

        share.findViewById(R.id.btn_ar_share_fb).performClick();
        Intent facebook = chosen(shadow.getNextStartedActivity());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(share.getString(R.string.text_share), facebook.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream is a non-empty file written into folder, not the cached screenshot
        // itself.
        File saved = new File(((Uri) facebook.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.length() > 0);

        share.findViewById(R.id.btn_ar_share_mail).performClick();
        Intent mail = chosen(shadow.getNextStartedActivity());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals(share.getString(R.string.text_share_mail), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        share.findViewById(R.id.btn_ar_share_twitter).performClick();
        // No Twitter app is registered, so its button opens the store page.
        assertEquals("market://details?id=com.twitter.android", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoMatchingAppTheStoreOpensAndMailDoesNothing() throws Exception {
        // The only image/jpeg handler matches none of the buttons' targets.
        install("com.example.gallery", "com.example.gallery.Import", "image/jpeg");
        ShareActivity share = openShare();
        ShadowActivity shadow = shadowOf(share);

        share.findViewById(R.id.btn_ar_share_fb).performClick();
        assertEquals("market://details?id=com.facebook.katana", shadow.getNextStartedActivity().getDataString());
        share.findViewById(R.id.btn_ar_share_twitter).performClick();
        assertEquals("market://details?id=com.twitter.android", shadow.getNextStartedActivity().getDataString());
        share.findViewById(R.id.btn_ar_share_mail).performClick();
        // Mail has no store fallback; with no mail target it starts nothing.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void saveWritesTheFramedImageAndSaysSo() {
        ShareActivity share = openShare();
        share.findViewById(R.id.btn_ar_share_save).performClick();

        File[] files = folder.listFiles();
        // Exactly one non-empty file is written, and a toast confirms the save.
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        assertEquals(share.getString(R.string.share_image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callDialsOrShowsTheNumberWithoutAPhone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's telephony reports a phone by default, so call starts a dial intent.
        ShareUtils.getInstance(activity).call();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+7 (555) 0100100", dial.getDataString());

        // With no phone, call starts nothing and shows the number in a dialog instead.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        ShareUtils.getInstance(activity).call();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("+7 (555) 0100100", shadowOf(dialog).getMessage().toString());
        // Back does not dismiss the dialog; only its positive button does, once the looper runs.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twitterPrefersPostActivityThenANamedHandlerThenTheWeb() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils utils = ShareUtils.getInstance(activity);
        String path = screenshot.getAbsolutePath();

        // With no image handler registered at all, nothing is started.
        utils.shareByTwitter("twitter", true, path);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once an image handler exists but none matches the name, the mobile web page opens for
        // result, with the share text as status.
        install("com.example.gallery", "com.example.gallery.Import", "image/*");
        utils.shareByTwitter("twitter", true, path);
        IntentForResult web = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareUtils.ID_SEND_TW, web.requestCode);
        assertEquals(Intent.ACTION_VIEW, web.intent.getAction());
        assertEquals("https://mobile.twitter.com/?status=" + activity.getString(R.string.text_share), web.intent.getDataString());

        // A handler matching the name is preferred over the web page and gets the screenshot as a
        // file Uri.
        install("org.example.twitterclient", "org.example.twitterclient.Compose", "image/*");
        utils.shareByTwitter("twitter", true, path);
        IntentForResult named = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareUtils.ID_SEND_TW, named.requestCode);
        assertEquals("org.example.twitterclient.Compose", named.intent.getComponent().getClassName());
        assertEquals(Uri.parse("file://" + path), named.intent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Twitter's own PostActivity wins over every other handler. Apps registered earlier stay
        // installed, so each step tests precedence.
        install("com.twitter.android", "com.twitter.android.PostActivity", "image/*");
        utils.shareByTwitter("twitter", true, path);
        IntentForResult post = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareUtils.ID_SEND_TW, post.requestCode);
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"), post.intent.getComponent());
    }

    @Test
    public void mailOffersMailClientsWithTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No mail app is registered, yet a chooser is still started for result.
        ShareUtils.getInstance(activity).shareByMail(true, screenshot.getAbsolutePath());

        IntentForResult mail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareUtils.ID_SEND_MAIL, mail.requestCode);
        Intent chosen = chosen(mail.intent);
        // The inner intent asks for mail clients and attaches the screenshot as a file Uri.
        assertEquals("message/rfc822", chosen.getType());
        assertEquals(Uri.parse("file://" + screenshot.getAbsolutePath()), chosen.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveImgCopiesAnExistingFileAndRemoveFileDeletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils utils = ShareUtils.getInstance(activity);

        // A path with no file behind it writes nothing to folder.
        utils.saveImg(new File(screenshot.getParentFile(), "missing.jpg").getAbsolutePath());
        assertEquals(0, folder.listFiles().length);

        utils.saveImg(screenshot.getAbsolutePath());
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // saveImg copies the screenshot byte for byte, with no frame added.
        assertTrue(Arrays.equals(Files.readAllBytes(screenshot.toPath()), Files.readAllBytes(files[0].toPath())));

        utils.removeFile(files[0].getAbsolutePath());
        assertFalse(files[0].exists());
    }
}
