// Stand-in for the AMap SDK (not the real library): a map view that draws nothing and holds one AMap.
package com.amap.api.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

class MapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val map: AMap = AMap()

    /**
     * Empty here; the real MapView needs these to draw.
     */
    fun onCreate(savedInstanceState: Bundle?) {
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
    }

    fun onSaveInstanceState(outState: Bundle) {
    }
}
