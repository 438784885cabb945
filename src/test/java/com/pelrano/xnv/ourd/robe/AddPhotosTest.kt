/*
 * Tests the add-clothes flow. It runs from MainActivity's wardrobe page, through a permission
 * prompt and a chooser, into either the album picker or the camera page, then into
 * WardrobeAddActivity, which saves into WardrobeStore. The nested Media provider is registered
 * under MediaStore's authority and answers every query with the companion's paths, which tests set
 * before the album opens. Files are made in the cache directory so that a path's existence can be
 * chosen per entry. Further tests pin the 50-image selection limit and the 50-item limit per
 * category.
 */
package com.pelrano.xnv.ourd.robe

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.feature.main.ActionHelper
import app.wardrobe.common.tools.store.WardrobeStore
import com.client.feature.launch.MainActivity
import com.tj.battery.gldc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AddPhotosTest {
    /**
     * Robolectric creates this provider from its class, so it reads its rows from the static paths
     * list. The uri, projection, selection and sort order are all ignored.
     */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * With exists false, no file is written, which gives a path to a file that does not exist.
     * With exists true, the file gets one line of text. Either way the path is returned.
     */
    private fun file(name: String, exists: Boolean = true) =
        File(app.cacheDir, name).apply { if (exists) writeText("x") }.path
    /**
     * Builds a placeholder entry with the given id under the same category and subcategory numbers
     * (1, 1) that saveToTrousers targets.
     */
    private fun item(id: Int) = Wardrobe(id, "", "old$id", 1, 1)
    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)
    /**
     * The !! fails if the holder at that position has not been laid out.
     */
    private fun RecyclerView.click(position: Int, child: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(child).performClick()

    @Before
    fun setUp() {
        // paths lives in the companion, so it survives between tests and must be cleared before
        // each one.
        paths = emptyList()
        // Registering the provider under MediaStore.AUTHORITY routes the content resolver's media
        // queries to Media.
        Robolectric.buildContentProvider(Media::class.java).create(MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(*ActionHelper.requiredPermissions())
    }

    /** From the wardrobe page's add entry through the permission prompt to the chooser's entry [which]. */
    private fun choose(which: Int): Intent {
        // The index extra of 1 opens MainActivity on the page that holds iv_wardrobe_add.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        idle()
        main.view<View>(R.id.iv_wardrobe_add).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The second dialog is the chooser. Item 0 leads to ChoosePictureActivity and item 1 to
        // the camera page, as the tests below assert.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(which)
        idle()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Idling after setup lets the media query's results reach the adapter before the test reads
     * them.
     */
    private fun album(): ChoosePictureActivity =
        Robolectric.buildActivity(ChoosePictureActivity::class.java).setup().get().also { idle() }

    /** Picks 长裤 (category 1, subcategory 1) and saves. */
    private fun saveToTrousers(add: WardrobeAddActivity) {
        // Adapter position 9 is the 长裤 entry named in the comment above. Saving and then idling
        // lets the store write and the finish run.
        add.view<RecyclerView>(R.id.recycler_wardrobe_add).findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        add.view<View>(R.id.tv_wardrobe_add_save).performClick()
        idle()
    }

    @Test
    fun albumPicksExistingImagesAndSavesThemAfterStoredItems() {
        val a = file("a.jpg"); val b = file("b.PNG")
        // Only a.jpg and b.PNG survive the filter: gone.jpg has no file and notes.txt is not an
        // image. b.PNG shows that an uppercase extension is accepted.
        paths = listOf(a, file("gone.jpg", false), file("notes.txt"), b)
        // Three entries with ids 0 to 2 are stored first, so the two new photos should be appended
        // after them as ids 3 and 4.
        WardrobeStore.save(Wardrobe(1, "长裤", "", 1, 1, arrayListOf(item(0), item(1), item(2))))
        val intent = choose(0)
        assertEquals(ChoosePictureActivity::class.java.name, intent.component!!.className)

        val host = Robolectric.buildActivity(ChoosePictureActivity::class.java, intent).setup().get().also { idle() }
        val grid = host.view<RecyclerView>(R.id.choose_picture_recycler_list)
        // The grid lists b then a, the reverse of the provider's row order.
        assertEquals(listOf(b, a), (grid.adapter as ChoosePictureAdapter).data.map { it.path })
        // Toggling positions 0 and 1 selects b and then a, and that order is carried into
        // imageUriList.
        grid.click(0, R.id.item_toggle); grid.click(1, R.id.item_toggle)
        host.view<View>(R.id.choose_picture_complete).performClick()
        var next: Intent? = null
        // Completing the selection starts the next activity only after some delay, so this polls
        // up to 50 times, with 100 ms of real sleep and an idle each time. If nothing starts, next
        // stays null and the !! below fails.
        for (i in 0 until 50) {
            Thread.sleep(100); idle()
            next = shadowOf(host).nextStartedActivity ?: continue
            break
        }
        assertEquals(arrayListOf(b, a), next!!.getStringArrayListExtra("imageUriList"))
        assertTrue(host.isFinishing)

        val add = Robolectric.buildActivity(WardrobeAddActivity::class.java, next).setup().get().also { idle() }
        saveToTrousers(add)
        val saved = WardrobeStore.getWardrobes().single { it.category == 1 && it.subCategory == 1 }.wardrobes
        assertEquals(listOf(0, 1, 2, 3, 4), saved.map { it.id })
        assertEquals(listOf(b, a), saved.drop(3).map { it.content })
        assertTrue(add.isFinishing)
    }

    @Test
    fun moreThanFiftySelectedIsRefused() {
        val host = album()
        // (0..50) is inclusive, so this adds 51 paths, one over the limit. They go straight into
        // selectedPaths without the grid. The result is a toast and no dialog.
        host.selectedPaths.addAll((0..50).map { "p$it.jpg" })
        host.view<View>(R.id.choose_picture_complete).performClick()
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun deleteFromCheckedStripUnchecksTheImage() {
        val a = file("a.jpg"); val b = file("b.jpg")
        paths = listOf(a, b)
        val host = album()
        val grid = host.view<RecyclerView>(R.id.choose_picture_recycler_list)
        // The grid shows [b, a], so the checked strip holds b first. Deleting strip entry 0 leaves
        // selectedPaths as [a] and clears the check on grid item 0 (b).
        grid.click(0, R.id.item_toggle); grid.click(1, R.id.item_toggle)
        idle()
        host.view<RecyclerView>(R.id.choose_picture_recycler_checked).click(0, R.id.item_checked_delete)
        assertEquals(listOf(a), host.selectedPaths)
        assertFalse((grid.adapter as ChoosePictureAdapter).data[0].checked)
        val count = host.view<TextView>(R.id.choose_picture_selected_quantity)
        assertEquals("1", count.text.toString())
        val bar = host.view<View>(R.id.choose_picture_rl)
        // The count label must sit inside the bar's vertical padding; this is a layout check on
        // the selected-count text.
        assertTrue(count.top >= bar.paddingTop && count.bottom <= bar.height - bar.paddingBottom)
        // Deleting the one remaining entry leaves nothing selected, so the complete button is
        // disabled.
        idle(); host.view<RecyclerView>(R.id.choose_picture_recycler_checked).click(0, R.id.item_checked_delete)
        assertFalse(host.view<View>(R.id.choose_picture_complete).isEnabled)
    }

    @Test
    fun overFiftyInOneCategoryIsNotSaved() {
        // 49 stored items plus the two new images make 51, over the 50 allowed, so the save is
        // refused. Nothing is added and the page stays open.
        WardrobeStore.save(Wardrobe(1, "长裤", "", 1, 1, ArrayList((0 until 49).map { item(it) })))
        val add = Robolectric.buildActivity(WardrobeAddActivity::class.java,
            Intent().putStringArrayListExtra("imageUriList", arrayListOf("x.jpg", "y.jpg"))).setup().get().also { idle() }
        saveToTrousers(add)
        assertEquals("每个分类最多可添加50件衣服", ShadowToast.getTextOfLatestToast())
        assertEquals(49, WardrobeStore.getWardrobes().single().wardrobes.size)
        assertFalse(add.isFinishing)
    }

    @Test
    fun cameraPageHandsItsPhotoOn() {
        val intent = choose(1)
        assertTrue(intent.getBooleanExtra("isTake", false))
        val camera = Robolectric.buildActivity(TakePhotoActivity::class.java, intent).setup().get()
        // TakePhotoActivity starts the capture for a result during setup, with no click needed.
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture target must be a content URI under the app's fileprovider authority.
        assertEquals("content://${app.packageName}.fileprovider", "${output.scheme}://${output.authority}")
        app.contentResolver.openOutputStream(output)!!.use { it.write(7) }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val next = shadowOf(camera).nextStartedActivity
        assertEquals(WardrobeAddActivity::class.java.name, next.component!!.className)
        val photo = next.getStringArrayListExtra("imageUriList")!!.single()
        assertEquals(1L, File(photo).length())
        assertTrue(camera.isFinishing)
        saveToTrousers(Robolectric.buildActivity(WardrobeAddActivity::class.java, next).setup().get().also { idle() })
        assertEquals(listOf(photo), WardrobeStore.getWardrobes().single().wardrobes.map { it.content })
    }

    companion object {
        /**
         * This is the rows Media returns, shared by the provider and the tests.
         */
        var paths = listOf<String>()
    }
}
