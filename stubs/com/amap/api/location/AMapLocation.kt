// Stand-in for the AMap SDK (not the real library): a location fix, i.e. an Android Location plus its address.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location, var address: String) : Location(location)
