package com.inmobi.uiFolderHomeModule.main.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.inmobi.uiFolderHomeModule.FoldersSDK
import com.inmobi.utilmodule.FolderActivity
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences
import com.syraren.vz.R

/**
 * The folder's home screen: its name and the tile of each of its modules, in the order of their
 * keys.
 */
@FolderActivity
class FolderHomeActivity : AppCompatActivity() {

    private lateinit var tileIds: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = FoldersSDK.instance?.launchParams
        if (params == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_folder_home)
        findViewById<TextView>(R.id.folder_name).text =
            CoreSdkPreferences.getPreferences(this).getFolderProperty(params.folderCategory)?.name
                ?: params.folderName

        val modules = params.getEnrichZaps(null).toSortedMap().values.toList()
        // A recreated screen puts its containers back under the same ids, where the restored tiles
        // look for them.
        tileIds = savedInstanceState?.getIntArray(TILE_IDS) ?: IntArray(modules.size) { View.generateViewId() }
        val tiles = findViewById<LinearLayout>(R.id.tiles_container)
        tileIds.forEach { tiles.addView(FrameLayout(this).apply { id = it }) }
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            modules.forEachIndexed { i, module -> transaction.add(tileIds[i], module.getTileFragment()) }
            transaction.commit()
        }
        // The discover component (FolderAppDiscoverBuilder) comes below the tiles with issue 8.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::tileIds.isInitialized) outState.putIntArray(TILE_IDS, tileIds)
    }

    private companion object {
        const val TILE_IDS = "tile_ids"
    }
}
