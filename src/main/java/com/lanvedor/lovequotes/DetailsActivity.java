/*
 * Shows one item at a time from a list and lets the user step through it. The items are either
 * images stored in the app assets or quotes from the feeling string array, chosen by the intent's
 * TYPE extra, with CONTENT as the start position. All listeners share the index and data fields:
 * buttons and swipes move index with wrap-around through updateIndex, redraw the item and copy it
 * into the send view's tag. Button and menu actions run inside a Function0 handed to
 * ExtrasUtil.Companion.showInterstitial, while swipes act directly. Image mode adds share, set-as
 * and full-screen actions; quote mode adds copy to clipboard.
 */
package com.lanvedor.lovequotes;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.squareup.picasso.Picasso;
import com.lanvedor.lovequotes.util.ImageFiles;
import com.lanvedor.lovequotes.util.SimpleGestureListener;
import com.lanvedor.lovequotes.util.TouchListener;

import dev.leo.roomatch.ExtentionsKt;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import leoperez.com.extras.ExtrasUtil;

public class DetailsActivity extends BaseActivity {

    /**
     * Position of the shown item in data; updateIndex brings it back into 0..data.size()-1 after
     * every step.
     */
    private int index;
    /**
     * Asset file names in image mode and quote strings in quote mode; filled once in onCreate and
     * read by every listener.
     */
    private List<String> data;
    /**
     * Its tag tracks the current item: the index in image mode, the quote text in quote mode.
     */
    private TextView mSendView;
    /**
     * Holds the last file saved by tempDonwLoad; each save writes a new file rather than
     * overwriting this one.
     */
    private File temp;

    /**
     * Saves the shown image as a JPEG under the "love" folder on external storage, named
     * "temp.jpeg" plus the current milliseconds plus ".jpeg". Returns null if saving fails. Each
     * call saves the image on screen now.
     */
    private File tempDonwLoad() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/love");

        if (!dir.exists()) {
            // The result of mkdir is ignored; if the folder cannot be made, the save below fails
            // and null is returned.
            dir.mkdir();
        }

        String paths = dir.getAbsoluteFile() + "/temp.jpeg"
                + System.currentTimeMillis() + ".jpeg";
        try {
            // The cast assumes the image view holds a BitmapDrawable; a different or absent
            // drawable throws, and the catch below turns that into a null result.
            if (!ImageUtils.save(((BitmapDrawable) ((ImageView) findViewById(R.id.image))
                    .getDrawable()).getBitmap(), new File(paths), Bitmap.CompressFormat.JPEG)) {
                return null;
            }
            temp = new File(paths);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Any TYPE other than IMAGE picks quote mode; the two branches inflate different
            // layouts that use the same view ids.
            if (intent.getStringExtra("TYPE").equals("IMAGE")) {
                setContentView(R.layout.activity_image_details);
                mSendView = findViewById(R.id.send_by);
                ImageView mNextView = findViewById(R.id.next);
                ImageView mPrevView = findViewById(R.id.prev);
                ImageView mMenu = findViewById(R.id.more_actions);
                findViewById(R.id.tvBack).setOnClickListener(this::backClick);
                findViewById(R.id.imvBack).setOnClickListener(this::backClick);

                data = ImageFiles.Companion.getFileNames();
                // CONTENT is read by data.get directly below, before any wrap-around, so it must
                // already be a valid position.
                index = intent.getIntExtra("CONTENT", 0);

                String imagePath = data.get(index);
                mMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup menu is built inside the callback, so it appears only when
                        // ExtrasUtil invokes it; returning null satisfies the Unit result type.
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                PopupMenu popupMenu = new PopupMenu(DetailsActivity.this, mMenu);
                                popupMenu.inflate(R.menu.menu_image_options);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (item.getItemId() == R.id.set_as_wallpaper_action) {
                                            // Saving the temporary image needs write access to
                                            // external storage. Without it, only the permission
                                            // request is made and the menu action ends, so the
                                            // user has to pick it again.
                                            int hasWritePermission = ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            if (hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                                                // ACTION_ATTACH_DATA with an image type makes the
                                                // chooser offer apps that can use the picture, such
                                                // as wallpaper setters.
                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                File file = tempDonwLoad();
                                                if (file != null) {
                                                    // A content URI from the FileProvider under the
                                                    // app's authority string replaces the raw file path,
                                                    // which other apps could not open.
                                                    Uri uri = FileProvider.getUriForFile(DetailsActivity.this, getString(R.string.authority), file);
                                                    intent.setDataAndType(uri, "image/*");
                                                    intent.putExtra("mimeType", "image/*");
                                                    List<ResolveInfo> resInfoList = getPackageManager()
                                                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                                    // Read access is granted to every activity that can
                                                    // handle the intent, because whichever target the
                                                    // chooser picks must open the content URI.
                                                    for (ResolveInfo resolveInfo : resInfoList) {
                                                        String packageName = resolveInfo.activityInfo.packageName;
                                                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    }
                                                    startActivity(Intent.createChooser(intent, "Set as:"));
                                                }
                                            } else {
                                                // The share action below uses the same request code.
                                                ActivityCompat.requestPermissions(DetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                                            }
                                        }

                                        if (item.getItemId() == R.id.view_on_fullscreen_action) {
                                            // Full screen receives the current position under the
                                            // key Index, so it opens on the image shown now, not
                                            // the one first passed in.
                                            Intent intent = new Intent(DetailsActivity.this, FullScreenImageActivity.class);
                                            intent.putExtra("Index", index);
                                            startActivity(intent);
                                        }


                                        return true;
                                    }
                                });

