/*
 * Lets the signed-in user pick a picture, crop it and upload it as their profile avatar, then
 * closes and hands the new photo URL back to the caller. onCreate opens the picker at once, and
 * the picked URI goes through beginCrop to the crop screen. handleCrop shows the crop and passes
 * its path to avatarWebService, which writes a 300 px and a 48 px PNG and uploads the larger one
 * through putUpdateProfileWS. When the file permission is missing, the pending step is kept in
 * pendingSource or uri, and onRequestPermissionsResult resumes it once the permission is granted.
 */
package br.com.melmera.orcamento.ui.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseReturn;
import br.com.melmera.orcamento.helpers.util.AlertUtil;
import br.com.melmera.orcamento.helpers.util.NetworkUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.api.RestConstants;
import br.com.melmera.orcamento.repository.remote.api.RetrofitServiceApi;
import br.com.melmera.orcamento.repository.remote.api.ServiceGenerator;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.crop.Crop;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CropActivity extends BaseActivity {

    /**
     * Log tag taken from the runtime class name, so every log line of this screen is labelled
     * CropActivity.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Aliases of this for use inside the anonymous Retrofit callback, where this would mean the
     * callback object.
     */
    private Activity mActivity = this;
    private Context mContext = this;
    private ProgressDialog pDialog = null;

    /**
     * Overlay shown while the upload runs and hidden again in onFinish or when building the
     * request fails.
     */
    private RelativeLayout relativeLayoutProgressBar;

    /**
     * Session user from App; its id names the image files and goes into the upload call, and after
     * a successful upload it is replaced by the server's copy.
     */
    private User mUsuario = null;

    private ImageView resultView;

    /**
     * Location of the cropped image, kept so onRequestPermissionsResult can still upload it when
     * the permission is granted after cropping.
     */
    Uri uri;

    /**
     * Picked image waiting for file permission before the crop starts.
     */
    Uri pendingSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_crop);

            // Without a connection the dialog is shown and the method returns before the picker is
            // launched, so nothing else on the screen is set up.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                NetworkUtil.showDialogNotConected(this, true);
                return;
            }

            resultView = (ImageView) findViewById(R.id.result_image);

            mUsuario = App.getUser(mContext);

            //finish activity if user session is null
            if (mUsuario == null) {
                finish();
                return;
            }

            resultView.setImageDrawable(null);
            // The picker starts straight away, so the screen opens directly on image selection,
            // and its answer comes back in onActivityResult under Crop.REQUEST_PICK.
            Crop.pickImage(this);
            relativeLayoutProgressBar = findViewById(R.id.relativeLayoutProgressBar);
            relativeLayoutProgressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The select action restarts the whole flow and clears the previous preview first.
        if (item.getItemId() == R.id.action_select) {
            resultView.setImageDrawable(null);
            Crop.pickImage(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);

        Log.d(TAG, "onActivityResult -  requestCode:" + requestCode + " resultCode:" + resultCode);

        // A cancel from either the picker or the crop screen leaves through onBackPressed, which
        // reports RESULT_OK to the caller; the request-code checks below still run afterwards.
        if(resultCode == RESULT_CANCELED) {
            onBackPressed();
        }

        // 9162: image picked, 6709: image cropped
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {

        // Without file permission, the picked URI is parked in pendingSource and the permission is
        // requested; onRequestPermissionsResult calls beginCrop again with it once the user grants
        // it.
        if (!Util.checkPermissionFile(mContext)) {
            pendingSource = source;
            Util.requestPermissionFile(mContext);
            return;
        }

        // The destination is named after the user id, e.g. id 42 gives 42_avatar_crop.png in the
        // app folder, and each new crop writes to that same name.
        Uri destination = Uri.fromFile(new File(this.getAlbumStorageDir(), mUsuario.getId() + "_avatar_crop.png"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * Builds the app folder path under the external storage root. mkdir also returns false when
     * the folder already exists, so the "not created" log is normal after the first run, and the
     * File is returned either way.
     */
    public File getAlbumStorageDir() {
        // App directory in the external storage root
        File newFile = new File(Environment.getExternalStorageDirectory() + "/br.com.melmera.orcamento");

        try {
            if (newFile.mkdir()) {
                Log.d(TAG, "Directory created");
            } else {
                Log.d(TAG, "Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newFile;
    }

    private void handleCrop(int resultCode, Intent result) {

        Log.d(TAG, "handleCrop");

        if (resultCode == RESULT_OK) {

            // The output is the destination URI chosen in beginCrop; it is shown in the preview
            // before the upload starts.
            uri = Crop.getOutput(result);
            resultView.setImageURI(uri);

            // The permission is checked again before reading the file. If it is missing, uri stays
            // set and pendingSource stays null, so the grant handler takes the upload branch.
            if(!Util.checkPermissionFile(mContext)){
                Log.d(TAG, "checkPermissionFile:true");
                Util.requestPermissionFile(mContext);
                return;
            } else {
                Log.d(TAG, "checkPermissionFile:false");
                avatarWebService(uri.getPath());
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop error
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // pendingSource is read and cleared first. A non-null value means the flow stopped before
        // cropping and the crop is restarted; null means cropping was done and the saved uri is
        // uploaded.
        switch (requestCode) {
            // file access permission request
            case 2:
                Uri source = pendingSource;
                pendingSource = null;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (source != null) {
                        beginCrop(source);
                    } else {
                        avatarWebService(uri.getPath());
                    }
                }
                break;
        }
    }

    public void avatarWebService(String url) {

        Log.d(TAG, "avatarWebService path:" + url);

        try {

            // Decodes the cropped file at full size; both scaled copies below are made from this
            // one bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(url, new BitmapFactory.Options());

            File sdcard = this.getAlbumStorageDir();

            //write the bytes in file
            File f = new File(sdcard, mUsuario.getId() + "_avatar.png");

            // createScaledBitmap forces exactly 300 by 300 pixels, so a source that is not square
            // would be stretched.
            Bitmap b = Bitmap.createScaledBitmap(bitmap, 300, 300, true);

            if (f.exists()) {
                f.delete();
            }

            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here.
            b.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            //write the bytes in file
            File fThumb = new File(sdcard, mUsuario.getId() + "_avatar_thumb.png");
            Bitmap bThumb = Bitmap.createScaledBitmap(bitmap, 48, 48, true);

            if (fThumb.exists()) {
                fThumb.delete();
            }

            FileOutputStream outThumb = new FileOutputStream(fThumb);
            bThumb.compress(Bitmap.CompressFormat.PNG, 90, outThumb);
            outThumb.flush();
            outThumb.close();

            if (mUsuario == null) {
                finish();
                return;
            }

            f.getAbsolutePath();
            fThumb.getAbsolutePath();

            putUpdateProfileWS(mUsuario, f);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void putUpdateProfileWS(final User usuario, File fileAvatar) {

        try {

            Log.d(TAG, "putUpdateProfileWS");

            if (fileAvatar == null) {
                Log.d(TAG, "fileAvatar: null");
            }

            //CREATE PROGRESS VIEW
            relativeLayoutProgressBar.setVisibility(View.VISIBLE);

            RetrofitServiceApi apiService =
                    ServiceGenerator.createService(RetrofitServiceApi.class);

            File file = fileAvatar;

            Uri.fromFile(file);
            String fileName = file.getName();

            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("image/*"),
                            file
                    );

            MultipartBody.Part fileToUpload =
                    MultipartBody.Part.createFormData("foto",
                            fileName,
                            requestBody);

            // The user id is passed twice, together with the access token, matching the arguments
            // postUserAvatar takes; enqueue runs the call asynchronously.
            Call<BaseReturn> rpc = apiService.postUserAvatar(
                    usuario.getId(),
                    App.getAccessToken(mContext),
                    usuario.getId(),
                    fileToUpload);

            rpc.enqueue(new Callback<BaseReturn>() {

                @Override
                public void onResponse(Call<BaseReturn> call, Response<BaseReturn> response) {

                    try {
                        if (response.isSuccessful()) {
                            BaseReturn baseReturn = response.body();

                            if (baseReturn != null) {

                                // The status code inside the body decides the outcome.
                                // Unauthorized invalidates the token; success stores the returned
                                // user as the session user, which ProfileActivity reads again when
                                // this screen closes.
                                if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {
                                    //ACCESS_TOKEN EXPIRED OR INVALID
                                    App.invalidToken(mContext);
                                } else if (baseReturn.getStatusCode() == RestConstants.CODE_SUCCESS) {

                                    mUsuario = baseReturn.getData().getUsuario();
                                    App.setUser(mContext, mUsuario);

                                    Util.showShortToastMessage(mContext, baseReturn.getMessage());
                                    // onBackPressed already sets RESULT_OK and finishes; onFinish
                                    // below still runs afterwards and replaces the result with the
                                    // URL intent.
                                    onBackPressed();
                                } else {
                                    Util.showSnackbar(mActivity, baseReturn.getMessage());
                                }
                            } else {
                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_return_null));
                            }

                        } else {
                            // error response
                            ResponseBody errorBody = response.errorBody();
                            // A non-2xx reply is read as text and parsed as BaseReturn JSON to
                            // show the server's message; an unauthorized code there also
                            // invalidates the token.
                            String errorResponse = errorBody.string();

                            Log.e("App", errorResponse);

                            Gson gson = new Gson();
                            if (errorBody != null && !Util.isNullOrEmpty(errorResponse)) {

                                BaseReturn baseReturn = gson.fromJson(errorResponse, BaseReturn.class);

                                if (baseReturn != null) {
                                    Util.showShortToastMessage(mContext, baseReturn.getMessage());

                                    if (baseReturn.getStatusCode() == RestConstants.CODE_UNAUTHORIZED) {
                                        //ACCESS_TOKEN EXPIRED OR INVALID
                                        App.invalidToken(mContext);
                                    }
                                } else {
                                    // response error null
                                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));
                                }
                            } else {
                                // response error null
                                Util.showShortToastMessage(mContext, getString(R.string.rest_msg_fail_call_service));
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while reading the response shows the processing-error
                        // toast, and onFinish still runs after it.
                        e.printStackTrace();
                        Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_proccess_return));
                    }

                    // onFinish is reached on every path of both callbacks, so the screen closes
                    // whether the upload succeeded or failed.
                    onFinish();
                }

                @Override
                public void onFailure(Call<BaseReturn> call, Throwable t) {

                    //FAIL CALL SERVICE
                    // something went completely south (like no internet connection)
                    t.printStackTrace();
                    Util.showShortToastMessage(mContext, getString(R.string.rest_msg_error_call_service));
                    onFinish();
                }

                private void onFinish() {

                    //CLOSE PROGRESS VIEW
                    AlertUtil.closeDialog(pDialog);

                    Intent in = new Intent();
                    // The photo URL gets "?data" plus the current milliseconds, e.g.
                    // photo.png?data12345, so each returned URL differs and image caches load the
                    // new picture.
                    in.putExtra("url", mUsuario.getPhoto() + "?data" + System.currentTimeMillis());

                    setResult(RESULT_OK, in);

                    relativeLayoutProgressBar.setVisibility(View.GONE);
                    finish();
                }
            });
        } catch (Exception exc) {
            //CLOSE PROGRESS VIEW
            exc.printStackTrace();
            // If building the request throws, the overlay is hidden and a toast shown, but the
            // screen stays open.
            relativeLayoutProgressBar.setVisibility(View.GONE);
            Util.showShortToastMessage(mContext, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Back always reports RESULT_OK with an empty intent, so the caller gets the same result for a
     * cancel as for a finished flow; the slide-out animation is then applied.
     */
    @Override
    public void onBackPressed() {
        // FINISH ACTIVITY WITH RESULT OK
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
