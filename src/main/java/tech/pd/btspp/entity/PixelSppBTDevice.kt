/*
 * Wraps a Bluetooth device with its scan signal strength plus a user-set alias and favorite flag,
 * so it can be sorted, compared and passed between Android components. Identity rests only on the
 * wrapped device, while ordering uses signal strength and then display name. Connection state is
 * asked of the BTManager singleton on each read, and pairing state is read from the device itself.
 */
package tech.pd.btspp.entity

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import kotlin.jvm.JvmField

class PixelSppBTDevice(
    val origin: BluetoothDevice,
    val rssi: Int = -120
) : Comparable<PixelSppBTDevice>, Cloneable, Parcelable {

    var isFavor: Boolean = false

    var alias: String? = null

    /**
     * The copy is shallow, so the clone shares the same origin device object.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): PixelSppBTDevice {
        return super.clone() as PixelSppBTDevice
    }

    override fun compareTo(other: PixelSppBTDevice): Int {
        // An rssi of exactly 0 sorts ahead of any nonzero value, whatever that value is.
        if (rssi == 0 && other.rssi != 0) {
            return -1
        } else if (other.rssi == 0 && rssi != 0) {
            return 1
        }
        // The comparison is reversed so the stronger signal comes first: this -50 against other
        // -70 gives -70.compareTo(-50) = -1, so this sorts first.
        var result = other.rssi.compareTo(rssi)
        if (result == 0) {
            // 如果信号强度相同就比较蓝牙名字
            result = name.compareTo(other.name)
        }
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PixelSppBTDevice) {
            return false
        }
        // Two scans of one device with different rssi, alias or favor flag are equal, and hashCode
        // follows the same rule.
        return origin == other.origin
    }

    val name: String
        get() = if (TextUtils.isEmpty(origin.name)) {
            "N/A"
        } else {
            origin.name
        }

    override fun hashCode(): Int {
        return origin.hashCode()
    }

    val isConnected: Boolean
        get() {
            val connection: Connection? = BTManager.getInstance().getConnection(origin)
            return connection != null && connection.isConnected
        }

    val isPaired: Boolean
        get() = origin.bondState == BluetoothDevice.BOND_BONDED

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the reading constructor below: device, rssi, alias, then
        // favor as 1 or 0.
        dest.writeParcelable(origin, 0)
        dest.writeInt(rssi)
        dest.writeString(alias)
        dest.writeInt(if (isFavor) 1 else 0)
    }

    constructor(source: Parcel) : this(
        source.readParcelable<BluetoothDevice>(BluetoothDevice::class.java.classLoader)!!,
        source.readInt()
    ) {
        alias = source.readString()
        isFavor = source.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PixelSppBTDevice> = object : Parcelable.Creator<PixelSppBTDevice> {

            override fun createFromParcel(source: Parcel) = PixelSppBTDevice(source)

            override fun newArray(size: Int) = arrayOfNulls<PixelSppBTDevice>(size)

        }
    }
}
