package com.pelrano.xnv.ourd.robe

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import java.io.File

/** The camera page: takes one photo with the system camera and hands its path to WardrobeAddActivity. */
class SPLAMAINHB : Activity() {
    private var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir, "${System.currentTimeMillis()}.jpg")
        photo = file
        // No FileProvider is declared: a file Uri needs the VM policy's file-exposure check off.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 1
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
