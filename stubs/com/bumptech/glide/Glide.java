// Stand-in for Glide's loading entry: applies the modules that the manifest names (meta-data
// with the value "GlideModule") to a builder once, then decodes an asset in the builder's format
// and hands the drawable, or the failure, to a target.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.f.b.c;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.a.b;

import java.io.IOException;
import java.io.InputStream;

public final class Glide {
    private static f_2 builder;

    public static void loadAsset(Context context, String assetPath, c target) {
        target.b((Drawable) null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = builder(context).g == DecodeFormat.PREFER_ARGB_8888
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + assetPath);
            }
            target.a(new b(new BitmapDrawable(context.getResources(), bitmap)), (com.bumptech.glide.f.a.c) null);
        } catch (IOException e) {
            target.a(e, (Drawable) null);
        }
    }

    private static synchronized f_2 builder(Context context) {
        if (builder == null) {
            f_2 newBuilder = new f_2();
            try {
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    for (String key : metaData.keySet()) {
                        if ("GlideModule".equals(metaData.get(key))) {
                            ((com.bumptech.glide.d.a) Class.forName(key).getDeclaredConstructor().newInstance())
                                    .a(newBuilder);
                        }
                    }
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Cannot apply the Glide modules", e);
            }
            builder = newBuilder;
        }
        return builder;
    }
}