                                popupMenu.show();
                                return null;
                            }
                        });

                    }
                });
                final ImageView mImage = findViewById(R.id.image);
                mSendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                int hasWritePermission = ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // Sharing needs both the write permission and a loaded bitmap; if
                                // either is missing, the permission is requested.
                                if (hasWritePermission == PackageManager.PERMISSION_GRANTED && mImage.getDrawable() instanceof BitmapDrawable
                                        && ((BitmapDrawable) mImage.getDrawable()).getBitmap() != null) {
                                    // The bitmap is read from the view at click time, so the
                                    // shared image is the one on screen, matching the tag index.
                                    ExtentionsKt.shareBitMap(DetailsActivity.this, ((BitmapDrawable) mImage.getDrawable()).getBitmap(),
                                            "", "", "Share", null);


                                } else {
                                    ActivityCompat.requestPermissions(DetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                                }
                                return null;
                            }
                        });

                    }
                });

                mNextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Increment first, then wrap: with 10 images and index 9, ++index
                                // gives 10 and updateIndex resets it to 0 before data.get reads
                                // it.
                                updateIndex(++index);
                                String nextImagePath = data.get(index);
                                // Images are bundled assets, so the file name gets the
                                // android_asset file URI prefix that Picasso loads from.
                                Picasso.with(DetailsActivity.this)
                                        .load("file:///android_asset/" + nextImagePath)
                                        .into(mImage);
                                mSendView.setTag(index);
                                return null;
                            }
                        });

                    }
                });

                mPrevView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Decrement first, then wrap: at index 0, --index gives -1 and
                                // updateIndex sets it to data.size() - 1, the last image.
                                updateIndex(--index);
                                String prevImagePath = data.get(index);
                                Picasso.with(DetailsActivity.this)
                                        .load("file:///android_asset/" + prevImagePath)
                                        .into(mImage);
                                mSendView.setTag(index);
                                return null;
                            }
                        });
                    }
                });

                // Swipes repeat the next and previous steps without the showInterstitial callback:
                // a left swipe advances, a right swipe goes back, and a plain tap does nothing.
                mImage.setOnTouchListener(new TouchListener(this, new SimpleGestureListener() {
                    @Override
                    public void onSimpleTap() {
                    }

                    @Override
                    public void onSwipeRight() {
                        updateIndex(--index);
                        String prevImagePath = data.get(index);
                        Picasso.with(DetailsActivity.this)
                                .load("file:///android_asset/" + prevImagePath)
                                .into(mImage);
                        mSendView.setTag(index);
                    }

                    @Override
                    public void onSwipeLeft() {
                        updateIndex(++index);
                        String nextImagePath = data.get(index);
                        Picasso.with(DetailsActivity.this)
                                .load("file:///android_asset/" + nextImagePath)
                                .into(mImage);
                        mSendView.setTag(index);
                    }
                }));
                // The first image is loaded from the CONTENT position after all listeners are
                // attached.
                Picasso.with(this)
                        .load("file:///android_asset/" + imagePath)
                        .into(mImage);
                mSendView.setTag(index);
            } else {
                setContentView(R.layout.activity_quote_details);
                mSendView = findViewById(R.id.send_by);
                ImageView mNextView = findViewById(R.id.next);
                ImageView mPrevView = findViewById(R.id.prev);
                ImageView mMenu = findViewById(R.id.more_actions);
                findViewById(R.id.tvBack).setOnClickListener(this::backClick);
                findViewById(R.id.imvBack).setOnClickListener(this::backClick);
                // In quote mode send_by also gets sendQuote, and its tag is kept equal to the
                // shown quote text.
                findViewById(R.id.send_by).setOnClickListener(this::sendQuote);

                // Arrays.asList returns a fixed-size list backed by the resource array; the code
                // here only reads from it.
                data = Arrays.asList(getResources().getStringArray(R.array.feeling));
                index = intent.getIntExtra("CONTENT", 0);

                String quote = data.get(index);
                mMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                PopupMenu popupMenu = new PopupMenu(DetailsActivity.this, mMenu);
                                popupMenu.inflate(R.menu.menu_quote_options);
                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {

                                        // Copies data.get(index), the quote shown now, not the one
                                        // first opened; if the clipboard call throws, false
                                        // reports the click as not handled.
                                        if (item.getItemId() == R.id.copy_to_clipboard_action) {
                                            try {
                                                ClipboardManager clipboardManager =
                                                        (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                                ClipData clipData = ClipData.newPlainText("FRASE", data.get(index)); // Etiqueta y texto plano que irán al clipboard
                                                clipboardManager.setPrimaryClip(clipData); // Pasamos al clipboard el texto

                                                return true;

                                            } catch (Exception e) {
                                                return false;
                                            }
                                        }
                                        // Any other menu item is still consumed and ignored.
                                        return true;
                                    }
                                });

                                popupMenu.show();
                                return null;
                            }
                        });

                    }
                });
                final TextView mQuote = findViewById(R.id.quote_view);
                final LinearLayout mQuoteContainer = findViewById(R.id.quote_container);

                mNextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                updateIndex(++index);
                                String nextQuote = data.get(index);
                                // The quote is shown wrapped in typographic quotation marks, but
                                // the tag gets the bare text.
                                mQuote.setText("“" + nextQuote + "”");
                                mSendView.setTag(nextQuote);
                                return null;
                            }
                        });

                    }
                });

                mPrevView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExtrasUtil.Companion.showInterstitial(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                updateIndex(--index);
                                String prevQuote = data.get(index);
                                mQuote.setText("“" + prevQuote + "”");
                                mSendView.setTag(prevQuote);
                                return null;
                            }
                        });

                    }
                });

                // Swipes are detected on the container rather than the text view, so the whole
                // area responds; like in image mode, they skip the showInterstitial callback.
                mQuoteContainer.setOnTouchListener(new TouchListener(this, new SimpleGestureListener() {
                    @Override
                    public void onSimpleTap() {
                    }

                    @Override
                    public void onSwipeRight() {
                        updateIndex(--index);
                        String prevQuote = data.get(index);
                        mQuote.setText("“" + prevQuote + "”");
                        mSendView.setTag(prevQuote);
                    }

                    @Override
                    public void onSwipeLeft() {
                        updateIndex(++index);
                        String nextQuote = data.get(index);
                        mQuote.setText("“" + nextQuote + "”");
                        mSendView.setTag(nextQuote);
                    }
                }));
                // The starting quote from CONTENT, with the tag set the same way as after each
                // step.
                mQuote.setText("“" + quote + "”");
                mSendView.setTag(quote);
            }
        }
        // Runs in both modes, and also when there is no intent.
        initializeAds();
    }

    /**
     * Wraps a stepped index into range instead of clamping it: values at or past the end become 0,
     * and negative values become the last position. Callers change the index field before calling,
     * so for a moment it can hold -1 or data.size(). With an empty list, both checks end at -1.
     */
    private void updateIndex(int newIndex) {
        if (newIndex >= data.size())
            newIndex = 0;
        if (newIndex < 0)
            newIndex = data.size() - 1;
        index = newIndex;
    }

}
