/*
 * Opens the gallery picker when the isCameraToGallery extra is true, otherwise the system camera,
 * and shows what comes back in iv_hairstyle_photo. The page closes itself when the request is
 * cancelled or returns no data.
 */
package com.pelrano.xnv.ourd.hosna.amers

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R

/** The photo page: takes a photo with the system camera (or picks one from the gallery when "isCameraToGallery") and shows it. */
class HairstylePhotoActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_hairstyle_photo

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the first request is still pending and its result is still delivered,
        // so the request is launched only on a fresh create.
        if (savedInstanceState != null) return
        val pick = if (intent.getBooleanExtra("isCameraToGallery", false))
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        else Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(pick, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return finish()
        val image = findViewById<ImageView>(R.id.iv_hairstyle_photo)
        // The camera returns a thumbnail Bitmap in the "data" extra, while a gallery pick returns
        // only a content URI in data.data.
        val photo = data.extras?.get("data") as? Bitmap
        if (photo != null) image.setImageBitmap(photo) else image.setImageURI(data.data)
    }
}
