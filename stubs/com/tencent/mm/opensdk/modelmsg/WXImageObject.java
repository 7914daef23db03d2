// Stand-in for the WeChat open SDK together with the WeChat app (package com.tencent.mm): requests
// go to WeChat as an intent with their fields in the extras, and WeChat answers the same way.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    /** Takes the image's bytes at once, so the caller may recycle the bitmap afterwards. */
    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        imageData = output.toByteArray();
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putByteArray("wx_imageData", imageData);
    }
}
