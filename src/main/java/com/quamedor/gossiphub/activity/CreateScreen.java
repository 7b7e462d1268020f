/*
 * Runs the screen for composing a gossip post: a text field with a remaining-character counter, a
 * font that cycles through five names, a background that cycles between blank, the server default
 * and a captured photo, and a required list of tagged friends picked in PassItOnScreen. Camera and
 * tag results arrive through onActivityResult and update shared fields (mStateBg, mIsCapture,
 * listTags, tagText). onTick later reads those fields to build a multipart upload with Ion. The
 * captured photo lives as gossip_black.jpg in app storage, and onCreate deletes it first so a
 * leftover photo is not posted.
 */
package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.desmond.squarecamera.CameraActivity;
import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.element.CustomEditText;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateScreen extends BaseActivity {

    /**
     * Points at the most recently created screen; it is set in onCreate and nulled in onDestroy.
     */
    public static CreateScreen instance;

    /**
     * Budget for the counter: afterTextChanged shows MAX_LENGTH minus the current length, so 185
     * characters shows 15.
     */
    private static final int MAX_LENGTH = 200;
    private static final int RC_TAG_FRIENDS = 1001;
    private static final int RC_CAPTURE = 1002;
    /**
     * Background choices: no image, the server's default image, or the user's captured photo.
     */
    private enum STATE_BG {BLANK, DEFAULT, USER}

    @Bind(R.id.txtCount)
    TextView txtCount;
    @Bind(R.id.txtContent)
    CustomEditText txtContent;
    @Bind(R.id.txtTags)
    TextView txtTags;
    @Bind(R.id.imgBackground)
    ImageView imgBackground;
    @Bind(R.id.imgTick)
    ImageView imgTick;
    @Bind(R.id.progressBar)
    View loadingView;

    /**
     * Index into mListChangeFont; the same name is sent as the font parameter on upload.
     */
    private int mCurFont = 0;
    private String[] mListChangeFont = {"GothamRounded-Medium", "FunRaiser", "WalkwayBlack", "CaptureIt", "Roboto"};

    private STATE_BG mStateBg = STATE_BG.BLANK;

    private String tagText;
    /**
     * Becomes true after a successful capture and lets the background cycle include USER.
     */
    private boolean mIsCapture;
    private List<String> listTags = new ArrayList<>();

    /**
     * Guards onTick against a second submission while one is validating or uploading.
     */
    private boolean clicked = false;

    @OnClick(R.id.layoutClose)
    public void onClose(View view) {

        finish();

    }

    @OnClick(R.id.imgFont)
    public void onChangeFont(View view) {

        // Advances cyclically, so from index 4, the last of five, it wraps to 0.
        mCurFont = (mCurFont + 1 < mListChangeFont.length) ? mCurFont + 1 : 0;
        txtContent.setFont(mListChangeFont[mCurFont]);

    }

    @OnClick(R.id.imgBg)
    public void onChangeBackground(View view) {

        changeStateBg();
        updateBg();

    }

    /**
     * Cycles BLANK to DEFAULT, then DEFAULT to USER when a photo was captured or back to BLANK
     * otherwise, then USER to BLANK. Without a capture, taps alternate BLANK, DEFAULT, BLANK.
     */
    private void changeStateBg() {

        if (mStateBg == STATE_BG.USER) {
            mStateBg = STATE_BG.BLANK;
        } else if (mStateBg == STATE_BG.DEFAULT) {
            if (mIsCapture) {
                mStateBg = STATE_BG.USER;
            } else {
                mStateBg = STATE_BG.BLANK;
            }
        } else if (mStateBg == STATE_BG.BLANK) {
            mStateBg = STATE_BG.DEFAULT;
        }

    }

    /**
     * Shows the image for mStateBg and restyles the text to stay readable: both image backgrounds
     * get white text with a dark shadow, while the blank one gets black text with no shadow.
     */
    private void updateBg() {

        Bitmap background;

        if (mStateBg == STATE_BG.USER) {

            background = getFileBitmap(getFileStreamPath("gossip_black.jpg"));
            imgBackground.setImageBitmap(background);

            updateStyleShadowBlack();

        } else if (mStateBg == STATE_BG.DEFAULT) {

            // The preference holds the default image's file name, used both as the cache file name
            // in the files directory and as the argument to Api.getImage.
            String strDefaultBackground = PreferenceUtils.getString("defaultBackground", "");
            File imageDefault = new File(getFilesDir(), PreferenceUtils.getString("defaultBackground", ""));
            if (imageDefault.exists()) {
                background = getFileBitmap(imageDefault);
                imgBackground.setImageBitmap(background);
            } else {
                // On a cache miss the image is loaded straight into the view, and a second,
                // uncached request writes it to the local file so a later DEFAULT tap decodes it
                // from disk.
                Ion.with(imgBackground)
                        .load(Api.getImage(PreferenceUtils.getString("defaultBackground", "")));
                Ion.with(this)
                        .load(Api.getImage(strDefaultBackground))
                        .noCache()
                        .write(new File(getFilesDir(), strDefaultBackground));
            }
            updateStyleShadowBlack();

        } else {

            imgBackground.setImageBitmap(null);
            updateStyleShadowWhite();

        }

    }

    public void updateStyleShadowBlack(){
        Resources r = getResources();
        int color = r.getColor(R.color.white);
        txtContent.setTextColor(color);
        color = r.getColor(R.color.gu_black);
        // Radius 25 with zero offset draws a dark halo evenly around the white text.
        txtContent.setShadowLayer(25, 0, 0, color);
    }

    public void updateStyleShadowWhite(){
        Resources r = getResources();
        int color = r.getColor(R.color.gu_black);
        txtContent.setTextColor(color);
        color = r.getColor(R.color.white);
        txtContent.setShadowLayer(0, 0, 0, color);
    }

    @OnClick(R.id.imgCamera)
    public void onCapture(View view) {
        Intent startCustomCameraIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(startCustomCameraIntent, RC_CAPTURE);
    }

    @OnClick({R.id.txtTags, R.id.imgTag, R.id.layoutTag})
    public void onTag(View view) {

        startTagFriends();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case RC_TAG_FRIENDS:
                if (resultCode == RESULT_OK) {
                    // The tag screen returns the chosen phone numbers and a display text; the
                    // numbers are later sent as tagged_numbers.
                    listTags = data.getStringArrayListExtra("extra_phones");
                    tagText = data.getStringExtra("extra_text");
                    updateView();
                }
                break;
            case RC_CAPTURE:
                if (resultCode == RESULT_OK) {

                    Bitmap photo;
                    try {

                        // The state switches to USER before the file is read, and the photo is
                        // read from gossip_black.jpg, the same file onTick uploads.
                        mIsCapture = true;
                        mStateBg = STATE_BG.USER;
                        File photoFile = getFileStreamPath("gossip_black.jpg");
                        FileInputStream fis = new FileInputStream(photoFile);
                        photo = BitmapFactory.decodeStream(fis);
                        fis.close();
                        imgBackground.setImageBitmap(photo);
                        updateStyleShadowBlack();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    private void updateView() {
        if (tagText == null) {
            txtTags.setText(R.string.tag_someone_who);
        } else {
            txtTags.setText(tagText);
        }
    }

    private void startTagFriends() {
        Intent intent = new Intent(this, PassItOnScreen.class);
        startActivityForResult(intent, RC_TAG_FRIENDS);
    }

    @OnClick(R.id.layoutTick)
    public void onTick(View view) {

        // The flag is reset on every early return below and in the upload callback, so the button
        // works again after a failure.
        if(clicked) return;
        clicked = true;

        final String content = txtContent.getText().toString();
        File filePhoto = null;

        try{
            // openFileInput throws FileNotFoundException, an IOException, when no photo file
            // exists, which leaves filePhoto null.
            openFileInput("gossip_black.jpg").close();
            filePhoto = getFileStreamPath("gossip_black.jpg");
            if ((filePhoto == null) || !(filePhoto.exists())) {
                filePhoto = null;
            }
        }catch (IOException e){
            e.printStackTrace();
        }

        // must have gossip text or picture
        if (content.isEmpty() && (filePhoto == null)) {
            Toast.makeText(this, R.string.warning_msg_create_gossip_must_include_pic_or_text, Toast.LENGTH_SHORT).show();
            clicked = false;
            return;
        }

        // tag friends
        if (listTags.isEmpty()) {
            clicked = false;
            startTagFriends();
            return;
        }

        loadingView.setVisibility(View.VISIBLE);

        Builders.Any.B builder = Ion.with(this)
                .load(Api.SaveGossip.URL)
                .noCache();

        String mOwnerID = PreferenceUtils.getUserId();
        builder.setMultipartParameter("owner_id", mOwnerID);
        builder.setMultipartParameter("content", content);
        builder.setMultipartParameter("font", mListChangeFont[mCurFont]);

        if(!listTags.isEmpty()){
            // Joins the numbers with commas, so [a, b, c] becomes "a,b,c".
            String strTags = listTags.get(0);
            for(int i = 1; i < listTags.size(); i++){
                strTags += "," + listTags.get(i);
            }
            builder.setMultipartParameter("tagged_numbers", strTags);
        }

        // The photo is uploaded only while the USER background is showing. DEFAULT sends a flag
        // instead, and BLANK sends neither, even if a photo file exists.
        if (filePhoto != null && mStateBg == STATE_BG.USER) {
            builder.setMultipartFile("image", filePhoto);
        } else if(mStateBg == STATE_BG.DEFAULT) {
            builder.setMultipartParameter("use_default_background", "1");
        }

        builder.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception ex, JsonObject jsonObject) {

                // Runs on both success and failure, so the guard and spinner are reset first.
                clicked = false;
                loadingView.setVisibility(View.GONE);

                // Success needs no exception, a non-null body, a non-null result from
                // Api.getResponse and a true success field; every other case shows the same toast
                // and keeps the screen open.
                if (ex == null && jsonObject != null) {
                    JsonObject response = Api.getResponse(jsonObject);
                    if (response != null) {
                        boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                        if(success){
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Log.e("Create", "Failure");
                            Toast.makeText(CreateScreen.this, "Can not create this gossip", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("Create", "Failure meta");
                        Toast.makeText(CreateScreen.this, "Can not create this gossip", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("Create", "Failure");
                    Toast.makeText(CreateScreen.this, "Can not create this gossip", Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    @OnTextChanged(value = R.id.txtContent, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        int left = MAX_LENGTH - editable.length();
        txtCount.setText(String.valueOf(left));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        // txtContent is used right after inflation, so the views must be bound by the time
        // setContentView returns.
        setContentView(R.layout.create_screen);
        // Whenever the editor reports onImeBack, the whole screen finishes.
        txtContent.setBackPressedListener(new CustomEditText.BackPressedListener() {

            @Override
            public void onImeBack(CustomEditText ctrl) {
                finish();
            }
        });

        // Copies the existing filters and appends one more, so any limits already set on the field
        // are kept.
        InputFilter[] FilterArray = new InputFilter[txtContent.getFilters().length + 1];

        int i = 0;

        for (InputFilter filter : txtContent.getFilters()) {
            FilterArray[i] = filter;
            ++i;
        }
        // reject line breaks
        FilterArray[FilterArray.length - 1] = new InputFilter() {

            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk when it contains a newline, so
                // pasting "a\nb" inserts nothing; null accepts the input unchanged.
                if (src.toString().contains("\n")) {
                    return "";
                }
                return null;
            }
        };
        txtContent.setFilters(FilterArray);

        txtContent.setFont(mListChangeFont[mCurFont]);

        reset();

    }

    /**
     * Clears PassItOnScreen's selection and deletes any earlier photo, so a leftover file does not
     * pass onTick's photo check.
     */
    private void reset(){

        PassItOnScreen.clearSelected();
        CreateScreen.this.deleteFile("gossip_black.jpg");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
