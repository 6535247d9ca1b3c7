/*
 * Tests the profile screen against the REST server started once for the class: saving the name,
 * changing the password, and cropping then uploading an avatar. Before each test a user with a
 * known SHA-256 password hash is added to the server and stored in App, and then ProfileActivity
 * is built. The asynchronous requests are awaited by polling until the action button is visible
 * again or the activity finishes. Results are checked both on the server and in the cached App
 * user.
 */
package br.com.melmera.orcamento.ui.profile;

import static br.com.melmera.orcamento.ui.AccountTestSupport.snackbarText;
import static br.com.melmera.orcamento.ui.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.restserver.RestServer;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.crop.Crop;
import br.com.melmera.orcamento.ui.crop.CropImageActivity;

/** Profile: save the name, change the password, crop and upload the avatar (REST stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private User user;
    private ProfileActivity profile;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once in @BeforeClass, so every test in the class shares the server.
        RestServer.start();
    }

    @Before
    public void signedInProfile() {
        User account = new User();
        account.setUid("uid-perfil");
        account.setEmail("perfil@teste.com");
        account.setName("Nome Antigo");
        // The server keeps only the hash of "senha123", and its returned user, with its id, is the
        // one stored in App.
        user = RestServer.addUser(account, Util.sha256("senha123"));
        App.setUser(RuntimeEnvironment.getApplication(), user);
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void savesTheName() {
        ((EditText) profile.findViewById(R.id.editTextName)).setText("Nome Novo");
        ((EditText) profile.findViewById(R.id.editTextTelefone)).setText("11999990000");
        View update = profile.findViewById(R.id.btnUpdate);
        update.performClick();
        // The button being visible again marks the end of the request, so the assertions below
        // only run after the update is done.
        waitUntil(() -> update.getVisibility() == View.VISIBLE);

        assertEquals("Perfil atualizado.", ShadowToast.getTextOfLatestToast());
        assertEquals("Nome Novo", RestServer.getUser(user.getId()).getName());
        // The cached user gets the new name, while the email is left as it was.
        assertEquals("Nome Novo", App.getUser(profile).getName());
        assertEquals("perfil@teste.com", App.getUser(profile).getEmail());
    }

    private ChangePasswordActivity changePassword(String current, String next) {
        shadowOf(profile).clickMenuItem(R.id.action_change_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.editTextCurrentPassword)).setText(current);
        ((EditText) change.findViewById(R.id.editTextPassword)).setText(next);
        ((EditText) change.findViewById(R.id.editTextConfirmPassword)).setText(next);
        View send = change.findViewById(R.id.btnRegister);
        send.performClick();
        waitUntil(() -> send.getVisibility() == View.VISIBLE);
        return change;
    }

    @Test
    public void changesThePasswordOnlyWithTheCurrentOne() {
        changePassword("errada", "nova456");
        // A wrong current password leaves the stored hash unchanged.
        assertEquals(Util.sha256("senha123"), RestServer.getPasswordHash(user.getId()));

        ChangePasswordActivity change = changePassword("senha123", "nova456");
        assertEquals("Senha alterada.", snackbarText(change));
        assertEquals(Util.sha256("nova456"), RestServer.getPasswordHash(user.getId()));
    }

    @Test
    @Config(shadows = ShadowStreamingContentResolver.class)
    public void cropsThePickedImageSquareAndUploadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.imageViewAvatar).performClick();
        // The avatar tap starts the crop flow for a result, and that flow starts an
        // ACTION_GET_CONTENT picker.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(crop.getCacheDir(), "foto.png");
        // A 400x200 image, so squaring it means cutting it down to the shorter side.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult cropping = shadowOf(crop).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        // The cropper writes its output before the result is read, and the output is square at
        // 200x200, the height of the source.
        Bitmap square = BitmapFactory.decodeFile(Crop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The cropper's result code and intent are passed back to the crop flow, which then
        // uploads the image and finishes.
        shadowOf(crop).receiveResult(cropping.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String photo = App.getUser(crop).getPhoto();
        assertEquals(photo, RestServer.getUser(user.getId()).getPhoto());
        Bitmap uploaded;
        try (InputStream in = new URL(photo).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // The uploaded avatar is 300x300, so it is resized after the 200x200 crop, and its center
        // pixel keeps the source's blue.
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        assertEquals(Color.BLUE, uploaded.getPixel(150, 150));
    }
}
