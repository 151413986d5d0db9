package tech.pd.btspp.data.source

/**
 * A generic class that holds a success/error value with loading status.
 */
sealed class PixelSppResult<out R> {
	data class Success<out T>(val data: T) : PixelSppResult<T>()
	data class Error(val exception: Exception) : PixelSppResult<Nothing>()
	object Loading : PixelSppResult<Nothing>()

	/**
	 * The when must cover every subclass, so a new one needs its own branch.
	 */
	override fun toString(): String {
		return when (this) {
			is Success<*> -> "Success[data=$data]"
			is Error -> "Error[exception=$exception]"
			Loading -> "Loading"
		}
	}
}
