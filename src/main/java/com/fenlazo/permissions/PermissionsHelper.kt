package com.fenlazo.permissions

import android.*
import android.content.*
import android.content.pm.*
import android.os.*

/** Names and checks the permissions that logging locations and sending SMS need. */
object PermissionsHelper {
    private fun isMissing(context: Context, permission: String) =
        context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED

    fun getMissingForegroundPermissions(context: Context): List<String> = listOfNotNull(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.SEND_SMS,
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else null
    ).filter { isMissing(context, it) }

    fun getBackgroundPermission(): String? =
        if (Build.VERSION.SDK_INT >= 29) Manifest.permission.ACCESS_BACKGROUND_LOCATION else null

    fun isBackgroundPermissionMissing(context: Context): Boolean =
        getBackgroundPermission()?.let { isMissing(context, it) } ?: false

    fun checkAllPermissions(context: Context): Boolean =
        getMissingForegroundPermissions(context).isEmpty() && !isBackgroundPermissionMissing(context)
}
