// Stand-in for the consent SDK's configuration: the context and the folder's consent data.
package com.inmobi.installer.core

import android.content.Context
import com.inmobi.utilmodule.commonEntities.ConsentSdkData

class ConsentConfig(val context: Context, val consentSdkData: ConsentSdkData)
