/*
 * Shows a screenshot, whose file path arrives as the IMG_PATH intent extra, inside a framed share
 * layout with four buttons. Each button first renders the framed layout from its drawing cache and
 * writes it through ShareUtils. Three of the buttons then call share, which lists installed apps
 * that accept ACTION_SEND of image/jpeg, keeps those whose package or activity name contains a
 * given fragment, and opens a chooser over them. When no app matches, share falls back to
 * installApp, which opens a store page for the two fragments it knows. onCreate must read the path
 * before initShareImg runs, since the preview is built from it.
 */
package com.lanvefen.moscowzoo.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvefen.moscowzoo.R;
import com.lanvefen.moscowzoo.Utils.AutoImageButton;
import com.lanvefen.moscowzoo.Utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity{

    /**
     * Root of the inflated share layout; the buttons and the preview are all looked up inside it,
     * not in the activity's own view tree.
     */
    View ShareImg;
    RelativeLayout contentView;
    Context context;
    FrameLayout layoutImgWithBorderAndLogo;
    ShareUtils shareUtils;
    /**
     * Stays null when the intent carries no extras; it is used only to build the preview drawable.
     */
    String currentScreenshotPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ar);
        this.context=this;
        contentView = (RelativeLayout) findViewById(R.id.content);
        // Inflated without a parent, then added to the content container so the share screen sits
        // inside the layout_ar content.
        ShareImg = getLayoutInflater().inflate(R.layout.layout_share_img, null, false);
        contentView.addView(ShareImg);



        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if(b != null) {
                currentScreenshotPath = b.getString("IMG_PATH");
            }
        }

        initShareImg();
    }


    private void initShareImg(){
        AutoImageButton btnFb = (AutoImageButton) ShareImg.findViewById(R.id.btn_ar_share_fb);
        AutoImageButton btnTwitter = (AutoImageButton) ShareImg.findViewById(R.id.btn_ar_share_twitter);
        AutoImageButton btnMail = (AutoImageButton) ShareImg.findViewById(R.id.btn_ar_share_mail);
        AutoImageButton btnSave = (AutoImageButton) ShareImg.findViewById(R.id.btn_ar_share_save);
        ImageView imgToShare = (ImageView) ShareImg.findViewById(R.id.share_img);
        // The preview is decoded straight from the screenshot file, but the shared image is a
        // render of the framed layout, not this file.
        Drawable img = Drawable.createFromPath(currentScreenshotPath);
        imgToShare.setImageDrawable(img);

        layoutImgWithBorderAndLogo = (FrameLayout) ShareImg.findViewById(R.id.share_img_with_border);
        // The drawing cache is what lets saveShareImg read a bitmap of the whole frame, border and
        // logo included, rather than only the raw screenshot.
        layoutImgWithBorderAndLogo.setDrawingCacheEnabled(true);
        shareUtils = ShareUtils.getInstance(this);

        btnFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button saves a fresh render first, so the file passed to share
                // matches what is on screen at the tap.
                String filePath = saveShareImg();
                share("facebook", filePath);
            }
        });

        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = saveShareImg();
                share("com.twitter.android", filePath);
            }
        });
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = saveShareImg();
                share("gmail", filePath);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveShareImg();

                // The toast is shown without checking the path that saveShareImg returns.
                Toast.makeText(context, getResources().getString(R.string.share_image_saved), Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * Returns whatever path ShareUtils reports for the cached bitmap of the frame; share builds a
     * file URI from that path.
     */
    public String saveShareImg() {
        Bitmap bmp = layoutImgWithBorderAndLogo.getDrawingCache();
        return shareUtils.saveImgBitmap(bmp);
    }


    /**
     * nameApp is matched as given against lowercased names, so callers pass lowercase fragments;
     * "com.twitter.android" matches that package exactly, while "facebook" matches any package or
     * activity name containing it.
     */
    public void share(String nameApp, String imagePath) {
        try {


            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/jpeg");
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(share, 0);
            // When no app handles image/jpeg at all, no chooser starts and no store page opens.
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg");

                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
                            info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        // The mail fragment gets the mail string as the subject; every other
                        // target gets the share string as body text.
                        if (nameApp.contains("gmail")) {
                            String textToShare = this.getResources().getString(R.string.text_share_mail);
                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, textToShare);
                        }else{
                            String textToShare = this.getResources().getString(R.string.text_share);
                            targetedShare.putExtra(Intent.EXTRA_TEXT, textToShare);}

                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

                        // Pinning the package keeps each chooser entry tied to the app it was
                        // matched from.
                        targetedShare.setPackage(info.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    }
                }
                // Throws when no matching app was found, which leads to the store page below
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");
                // The first match becomes the chooser's main target and the rest are added as
                // initial entries, so with three matches all three appear.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }


        } catch (Exception e) {
            installApp(nameApp);
        }
    }


    /**
     * Maps a name fragment to a store package id; any other fragment, such as the mail one, leaves
     * the id empty and nothing is launched.
     */
    public void installApp(String name){
        String packageName="";
        if (name.contains("facebook")){
            packageName="com.facebook.katana";
        }else if (name.contains("twitter")){
            packageName="com.twitter.android";
        }
        if (!packageName.isEmpty() && packageName.length()>0) {
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
