@file:JvmName("PixelSppResultKt")

package tech.pd.btspp.data.source

/**
 * `true` if [PixelSppResult] is of type [PixelSppResult.Success] & holds non-null [PixelSppResult.Success.data].
 */
val PixelSppResult<*>.succeeded: Boolean
	get() = this is PixelSppResult.Success && data != null
