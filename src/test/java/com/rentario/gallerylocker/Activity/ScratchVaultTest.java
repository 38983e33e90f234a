package com.rentario.gallerylocker.Activity;

import static org.junit.Assert.*;

import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.rentario.gallerylocker.MediaStoreProvider;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util.GalleryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchVaultTest {
    @Test
    public void scratch() {
        System.out.println("EXT=" + Environment.getExternalStorageDirectory() + " state=" + Environment.getExternalStorageState());
        System.out.println("GU=" + GalleryUtils.externalDataDir);
        MediaStoreProvider media = MediaStoreProvider.register();
        media.addImage("DCIM/Camera/a.jpg");
        media.addImage("DCIM/Camera/b.jpg");
        media.addImage("Pictures/Holiday/c.jpg");
        All_Album_Image a = Robolectric.buildActivity(All_Album_Image.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        System.out.println("albums=" + rv.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
    }
}
