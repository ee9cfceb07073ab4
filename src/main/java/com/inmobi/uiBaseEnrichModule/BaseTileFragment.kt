package com.inmobi.uiBaseEnrichModule

import androidx.fragment.app.Fragment

/**
 * The tile a module shows on the folder's home screen.
 */
abstract class BaseTileFragment : Fragment()
