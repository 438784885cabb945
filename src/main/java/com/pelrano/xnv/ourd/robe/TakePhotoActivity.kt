package com.pelrano.xnv.ourd.robe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** The camera page: takes one photo with the system camera and hands its path to WardrobeAddActivity. */
class TakePhotoActivity : Activity() {
    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir, "${System.currentTimeMillis()}.jpg")
        photo = file
        // The camera app writes the photo through the app's FileProvider (res/xml/file_paths.xml).
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            startActivity(
                Intent(this, WardrobeAddActivity::class.java)
                    .putStringArrayListExtra("imageUriList", arrayListOf(photo!!.path))
            )
        }
        finish()
    }
}
