package br.com.melmera.orcamento.ui.profile;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host shim for ProfileTest: ImageView.setImageURI (CropActivity's preview) decodes a file Uri
 * through a file descriptor, which Robolectric's legacy graphics cannot decode on SDK 35 (and whose
 * close needs java.io opened on Java 17). With no descriptor, ImageDecoder reads the Uri as a
 * stream, as it does on a device for Uris that have none. ProfileTest opens file Uris only.
 */
@Implements(ContentResolver.class)
public class ShadowStreamingContentResolver extends ShadowContentResolver {

    @Implementation
    protected final AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode) {
        return null;
    }
}
